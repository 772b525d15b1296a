/*
 * Click handler for a person-room cell. Any click enters the room through RoomNavigator, using the
 * cell's context and the item's room_id converted to a string, and the clicked view argument is
 * ignored.
 */
package com.quararen.roomlist

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.manager.RoomNavigator

internal class PersonRoomClickListener(
    private val helper: BaseViewHolder,
    private val item: PersonRoomItemBean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        RoomNavigator
            .enterRoom(helper.itemView.context, item.room_id.toString())
    }

}
