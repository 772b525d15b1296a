package com.galmeto.base.bean

/** The host config: the API base address. */
data class HostConfig(val host_url: String)
