/*
 * Stores the room passed to bindData and shows its host's username; refresh reads the stored room
 * again.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.LiveModel

/** The bar of the last room the user watched: its host's name. */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var liveModel: LiveModel? = null

    fun bindData(liveModel: LiveModel, fragmentManager: FragmentManager) {
        this.liveModel = liveModel
        refresh()
    }

    fun refresh() {
        // With no room bound yet, or a room without a host, the text is cleared.
        text = liveModel?.host?.username
    }
}
