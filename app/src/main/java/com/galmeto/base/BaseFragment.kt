package com.galmeto.base

import android.content.Context
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A [SimpleBaseFragment] with the view model named by its type argument, scoped to the page; its nested
 * pages go in [supportFM].
 */
abstract class BaseFragment<VM : BaseViewModel> : SimpleBaseFragment() {
    val viewModel: VM by lazy {
        ViewModelProvider(this, ViewModelFactory(requireActivity().application, arguments))
            .get(viewModelClass<VM>(javaClass, BaseFragment::class.java))
    }

    val mContext: Context? get() = context

    val window: Window get() = requireActivity().window
}
