package com.elnoren.gift.bean;

/**
 * The answer to a luck gift: the lucky balance left.
 */
public class GiftLuckBean {
    private String lucky_balance;

    public String getLucky_balance() {
        return lucky_balance;
    }
}
