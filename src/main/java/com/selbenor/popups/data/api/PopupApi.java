package com.selbenor.popups.data.api;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.selbenor.popups.data.api.model.PopupResponse;
import com.selbenor.popups.data.api.model.ReviewResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches popup and review JSON off the main thread; the listener is called on that thread.
 */
public final class PopupApi {
    private final Gson gson = new Gson();

    public interface PopupListener {
        void onPopupError(Throwable error);

        void onPopupLoaded(PopupResponse response);
    }

    public interface ReviewListener {
        void onReviewError(Throwable error);

        void onReviewLoaded(ReviewResponse response);
    }

    /**
     * GETs url and reads its JSON body as a type; a status that isn't 2xx or an empty body throws.
     */
    private final <T> T fetch(String url, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            T result = this.gson.fromJson(reader, type);
            if (result == null) {
                throw new IOException("No JSON from " + url);
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    public final void requestPopup(final String url, final PopupListener listener) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PopupResponse response;
                try {
                    response = PopupApi.this.fetch(url, PopupResponse.class);
                } catch (Exception e) {
                    listener.onPopupError(e);
                    return;
                }
                listener.onPopupLoaded(response);
            }
        }).start();
    }

    public final void requestReview(final String url, final ReviewListener listener) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReviewResponse response;
                try {
                    response = PopupApi.this.fetch(url, ReviewResponse.class);
                } catch (Exception e) {
                    listener.onReviewError(e);
                    return;
                }
                listener.onReviewLoaded(response);
            }
        }).start();
    }
}
