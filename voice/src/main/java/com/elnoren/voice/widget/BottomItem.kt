/*
 * A tab item for the pagerbottomtabstrip library's bottom bar: it inflates a layout holding an
 * icon and a title, keeps an unselected and a selected drawable plus a checked flag, and swaps the
 * icon and the title colour whenever the strip checks or unchecks it. The two drawable setters
 * redraw only when the drawable they replace is the one on show. Message badge calls do nothing.
 */
package com.elnoren.voice.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.voice.R
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

//懒人底部控件
class BottomItem : BaseTabItem {

    private var defaultDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    /**
     * Mirrors the last setChecked value, so the drawable setters know which icon is on screen.
     */
    private var checked = false
    //未选中的字体颜色
    private var normalTextColor = Color.parseColor("#2E2D2D")
    //选中的字体颜色
    private var selectedTextColor = Color.parseColor("#000000")
    private var iconView: ImageView
    private var titleView: TextView

    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)

    constructor(mContext: Context, attrs: AttributeSet?, defStyle: Int) : super(mContext, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.main_item_main_bottom, this, true)
        // The layout must contain views with ids icon and name; if either is missing, the !!
        // throws during construction.
        iconView = findViewById(R.id.icon)!!
        titleView = findViewById(R.id.name)!!
    }

    /**
     * 设置图标和标题
     */
    fun setIcons(@DrawableRes defaultIconRes: Int, @DrawableRes selectedIconRes: Int, title: String) {
        // Nothing is redrawn here, so new icons only appear on the next setChecked call.
        defaultDrawable = ContextCompat.getDrawable(getContext(), defaultIconRes)
        selectedDrawable = ContextCompat.getDrawable(getContext(), selectedIconRes)
        titleView.text = title
    }

    override fun setChecked(checked: Boolean) {
        if (checked) {
            iconView.setImageDrawable(selectedDrawable)
            titleView.setTextColor(selectedTextColor)
        } else {
            iconView.setImageDrawable(defaultDrawable)
            titleView.setTextColor(normalTextColor)
        }
        this.checked = checked
    }

  override   fun setHasMessage(hasMessage: Boolean) {
    }

 override   fun setMessageNumber(number: Int) {

    }
    override  fun setSelectedDrawable(selectedDrawable: Drawable?) {
        this.selectedDrawable = selectedDrawable
        if (checked) {
            iconView.setImageDrawable(this.selectedDrawable)
        }
    }

   /**
    * The title is read back from the view, so it is whatever setIcons or setTitle last put there.
    */
   override fun getTitle(): String {
        return titleView.text.toString()
    }

   override  fun setDefaultDrawable(defaultDrawable: Drawable?) {
        this.defaultDrawable = defaultDrawable
        if (!checked) {
            iconView.setImageDrawable(this.defaultDrawable)
        }
    }

   override fun setTitle(title: String?) {
        titleView.text = title
    }


}
