/*
 * Adds to the base screen a view model and a permission helper, each made on first use; onCreate
 * skips observeLiveData when the parent's onCreate left the screen finishing, e.g. from
 * onActivityCreateStart.
 */
package com.galmeto.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.helper.BasePermissionHelper
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A [SimpleBaseActivity] with the view model named by its type argument (see [ViewModelFactory]).
 * [observeLiveData] runs after setViewData.
 */
abstract class BaseActivity<VM : BaseViewModel> : SimpleBaseActivity() {
    val viewModel: VM by lazy {
        ViewModelProvider(this, ViewModelFactory(application, intent?.extras))
            .get(viewModelClass<VM>(javaClass, BaseActivity::class.java))
    }

    val permissionHelper: BasePermissionHelper by lazy { BasePermissionHelper(this) }

    abstract fun observeLiveData()

    fun hideToolbar() {
        mToolbar?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isFinishing is true when onActivityCreateStart finished the screen; the parent then set
        // up no layout, so observers would have nothing to update.
        if (!isFinishing) {
            observeLiveData()
        }
    }
}
