package com.elnoren.common.bean

/**
 * What a share carries: title, description, image and link.
 */
data class ShareInfoBean(
        var share_title: String = "",
        var share_desc: String = "",
        var share_icon: String = "",
        var share_url: String = ""
)
