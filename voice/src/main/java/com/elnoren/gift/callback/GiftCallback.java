/*
 * Delivers a successful result of type T to the caller.
 */
package com.elnoren.gift.callback;

public interface GiftCallback<T> {
    void onSuccess(T res);
}
