/*
 * Wraps one string fixed at construction; subscribers can only read it.
 */
package com.galmeto.base.bean.event;

/** An app-wide EventBus message. */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
