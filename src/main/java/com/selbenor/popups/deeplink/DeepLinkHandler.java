package com.selbenor.popups.deeplink;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.selbenor.popups.data.PopupPrefs;

public final class DeepLinkHandler {
    private static final String AFF_ID_PARAM = "aff_id";
    private static final String SUB_ID_PARAM = "sub_id";
    private final PopupPrefs prefs;

    public DeepLinkHandler(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.prefs = new PopupPrefs(context);
    }

    /**
     * Keeps the link's aff_id and sub_id; a null link, or one without them, changes nothing.
     */
    public final void handle(Uri uri) {
        if (uri == null) {
            return;
        }
        String affId = uri.getQueryParameter(AFF_ID_PARAM);
        if (affId != null) {
            this.prefs.setAffId(affId);
        }
        String subId = uri.getQueryParameter(SUB_ID_PARAM);
        if (subId != null) {
            this.prefs.setSubId(subId);
        }
    }
}
