package com.galmeto.base.bean

/** The user's wallet: the coins left. */
data class Wallet(val coin_remain: Long = 0)
