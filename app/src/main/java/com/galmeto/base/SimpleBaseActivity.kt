package com.galmeto.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager

/**
 * A screen with a toolbar (its back arrow goes back) above the layout of [requestLayoutId]. In onCreate:
 * [onActivityCreateStart] (a screen that finishes there goes no further), the layout, [initView], then
 * [setViewData].
 */
abstract class SimpleBaseActivity : AppCompatActivity() {
    @JvmField
    protected var mToolbar: Toolbar? = null

    protected abstract fun requestLayoutId(): Int

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    open fun onActivityCreateStart() {}

    open fun isToolBarEnable(): Boolean = true

    open fun initView(contentView: View?) {}

    val toolbar: Toolbar get() = mToolbar!!

    val supportFM: FragmentManager get() = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onActivityCreateStart()
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_simple_base)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        // the back arrow; a screen may set its own listener in setViewData
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mToolbar!!.setNavigationOnClickListener { onBackPressed() }
        mToolbar!!.visibility = if (isToolBarEnable()) View.VISIBLE else View.GONE
        val content = findViewById<FrameLayout>(R.id.flContent)!!
        layoutInflater.inflate(requestLayoutId(), content, true)
        initView(content.getChildAt(0))
        setViewData(savedInstanceState)
    }
}
