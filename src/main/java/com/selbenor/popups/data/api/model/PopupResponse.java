package com.selbenor.popups.data.api.model;

import java.util.List;

/**
 * A popup as its JSON gives it: messages to pick from, packages to look for, and a link.
 */
public final class PopupResponse {
    private List<String> messages;
    private List<String> packages;
    private String link;

    public final List<String> getMessages() {
        return this.messages;
    }

    public final List<String> getPackages() {
        return this.packages;
    }

    public final String getLink() {
        return this.link;
    }
}
