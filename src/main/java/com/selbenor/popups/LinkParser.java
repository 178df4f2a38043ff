/*
 * Pulls values out of incoming links and records them in PopupPrefs as a side effect.
 * parseRedirect accepts a link starting with content unchanged, or reads the redirect value from
 * an http(s) link whose host is resp. parsePopupLink and parseReviewLink read the popup and
 * popup_review values from any http(s) link. Each returns an empty string and saves nothing when
 * the link does not qualify. isContentLink tests the content flag without touching storage.
 */
package com.selbenor.popups;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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

        public Companion(DefaultConstructorMarker marker) {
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
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.prefs = new PopupPrefs(context);
    }

    /**
     * An https link with host resp and redirect=abc yields abc, while the same query on any other
     * host yields an empty string. The startsWith calls pass false for ignoreCase, so prefix
     * matching is case-sensitive.
     */
    public final String parseRedirect(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        boolean hasRedirect = true;
        String result;
        // A content-prefixed link skips parsing and is saved whole, so the stored redirect can be
        // either a target value or this marker itself.
        if (StringsKt.startsWith(url, CONTENT_PARAM, false)) {
            result = url;
        } else {
            boolean isHttp;
            if (StringsKt.startsWith(url, "http://", false)) {
                isHttp = true;
            } else {
                isHttp = StringsKt.startsWith(url, "https://", false);
            }
            if (!isHttp) {
                return "";
            }
            Uri uri = Uri.parse(url);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
            // The host must equal resp exactly; the comparison is case-sensitive.
            if (!Intrinsics.areEqual(uri.getHost(), "resp")) {
                return "";
            }
            result = uri.getQueryParameter(REDIRECT_PARAM);
            // A value of only whitespace counts as absent, so a blank redirect never replaces the
            // stored one.
            if (result == null || StringsKt.isBlank(result)) {
                hasRedirect = false;
            }
            if (!hasRedirect) {
                return "";
            }
        }
        this.prefs.saveRedirectLink(result);
        return result;
    }

    /**
     * Unlike parseRedirect, no host check applies here: any http or https link with a non-blank
     * popup value is saved and returned.
     */
    public final String parsePopupLink(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        boolean missing = true;
        if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
            String result = Uri.parse(url).getQueryParameter(POPUP_PARAM);
            if (result != null && !StringsKt.isBlank(result)) {
                missing = false;
            }
            if (!missing) {
                this.prefs.savePopupLink(result);
                return result;
            }
        }
        return "";
    }

    /**
     * Same flow as parsePopupLink, but it reads the popup_review parameter and saves through
     * saveReviewLink.
     */
    public final String parseReviewLink(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        boolean missing = true;
        if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
            String result = Uri.parse(url).getQueryParameter(POPUP_REVIEW_PARAM);
            if (result != null && !StringsKt.isBlank(result)) {
                missing = false;
            }
            if (!missing) {
                this.prefs.saveReviewLink(result);
                return result;
            }
        }
        return "";
    }

    public final boolean isContentLink(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        String expected;
        if (StringsKt.startsWith(url, CONTENT_PARAM, false)) {
            // the whole link has to read "content=1"
            StringBuilder sb = new StringBuilder();
            sb.append(CONTENT_PARAM);
            sb.append("=1");
            expected = sb.toString();
        } else if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
            // For http(s) links only the content query value matters, and it must equal 1 exactly;
            // a missing parameter or a value such as 01 gives false.
            url = Uri.parse(url).getQueryParameter(CONTENT_PARAM);
            if (url == null) {
                return false;
            }
            expected = "1";
        } else {
            return false;
        }
        return Intrinsics.areEqual(url, expected);
    }
}
