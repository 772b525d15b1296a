package com.elnoren.common.bean;

/**
 * The answer to a stay report: whether to show a toast, and its text.
 */
public class AppearBean {
    private boolean show_toast;
    private String text;

    public boolean isShow_toast() {
        return show_toast;
    }

    public String getText() {
        return text == null ? "" : text;
    }
}
