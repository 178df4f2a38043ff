/*
 * Stand-in for the Facebook SDK's com.facebook.applinks.AppLinkData: Facebook's ad-attribution
 * server can't be reached here. It answers at once, with no link unless a test's own call has set
 * one with setDeferredTargetUri.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {
    private static Uri deferredTargetUri;
    private final Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /**
     * Hands the handler the deferred link, or null when there is none.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        // The context is ignored and no request is made; the Facebook SDK queries its server and
        // calls the handler on a background thread.
        handler.onDeferredAppLinkDataFetched(deferredTargetUri == null ? null : new AppLinkData(deferredTargetUri));
    }

    /**
     * For tests: the link that the next fetches hand on; null for none.
     */
    public static void setDeferredTargetUri(Uri uri) {
        deferredTargetUri = uri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
