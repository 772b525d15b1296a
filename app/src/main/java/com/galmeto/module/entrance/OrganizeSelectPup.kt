/*
 * Builds a popup whose content is a vertical list of TextViews, one per guild_types entry. Tapping
 * an entry passes its array index and text to the registered callback, then dismisses the popup.
 */
package com.galmeto.module.entrance

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.galmeto.module.R

/** The guild-type choice under the type button: each type's name; a tap hands on its index as the type. */
class OrganizeSelectPup(context: Context?) : PopupWindow(context) {
    interface OnClickPupCallback {
        fun onClickPup(type: Int, typeName: String)
    }

    private var callback: OnClickPupCallback? = null

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // A null context throws here, although the constructor accepts one.
        context!!.resources.getStringArray(R.array.guild_types).forEachIndexed { type, name ->
            val item = TextView(context)
            item.text = name
            // Padding is in raw pixels, not dp.
            item.setPadding(32, 24, 32, 24)
            item.setOnClickListener {
                // With no callback set, a tap only dismisses the popup.
                callback?.onClickPup(type, name)
                dismiss()
            }
            list.addView(item)
        }
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes key input such as back while shown.
        isFocusable = true
    }

    fun setOnClickPupCallback(callback: OnClickPupCallback) {
        this.callback = callback
    }
}
