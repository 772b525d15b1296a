// Stand-in for com.hipi.vm, which is not served: makes the view model that a *_vmBinding puts into an
// @vm field. FROM_NEW: the owner's own view model, made by the owner's default factory.
package com.hipi.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.hapi.vmannotation.VmCreateMode

@JvmName("createVmFor")
fun <T : ViewModel> createVm(owner: ViewModelStoreOwner, clazz: Class<T>, mode: VmCreateMode): T =
    owner.createVm(clazz, mode)

fun <T : ViewModel> ViewModelStoreOwner.createVm(clazz: Class<T>, mode: VmCreateMode): T =
    when (mode) {
        VmCreateMode.FROM_NEW -> ViewModelProvider(this).get(clazz)
    }
