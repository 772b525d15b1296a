package com.quararen.moment.dynamic.page

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.comvm.EnterRoomVm
import com.quararen.moment.R

/** A tap on a video's owner avatar enters the owner's room while the owner is live, through the page's [EnterRoomVm]. */
class CommonVideoItemClickListener(private val adapter: MomentVideoAdapter, private val page: ViewModelStoreOwner) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val moment = adapter.getItem(position) ?: return
        if (view.id == R.id.ivOwerAvatar && moment.isOn_live) {
            ViewModelProvider(page).get(EnterRoomVm::class.java).enterUserRoom(moment.uid)
        }
    }
}
