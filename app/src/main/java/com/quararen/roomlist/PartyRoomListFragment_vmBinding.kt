/*
 * Fills PartyRoomListFragment's roomVm from createVm in FROM_NEW mode; this must run before
 * loadRooms reads it.
 */
package com.quararen.roomlist

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.base.commonbz.RoomListVm

class PartyRoomListFragment_vmBinding {
    fun bind(target: PartyRoomListFragment) {
        target.roomVm = target.createVm(RoomListVm::class.java, VmCreateMode.FROM_NEW)
    }
}
