package com.selbenor.popups.data.api.model;

import java.util.List;

/**
 * A review as its JSON gives it: a popup's messages, packages and link, and review snippets.
 */
public final class ReviewResponse {
    private List<String> messages;
    private List<String> packages;
    private String link;
    private List<String> reviews;

    public final List<String> getMessages() {
        return this.messages;
    }

    public final List<String> getPackages() {
        return this.packages;
    }

    public final String getLink() {
        return this.link;
    }

    public final List<String> getReviews() {
        return this.reviews;
    }
}
