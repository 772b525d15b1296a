package com.quararen.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.imuxuan.floatingview.FloatingView

/**
 * The audio-living screens' base: shows [getLayoutId], fills the @vm fields through the class's
 * <SimpleName>_vmBinding, then runs initViewData and observeLiveData. The mini-room float sits on the
 * screen in front.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initViewData()

    abstract fun observeLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        VmBinder.bind(this)
        initViewData()
        observeLiveData()
    }

    override fun onStart() {
        super.onStart()
        FloatingView.get().attach(this)
    }

    override fun onStop() {
        super.onStop()
        FloatingView.get().detach(this)
    }
}
