package com.elnoren.common.bean.event

/**
 * EventBus event: the room lists reload.
 */
class RefreshEvent
