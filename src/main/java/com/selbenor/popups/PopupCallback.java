/*
 * Signals that a popup or review payload was fetched and stored.
 */
package com.selbenor.popups;

public interface PopupCallback {
    void onDone();
}
