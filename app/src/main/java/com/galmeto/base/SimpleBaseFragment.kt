package com.galmeto.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page of the layout [requestLayoutId]. Once its view exists: [initData] with the arguments, [initView],
 * [setViewData], then [observeLiveData].
 */
abstract class SimpleBaseFragment : Fragment() {
    abstract fun requestLayoutId(): Int

    open fun initData(argments: Bundle?) {}

    open fun initView(contentView: View?) {}

    open fun setViewData(savedInstanceState: Bundle?) {}

    open fun observeLiveData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(arguments)
        initView(view)
        setViewData(savedInstanceState)
        observeLiveData()
    }
}
