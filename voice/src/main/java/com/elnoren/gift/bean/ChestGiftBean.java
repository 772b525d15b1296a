package com.elnoren.gift.bean;

/**
 * The answer to a chest gift: the diamond balance left.
 */
public class ChestGiftBean {
    private int balance;

    public int getBalance() {
        return balance;
    }
}
