/*
 * Sets a HomeChildFragment's balanceVm to a BalanceVm made by createVm in FROM_NEW mode when bind
 * is called.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.income.BalanceVm

class HomeChildFragment_vmBinding {
    fun bind(target: HomeChildFragment) {
        target.balanceVm = createVm(target,BalanceVm::class.java, VmCreateMode.FROM_NEW)
    }
}
