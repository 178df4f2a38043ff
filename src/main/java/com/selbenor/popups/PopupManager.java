/*
 * Fetches popup and review payloads through PopupApi, stores them in PopupPrefs, and later builds
 * a PopupView or ReviewView from what was stored. loadPopup and loadReview save only on success
 * and then notify the optional callback. showNext, called directly or after showDelayed, prefers a
 * stored popup over a review. Each show method picks a random message, the first installed package
 * from the payload's list, a type id for it, and a link that falls back to the host app's store
 * page when the payload gives none.
 */
package com.selbenor.popups;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import com.selbenor.popups.data.PopupPrefs;
import com.selbenor.popups.data.PopupUtils;
import com.selbenor.popups.data.api.PopupApi;
import com.selbenor.popups.data.api.model.PopupResponse;
import com.selbenor.popups.data.api.model.ReviewResponse;
import com.selbenor.popups.popup.PopupContent;
import com.selbenor.popups.popup.PopupView;
import com.selbenor.popups.review.ReviewContent;
import com.selbenor.popups.review.ReviewView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class PopupManager {
    private final Context context;
    private final PopupPrefs prefs;

    public PopupManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.prefs = new PopupPrefs(this.context);
    }

    /**
     * Returns null on any failure, including a package that is not installed, so callers treat a
     * non-null result as the installed test.
     */
    private final PackageInfo findInstalledPackage(String packageName) {
        try {
            PackageManager pm = this.context.getPackageManager();
            return pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-blank link is returned unchanged. A blank link with package p gives the store details
     * address for p, and if both are blank the result is empty.
     */
    private final String resolveLink(String popupLink, String appPackage) {
        if (StringsKt.isBlank(popupLink)) {
            return !StringsKt.isBlank(appPackage) ? "https://play.google.com/store/apps/details?id=" + appPackage : "";
        }
        return popupLink;
    }

    /**
     * Returns an empty string for an empty list. Math.abs of Integer.MIN_VALUE stays negative and
     * can give a negative index, whose get throws; the catch then falls back to the first item.
     */
    private final String pickRandom(List<String> items) {
        if (!items.isEmpty()) {
            int index = Math.abs(new Random().nextInt()) % items.size();
            try {
                return items.get(index);
            } catch (Exception e) {
                return items.get(0);
            }
        } else {
            return "";
        }
    }

    // picks one random item from each of `count` slices of the list, each prefixed with a space
    private final String joinRandomItems(List<String> items, int count) {
        // With 7 items and count 3 the step is 2, so picks come from indices {0,1}, {2,3} and
        // {4,5}, and the last item is never chosen. When size is at most count the step is 1 and
        // index i is exactly item i, so positions past the end add nothing, and an empty list
        // gives an empty string.
        int step;
        String result = "";
        if (items.size() <= count) {
            step = 1;
        } else {
            step = items.size() / count;
        }
        Random random = new Random();
        IntIterator iterator = RangesKt.until(0, count).iterator();
        while (iterator.hasNext()) {
            int index = (iterator.nextInt() * step) + (Math.abs(random.nextInt()) % step);
            StringBuilder sb = new StringBuilder();
            sb.append(result);
            String value = "";
            try {
                value = " " + items.get(index);
            } catch (Exception e) {
                // an index outside the list adds nothing
            }
            sb.append(value);
            result = sb.toString();
        }
        return result;
    }

    public final void refreshPrefs() {
        this.prefs.refresh();
    }

    /**
     * A delay of zero or less does nothing rather than showing the popup at once. The Handler
     * binds to the calling thread's Looper, so the caller needs one, and showNext runs on that
     * thread.
     */
    public final void showDelayed(long delay) {
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PopupManager.this.showNext();
                }
            }, delay);
        }
    }

    /**
     * Errors are only logged and the callback is not called, so a caller waiting on onDone gets no
     * signal on failure. The callback may be null.
     */
    public final void loadPopup(String url, final PopupCallback callback) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        new PopupApi().requestPopup(url, new PopupApi.PopupListener() {
            @Override
            public void onPopupError(Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                Log.e(PopupManager.class.getSimpleName(), error.getMessage());
            }

            @Override
            public void onPopupLoaded(PopupResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                PopupManager.this.prefs.savePopupResponse(response);
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    public final void resetPrefs() {
        this.prefs.reset();
    }

    /**
     * Same flow as loadPopup, but for the review payload and saveReviewResponse.
     */
    public final void loadReview(String url, final PopupCallback callback) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        new PopupApi().requestReview(url, new PopupApi.ReviewListener() {
            @Override
            public void onReviewError(Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                Log.e(PopupManager.class.getSimpleName(), error.getMessage());
            }

            @Override
            public void onReviewLoaded(ReviewResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                PopupManager.this.prefs.saveReviewResponse(response);
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Does nothing when neither a popup nor a review is stored.
     */
    public final void showNext() {
        if (this.prefs.hasPopup()) {
            showPopup();
        } else if (this.prefs.hasReview()) {
            showReviewPopup();
        }
    }

    public final void showPopup() {
        PopupResponse popupResponse = this.prefs.getPopupResponse();
        List<String> messages = popupResponse.getMessages();
        // Null lists and a null link in the stored payload become empty values, so a sparse
        // payload still produces a view.
        String message = pickRandom(messages != null ? messages : new ArrayList<String>());
        String packageName = "";
        List<String> packages = popupResponse.getPackages();
        if (packages != null) {
            // first listed package that is installed
            for (String pack : packages) {
                if (!StringsKt.isBlank(pack) && findInstalledPackage(pack) != null) {
                    packageName = pack;
                    break;
                }
            }
        }
        // If no listed package is installed, packageName stays empty, and that empty name goes to
        // getAppTypeId and into the content.
        int appTypeId = PopupUtils.Companion.getAppTypeId(packageName);
        String link = popupResponse.getLink();
        if (link == null) {
            link = "";
        }
        String appPackage = this.context.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(appPackage, "context.packageName");
        String resolvedLink = resolveLink(link, appPackage);
        PopupContent content = new PopupContent(message, appTypeId, packageName, resolvedLink);
        PopupView view = new PopupView(this.context);
        view.setContent(content);
        view.show();
    }

    public final void showReviewPopup() {
        ReviewResponse reviewResponse = this.prefs.getReviewResponse();
        List<String> messages = reviewResponse.getMessages();
        String message = pickRandom(messages != null ? messages : new ArrayList<String>());
        String packageName = "";
        List<String> packages = reviewResponse.getPackages();
        if (packages != null) {
            // first listed package that is installed
            for (String pack : packages) {
                if (!StringsKt.isBlank(pack) && findInstalledPackage(pack) != null) {
                    packageName = pack;
                    break;
                }
            }
        }
        int appTypeId = PopupUtils.Companion.getAppTypeId(packageName);
        List<String> reviews = reviewResponse.getReviews();
        // Takes up to three snippets, each led by a space; six reviews give one from each pair of
        // indices.
        String reviewText = joinRandomItems(reviews != null ? reviews : new ArrayList<String>(), 3);
        String link = reviewResponse.getLink();
        if (link == null) {
            link = "";
        }
        String appPackage = this.context.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(appPackage, "context.packageName");
        String resolvedLink = resolveLink(link, appPackage);
        ReviewContent content = new ReviewContent(message, reviewText, appTypeId, packageName, resolvedLink);
        ReviewView view = new ReviewView(this.context);
        view.setContent(content);
        view.show();
    }
}
