package com.galmeto.base.bean

/** Whether the user has recharged before. */
data class IsRechargeModel(val isRecharge: Boolean = false)
