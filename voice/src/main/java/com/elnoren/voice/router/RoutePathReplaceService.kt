package com.elnoren.voice.router

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PathReplaceService

/**
 * ARouter's path replacement: a url that begins with "xxh" (a banner's) names the route path after
 * that prefix, e.g. "xxh/app/vipInfo" is "/app/vipInfo".
 */
@Route(path = "/voice/pathReplace")
class RoutePathReplaceService : PathReplaceService {
    override fun init(context: Context) {
    }

    override fun forString(path: String): String =
            if (path.startsWith("xxh")) "/" + path.removePrefix("xxh").trimStart(':', '/') else path

    override fun forUri(uri: Uri): Uri = uri
}
