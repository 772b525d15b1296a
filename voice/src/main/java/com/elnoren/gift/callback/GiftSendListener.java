package com.elnoren.gift.callback;

/**
 * The panel's way out: to recharge diamonds (also when a send finds too few), to exchange lucky
 * coins, to the reward history.
 */
public interface GiftSendListener {
    void onRecharge();

    void onExchange();

    void onRewardHistory();
}
