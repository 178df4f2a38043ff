package com.selbenor.popups;

import android.content.Context;
import android.net.Uri;

import b.c.b.g;
import b.f.d;

import com.selbenor.popups.data.PopupPrefs;

public final class LinkParser {
    private static final String REDIRECT_PARAM;
    private static final String POPUP_PARAM;
    private static final String POPUP_REVIEW_PARAM;
    private static final String CONTENT_PARAM;
    public static final Companion Companion;
    private final PopupPrefs prefs;

    public static final class Companion {
        private Companion() {
        }

        public Companion(b.c.b.e marker) {
            this();
        }
    }

    static {
        REDIRECT_PARAM = "redirect";
        POPUP_PARAM = "popup";
        POPUP_REVIEW_PARAM = "popup_review";
        CONTENT_PARAM = "content";
        Companion = new Companion(null);
    }

    public LinkParser(Context context) {
        g.b(context, "context");
        this.prefs = new PopupPrefs(context);
    }

    /**
     * A "content" URL is saved as is. Otherwise an http(s) URL with host "resp" and a non-empty
     * redirect parameter has that parameter saved. Any other input returns "" and leaves the saved
     * link untouched.
     */
    public final String parseRedirect(String url) {
        g.b(url, "url");
        boolean z = true;
        String result;
        if (d.a(url, CONTENT_PARAM, false, 2, null)) {
            result = url;
        } else {
            boolean z2;
            if (d.a(url, "http://", false, 2, null)) {
                z2 = true;
            } else {
                z2 = d.a(url, "https://", false, 2, null);
            }
            if (!z2) {
                return "";
            }
            Uri uri = Uri.parse(url);
            g.a(uri, "uri");
            // The host has to match "resp" exactly; other hosts are rejected before the query is
            // read.
            if (!g.a((Object) uri.getHost(), (Object) "resp")) {
                return "";
            }
            result = uri.getQueryParameter(REDIRECT_PARAM);
            if (result == null || d.a((CharSequence) result)) {
                z = false;
            }
            if (!z) {
                return "";
            }
        }
        this.prefs.saveRedirectLink(result);
        return result;
    }

    /**
     * Only a non-empty popup parameter on an http(s) URL is saved. Every other input returns ""
     * and keeps the earlier saved link.
     */
    public final String parsePopupLink(String url) {
        g.b(url, "url");
        boolean z = true;
        if (d.a(url, "http://", false, 2, null) || d.a(url, "https://", false, 2, null)) {
            String result = Uri.parse(url).getQueryParameter(POPUP_PARAM);
            if (result != null && !d.a((CharSequence) result)) {
                z = false;
            }
            if (!z) {
                this.prefs.savePopupLink(result);
                return result;
            }
        }
        return "";
    }

    /**
     * Same rules as parsePopupLink, applied to the popup_review parameter and the saved review
     * link.
     */
    public final String parseReviewLink(String url) {
        g.b(url, "url");
        boolean z = true;
        if (d.a(url, "http://", false, 2, null) || d.a(url, "https://", false, 2, null)) {
            String result = Uri.parse(url).getQueryParameter(POPUP_REVIEW_PARAM);
            if (result != null && !d.a((CharSequence) result)) {
                z = false;
            }
            if (!z) {
                this.prefs.saveReviewLink(result);
                return result;
            }
        }
        return "";
    }

    public final boolean isContentLink(String url) {
        g.b(url, "url");
        String expected;
        if (d.a(url, CONTENT_PARAM, false, 2, null)) {
            // the whole link has to read "content=1"
            StringBuilder sb = new StringBuilder();
            sb.append(CONTENT_PARAM);
            sb.append("=1");
            expected = sb.toString();
        } else if (d.a(url, "http://", false, 2, null) || d.a(url, "https://", false, 2, null)) {
            // A missing content parameter means no content link; a present one must match "1".
            url = Uri.parse(url).getQueryParameter(CONTENT_PARAM);
            if (url == null) {
                return false;
            }
            expected = "1";
        } else {
            return false;
        }
        return g.a((Object) url, (Object) expected);
    }
}
