/*
 * A centred text view that shows the empty-list string resource as soon as it is built; callers
 * can replace the text afterwards.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.galmeto.base.R

/** What a list shows when it has nothing. */
class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setText(R.string.empty_list)
    }
}
