package com.quararen.base.been

/** A banner: its picture, and the web page a tap opens. */
class BannerBean(val image: String? = null, val url: String? = null, val title: String? = null)
