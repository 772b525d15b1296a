package com.elnoren.common.core

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Base of the voice version's activities: shows [getLayoutId], then [initData] fills it.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initData()

    /** Whether an answer may still touch the screen. */
    fun isActivityAlive(): Boolean = !isFinishing && !isDestroyed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.init(this)
        setContentView(getLayoutId())
        initData()
    }
}
