package com.quararen.switchenv;

/**
 * The server environment the app talks to.
 */
public enum EnvType {
    Release(1), Beta(2), Dev(3);

    private final int type;

    EnvType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
