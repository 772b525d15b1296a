/*
 * Recharge kinds with the int codes sent to the server.
 */
package com.galmeto.base.service.recharge

enum class RechargeType(val type: Int) {
    Unkwon(0),
    Gift(1)
}
