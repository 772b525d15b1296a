/*
 * Fills MainActivity's view-model fields, creating each one anew through createVm in FROM_NEW
 * mode.
 */
package com.quararen.audioliving

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm
import com.quararen.base.commonbz.VersionVm
import com.quararen.gift.GetGifListVm
import com.quararen.living.MiniRoomVm
import com.quararen.user.NewUserGiftPackVm

class MainActivity_vmBinding {
    /**
     * VmBinder finds this class by the target's class name plus "_vmBinding" and calls this method
     * by reflection, so its name and parameter type must stay as they are.
     */
    fun bind(target: MainActivity) {
        target.versionVm = createVm(target, VersionVm::class.java, VmCreateMode.FROM_NEW)
        target.getGifListVm = createVm(target, GetGifListVm::class.java, VmCreateMode.FROM_NEW)
        target.miniRoomVm = createVm(target, MiniRoomVm::class.java, VmCreateMode.FROM_NEW)
        target.userVm = createVm(target, UserVm::class.java, VmCreateMode.FROM_NEW)
        target.newUserGiftPackVm = createVm(target, NewUserGiftPackVm::class.java, VmCreateMode.FROM_NEW)
    }
}
