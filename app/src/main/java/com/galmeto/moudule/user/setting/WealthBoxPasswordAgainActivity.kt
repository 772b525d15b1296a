/*
 * Runs the second step of setting the six-digit wealth-box password, where the user enters the
 * password again to confirm it. ARouter injects the first entry from the "pwd" extra. A text
 * watcher enables the Next button only when the confirmation field holds exactly six characters.
 * On click, a matching entry goes to the view model's setPassword. The view model's password
 * LiveData then closes this screen and opens the box's main page.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlin.jvm.JvmField

@Route(path = "/userCenter/WealthBoxPasswordAgainActivity")
class WealthBoxPasswordAgainActivity : BaseActivity<WealthViewModel>() {

    /**
     * Null until ARouter.inject runs in setViewData; click handling reads it afterwards.
     */
    @JvmField
    @Autowired(name = "pwd", required = true)
    var firstPassword: String? = null

    override fun requestLayoutId() = R.layout.activity_wealth_box_password_again

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateNextButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Looks at length only, not at content, so "12345" disables the button and "abcdef" enables
     * it. The button stays enabled for any six-character entry.
     */
    private fun updateNextButtonState() {
        val etAgainPwd = findViewById<EditText>(R.id.etAgainPwd)!!
        val editable = etAgainPwd.text.toString().length == 6
        val btnNext = findViewById<Button>(R.id.btnNext)!!
        btnNext.isEnabled = editable
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the click listener can fire, otherwise firstPassword is still null.
        ARouter.getInstance().inject(this)
        setTitle("财富保险箱")
        val tvTip = findViewById<TextView>(R.id.tvTip)!!
        tvTip.text = Html.fromHtml("启用财富保险箱，需要设置<font color='#FF4444'>6位数字</font>独立密码")
        val etAgainPwd = findViewById<EditText>(R.id.etAgainPwd)!!
        etAgainPwd.addTextChangedListener(textWatcher)
        val btnNext = findViewById<Button>(R.id.btnNext)!!
        btnNext.setOnClickListener {
            val etAgainPwd1 = findViewById<EditText>(R.id.etAgainPwd)!!
            val againPwd = etAgainPwd1.text.toString()
            // If firstPassword is null, a String never equals it, so the mismatch toast shows and
            // the !! below is not reached.
            if (againPwd == firstPassword) {
                viewModel.setPassword(firstPassword!!, againPwd)
            } else {
                ToastUtil.show(AppCache.getContext(), "两次输入密码不一致!")
            }
        }
    }

    override fun observeLiveData() {
        viewModel.passwordLiveData().observe(this, Observer<Boolean> {
            // The !! throws if the LiveData emits null. A false result leaves the screen open with
            // no message.
            if (it!!) {
                finish()
                PRouter.open(this,
                    "/userCenter/WealthBoxMainActivity")
            }
        })
    }
}
