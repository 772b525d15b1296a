/*
 * Is a tab item for the bottom bar library that inflates its own layout. The bar calls setChecked,
 * which swaps between the two icons given to init and marks the title selected.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.wandou.live.R
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/** An item of the bottom bar: icon and text, the checked icon while selected, and an unread badge. */
class BottomItem(context: Context) : BaseTabItem(context) {
    private var uncheckIcon = 0
    private var checkedIcon = 0
    private val icon: ImageView
    private val title: TextView
    private val unread: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.base_item_bottom, this, true)
        icon = findViewById(R.id.bottom_icon)!!
        title = findViewById(R.id.bottom_title)!!
        unread = findViewById(R.id.bottom_unread)!!
    }

    /**
     * Call this before the tab is shown, since until then both icon ids are 0. It starts the tab
     * in its unchecked look.
     */
    fun init(uncheckIcon: Int, checkedIcon: Int, text: String) {
        this.uncheckIcon = uncheckIcon
        this.checkedIcon = checkedIcon
        title.text = text
        icon.setImageResource(uncheckIcon)
    }

    override fun setChecked(checked: Boolean) {
        icon.setImageResource(if (checked) checkedIcon else uncheckIcon)
        title.isSelected = checked
    }

    fun setUnReadNum(num: Int) {
        unread.visibility = if (num > 0) View.VISIBLE else View.GONE
        // The badge is capped at 99, so 150 shows as 99+. A count of 0 or less hides the badge,
        // although its text is still set.
        unread.text = if (num > 99) "99+" else num.toString()
    }
}
