package com.galmeto.base.bean

/** The newest version the server offers: its version code and where its package is. */
data class UpDataModel(val code: String = "0", val url: String = "")
