package com.galmeto.base.bean

/** The splash cover: image url, the page a tap opens (href, title) and the referrer to keep. */
data class BootImg(
    val image: String = "",
    val href: String = "",
    val title: String? = null,
    val last_referer: String? = null
)
