package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** A tip with a confirm button (and a cancel button when asked for); confirm tells the listener. */
class CommonTipDialog : BaseDialogFragment() {
    private var content = ""
    private var positiveText = ""
    private var needCancelBtn = false
    private var listener: BaseDialogListener? = null

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTipContent).text = content
        root.findViewById<TextView>(R.id.tvTipPositive).apply {
            text = positiveText
            setOnClickListener {
                listener?.onDialogPositiveClick(this@CommonTipDialog, content)
                dismiss()
            }
        }
        root.findViewById<TextView>(R.id.tvTipCancel).apply {
            visibility = if (needCancelBtn) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
    }

    class TipBuild {
        private val dialog = CommonTipDialog()

        fun setContent(content: String) = apply { dialog.content = content }

        fun setPositiveText(text: String) = apply { dialog.positiveText = text }

        fun isNeedCancelBtn(need: Boolean) = apply { dialog.needCancelBtn = need }

        fun setListener(listener: BaseDialogListener) = apply { dialog.listener = listener }

        fun build(): BaseDialogFragment = dialog
    }
}
