/*
 * Click handler for a radio-room cell. Any click enters the room through RoomNavigator with the
 * cell's context and the item's id converted to a string, and the clicked view argument is
 * ignored.
 */
package com.quararen.roomlist

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.RadioRoomItemBean
import com.quararen.base.manager.RoomNavigator

internal class RadioRoomClickListener(
    private val helper: BaseViewHolder,
    private val item: RadioRoomItemBean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        RoomNavigator
            .enterRoom(helper.itemView.context, item.id.toString())
    }

}
