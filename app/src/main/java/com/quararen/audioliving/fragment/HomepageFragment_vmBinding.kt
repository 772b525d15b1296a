/*
 * Sets a HomepageFragment's homepageVm to a HomepageVm made by createVm in FROM_NEW mode when bind
 * is called.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.audioliving.HomepageVm

class HomepageFragment_vmBinding {
    fun bind(target: HomepageFragment) {
        target.homepageVm = createVm(target,HomepageVm::class.java, VmCreateMode.FROM_NEW)
    }
}
