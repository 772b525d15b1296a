package com.galmeto.base.bean;

/**
 * A renewed host slot: type 1 took a silver mic, 2 a gold mic, 3 coins.
 */
public class RenewalModel {
    private int type;

    public int getType() {
        return type;
    }
}
