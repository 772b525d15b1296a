/*
 * Passes the text of a selection to the listener.
 */
package com.elnoren.gift.callback;

public interface GiftSelectListener {
    void onSelect(String text);
}
