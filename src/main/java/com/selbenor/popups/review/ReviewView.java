package com.selbenor.popups.review;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.selbenor.popups.popup.PopupContent;
import com.selbenor.popups.popup.PopupView;

/**
 * A popup whose message is followed by the review text.
 */
public final class ReviewView {
    private final PopupView popupView;

    public ReviewView(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.popupView = new PopupView(context);
    }

    public final void setContent(ReviewContent content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.popupView.setContent(new PopupContent(content.getMessage() + content.getReviewText(), content.getAppTypeId(), content.getPackageName(), content.getLink()));
    }

    public final void show() {
        this.popupView.show();
    }
}
