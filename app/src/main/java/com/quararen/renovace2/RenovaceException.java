package com.quararen.renovace2;

/**
 * A server answer whose code is not success.
 */
public class RenovaceException extends RuntimeException {
    public final int code;

    public RenovaceException(int code, String message) {
        super(message);
        this.code = code;
    }
}
