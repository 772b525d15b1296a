package com.quararen.prouter;

/** The outcome of a navigation: arrived, or failed with the reason. */
public abstract class PRouterCallBack {
    public enum TYPE {
        NOT_FOUND, INTERRUPT
    }

    public abstract void onFailed(TYPE type, String message);

    public abstract void onSuccess();
}
