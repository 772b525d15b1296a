package com.galmeto.base.service.recharge

enum class RechargeType {
    Unkwon
}
