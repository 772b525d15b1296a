/*
 * Inflates the page's layout without attaching it to the container, since the fragment manager
 * attaches the returned view, then runs the setup hooks once the view exists. Each hook is empty
 * by default, so a subclass overrides only the ones it needs. The EventBus helpers wrap the
 * default bus for any subscriber.
 */
package com.galmeto.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus

/**
 * A page of the layout [requestLayoutId]; its nested pages go in [supportFM]. Once its view exists: [initData] with the arguments, [initView],
 * [setViewData], then [observeLiveData].
 */
abstract class SimpleBaseFragment : Fragment() {
    abstract fun requestLayoutId(): Int

    val supportFM: FragmentManager
        get() = childFragmentManager

    /**
     * Checks first because EventBus throws when the same subscriber registers twice, so repeated
     * calls are harmless.
     */
    fun registEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregisterEventBus(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    open fun initData(argments: Bundle?) {}

    open fun initView(contentView: View?) {}

    open fun setViewData(savedInstanceState: Bundle?) {}

    open fun observeLiveData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first so view setup can read what it took from the arguments.
        initData(arguments)
        initView(view)
        setViewData(savedInstanceState)
        observeLiveData()
    }
}
