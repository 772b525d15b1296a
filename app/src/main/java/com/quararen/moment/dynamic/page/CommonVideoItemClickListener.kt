package com.quararen.moment.dynamic.page

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.comvm.EnterRoomVm
import com.quararen.moment.R

/** A tap on a video's owner avatar enters the owner's room while the owner is live. */
class CommonVideoItemClickListener(private val adapter: MomentVideoAdapter, private val fragment: MomentVideoFragment) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val moment = adapter.getItem(position) ?: return
        if (view.id == R.id.ivOwerAvatar && moment.isOn_live) {
            ViewModelProviders.of(fragment).get(EnterRoomVm::class.java).enterUserRoom(moment.uid)
        }
    }
}
