package com.selbenor.popups.data;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.selbenor.popups.data.api.model.PopupResponse;
import com.selbenor.popups.data.api.model.ReviewResponse;

/**
 * The popup library's store: the campaign and redirect links, the popup and review links and
 * responses (as JSON), the deep link's ids and the first-start mark.
 */
public final class PopupPrefs {
    private static final String PREFS_NAME = "popup_prefs";
    private static final String CAMPAIGN_URL = "campaign_url";
    private static final String REDIRECT_LINK = "redirect_link";
    private static final String REDIRECTING = "redirecting";
    private static final String POPUP_LINK = "popup_link";
    private static final String POPUP_RESPONSE = "popup_response";
    private static final String REVIEW_LINK = "review_link";
    private static final String REVIEW_RESPONSE = "review_response";
    private static final String UNIQUE = "unique";
    private static final String AFF_ID = "aff_id";
    private static final String SUB_ID = "sub_id";
    private final SharedPreferences prefs;
    private final Gson gson;

    public PopupPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    private final void putString(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    private final void remove(String first, String second) {
        this.prefs.edit().remove(first).remove(second).apply();
    }

    public final void setCampaignUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        putString(CAMPAIGN_URL, url);
    }

    public final void saveRedirectLink(String link) {
        Intrinsics.checkParameterIsNotNull(link, "link");
        putString(REDIRECT_LINK, link);
    }

    /**
     * The saved redirect link, or the campaign URL while no redirect has been saved.
     */
    public final String getRedirectLink() {
        return this.prefs.getString(REDIRECT_LINK, this.prefs.getString(CAMPAIGN_URL, ""));
    }

    public final void setRedirecting(boolean redirecting) {
        this.prefs.edit().putBoolean(REDIRECTING, redirecting).apply();
    }

    public final void savePopupLink(String link) {
        Intrinsics.checkParameterIsNotNull(link, "link");
        putString(POPUP_LINK, link);
    }

    public final String getPopupLink() {
        return this.prefs.getString(POPUP_LINK, "");
    }

    public final void saveReviewLink(String link) {
        Intrinsics.checkParameterIsNotNull(link, "link");
        putString(REVIEW_LINK, link);
    }

    public final String getReviewLink() {
        return this.prefs.getString(REVIEW_LINK, "");
    }

    /**
     * True the first time it is asked on an install, false after.
     */
    public final boolean isUnique() {
        boolean unique = this.prefs.getBoolean(UNIQUE, true);
        if (unique) {
            this.prefs.edit().putBoolean(UNIQUE, false).apply();
        }
        return unique;
    }

    public final void setAffId(String affId) {
        Intrinsics.checkParameterIsNotNull(affId, "affId");
        putString(AFF_ID, affId);
    }

    public final String getAffId() {
        return this.prefs.getString(AFF_ID, "");
    }

    public final void setSubId(String subId) {
        Intrinsics.checkParameterIsNotNull(subId, "subId");
        putString(SUB_ID, subId);
    }

    public final String getSubId() {
        return this.prefs.getString(SUB_ID, "");
    }

    public final void savePopupResponse(PopupResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        putString(POPUP_RESPONSE, this.gson.toJson(response));
    }

    public final PopupResponse getPopupResponse() {
        return this.gson.fromJson(this.prefs.getString(POPUP_RESPONSE, null), PopupResponse.class);
    }

    public final boolean hasPopup() {
        return this.prefs.contains(POPUP_RESPONSE);
    }

    public final void saveReviewResponse(ReviewResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        putString(REVIEW_RESPONSE, this.gson.toJson(response));
    }

    public final ReviewResponse getReviewResponse() {
        return this.gson.fromJson(this.prefs.getString(REVIEW_RESPONSE, null), ReviewResponse.class);
    }

    public final boolean hasReview() {
        return this.prefs.contains(REVIEW_RESPONSE);
    }

    /**
     * Forgets the stored popup: its response and its link.
     */
    public final void refresh() {
        remove(POPUP_RESPONSE, POPUP_LINK);
    }

    /**
     * Forgets the stored review: its response and its link.
     */
    public final void reset() {
        remove(REVIEW_RESPONSE, REVIEW_LINK);
    }
}
