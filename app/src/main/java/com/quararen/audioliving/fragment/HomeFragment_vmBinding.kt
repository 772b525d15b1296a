/*
 * Gives HomeFragment new BannerVm and RoomCutVm instances. BaseFragment.onViewCreated runs this
 * through VmBinder before initViewData, which uses both.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.RoomCutVm

class HomeFragment_vmBinding {
    fun bind(target: HomeFragment) {
        target.bannerVm = createVm(target, BannerVm::class.java, VmCreateMode.FROM_NEW)
        target.roomCutVm = createVm(target, RoomCutVm::class.java, VmCreateMode.FROM_NEW)
    }
}
