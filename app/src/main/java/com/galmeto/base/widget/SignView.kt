package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galmeto.base.R

/** The sign-in entry: a tap asks its [CallBackSign] to open the sign-in page. */
class SignView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface CallBackSign {
        fun openSignWeb()

        fun signOver()
    }

    private var callBack: CallBackSign? = null

    init {
        setText(R.string.sign_in)
        setOnClickListener { callBack?.openSignWeb() }
    }

    fun setOnCallback(callBack: CallBackSign) {
        this.callBack = callBack
    }

    /** Nothing is kept here to refresh: the sign-in state lives in the sign-in page. */
    fun refresh() {}

    /** No timer runs here. */
    fun stopTimer() {}
}
