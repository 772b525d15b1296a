package com.elnoren.common.util

import android.support.annotation.DrawableRes
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The state of a list: a line over the list's place while it loads, is empty or failed (a tap on
 * the last two tries again); status 0 shows the list itself.
 */
class LoadHelper {
    companion object {
        const val STATUS_CONTENT = 0
        const val STATUS_LOADING = 1
    }

    private var content: View? = null
    private var stateView: TextView? = null

    /** Puts the state line beside [view] in its parent and shows it loading. */
    fun attach(view: View) {
        content = view
        val parent = view.parent as ViewGroup
        stateView = TextView(view.context).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        parent.addView(stateView, parent.indexOfChild(view) + 1)
        setStatus(STATUS_LOADING)
    }

    fun setStatus(status: Int) {
        if (status == STATUS_CONTENT) {
            stateView?.visibility = View.GONE
            content?.visibility = View.VISIBLE
        } else {
            show("加载中…", null)
        }
    }

    fun showEmpty(retry: View.OnClickListener) {
        show("暂无数据", retry)
    }

    /** The empty state with its own words: a title and a hint below it. */
    fun showEmpty(title: String, hint: String) {
        show("$title\n$hint", null)
    }

    /** The empty state with an image above its words. */
    fun showEmpty(@DrawableRes icon: Int, title: String) {
        show(title, null)
        stateView?.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
    }

    fun showError(code: Int, retry: View.OnClickListener) {
        show("加载失败（$code），点击重试", retry)
    }

    private fun show(text: String, retry: View.OnClickListener?) {
        content?.visibility = View.GONE
        stateView?.visibility = View.VISIBLE
        stateView?.text = text
        stateView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        stateView?.setOnClickListener(retry)
    }
}
