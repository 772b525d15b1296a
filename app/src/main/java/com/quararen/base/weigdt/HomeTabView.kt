/*
 * Links two text tabs to a ViewPager in both directions: a tap sets the current page, and a page
 * change marks the matching tab selected. The labels can be set at any time. setViewPager does the
 * linking once the pager exists.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.wandou.live.R

/** Two tabs over a two-page ViewPager: a tap turns the page, the page marks its tab. */
class HomeTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tv1: TextView
    private val tv2: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.base_view_home_tab, this, true)
        tv1 = findViewById(R.id.home_tab_1)!!
        tv2 = findViewById(R.id.home_tab_2)!!
    }

    fun setTv1(text: String) {
        tv1.text = text
    }

    fun setTv2(text: String) {
        tv2.text = text
    }

    fun setViewPager(viewPager: ViewPager) {
        tv1.setOnClickListener { viewPager.currentItem = 0 }
        tv2.setOnClickListener { viewPager.currentItem = 1 }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        // Marks the tab for the page already showing, because the listener only fires on later
        // page changes.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        tv1.isSelected = position == 0
        // Any position other than 0 or 1 leaves both tabs unselected.
        tv2.isSelected = position == 1
    }
}
