package com.elnoren.common.bean.event

/**
 * Posted on EventBus when the network comes or goes.
 */
data class NetWorkBean(val isConnect: Boolean)
