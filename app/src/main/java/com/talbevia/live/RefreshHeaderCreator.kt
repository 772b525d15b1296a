/*
 * Builds the pull-to-refresh header: each createRefreshHeader call returns a new ClassicsHeader
 * for the given context and ignores the layout argument.
 */
package com.talbevia.live

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/** The app's pull-to-refresh header. */
class RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader = ClassicsHeader(context)
}
