package com.selbenor.popups.review;

import android.content.Context;

import b.c.b.g;

import com.selbenor.popups.popup.PopupContent;
import com.selbenor.popups.popup.PopupView;

/**
 * A popup whose message is followed by the review text.
 */
public final class ReviewView {
    private final PopupView popupView;

    public ReviewView(Context context) {
        g.b(context, "context");
        this.popupView = new PopupView(context);
    }

    public final void setContent(ReviewContent content) {
        g.b(content, "content");
        this.popupView.setContent(new PopupContent(content.getMessage() + content.getReviewText(), content.getAppTypeId(), content.getPackageName(), content.getLink()));
    }

    public final void show() {
        this.popupView.show();
    }
}
