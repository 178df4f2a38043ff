package com.selbenor.popups.review;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewContent {
    private final String message;
    private final String reviewText;
    private final int appTypeId;
    private final String packageName;
    private final String link;

    public ReviewContent(String message, String reviewText, int appTypeId, String packageName, String link) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(reviewText, "reviewText");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(link, "link");
        this.message = message;
        this.reviewText = reviewText;
        this.appTypeId = appTypeId;
        this.packageName = packageName;
        this.link = link;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getReviewText() {
        return this.reviewText;
    }

    public final int getAppTypeId() {
        return this.appTypeId;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getLink() {
        return this.link;
    }
}
