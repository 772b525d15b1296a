package com.quararen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The audio-living pages' base: shows [getLayoutId]; once the view is made, fills the @vm fields through
 * the class's <SimpleName>_vmBinding, then runs initViewData, initListener and observeLiveData.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    abstract fun initViewData()

    open fun initListener() {
    }

    open fun observeLiveData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VmBinder.bind(this)
        initViewData()
        initListener()
        observeLiveData()
    }
}
