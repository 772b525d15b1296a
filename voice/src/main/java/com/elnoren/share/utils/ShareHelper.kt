/*
 * Sends a web link card through the UMeng share SDK: share() appends the room id to the link and
 * passes a ShareInfoBean to shareDefault(), which builds the UMWeb card and starts a ShareAction
 * on the Activity behind the given context.
 */
package com.elnoren.share.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.elnoren.common.bean.ShareInfoBean
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Shares a web page to a platform: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo.
 */
object ShareHelper {
    /**
     * Indexed by target - 1, so target must be 1 through 5.
     */
    private val platforms = arrayOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)

    /** Shares a room's page; the room id goes with the link. */
    fun share(context: Context, target: Int, link: String, content: String, title: String, imageUrl: String, roomId: String) {
        // Keeps the query valid: "a.html" becomes "a.html?room_id=7", and "a.html?x=1" becomes
        // "a.html?x=1&room_id=7".
        val separator = if (link.contains("?")) "&" else "?"
        shareDefault(context, target, ShareInfoBean(title, content, imageUrl, "$link${separator}room_id=$roomId"))
    }

    fun shareDefault(context: Context, target: Int, info: ShareInfoBean) {
        val web = UMWeb(info.share_url)
        web.setTitle(info.share_title)
        web.setDescription(info.share_desc)
        web.setThumb(UMImage(context, info.share_icon))
        var host = context
        // Unwraps context wrappers until an Activity appears; the cast below throws if none is
        // found.
        while (host !is Activity && host is ContextWrapper) {
            host = host.baseContext
        }
        ShareAction(host as Activity).setPlatform(platforms[target - 1]).withMedia(web).share()
    }
}
