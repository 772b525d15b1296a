package com.elnoren.common.bean;

/**
 * An answer that carries the diamond balance left, as text (empty when the server leaves it out).
 */
public class DiamondsBean {
    private String balance;

    public String getBalance() {
        return balance == null ? "" : balance;
    }
}
