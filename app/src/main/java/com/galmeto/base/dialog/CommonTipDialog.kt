/*
 * A tip whose texts and options are set through TipBuild, then copied into the views in init. Both
 * buttons report to the listener with a throwaway Any() argument and then dismiss, so the listener
 * hears the click before onDismiss.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** A tip with a title, a text, confirm and (optionally) cancel; made by [TipBuild]. */
class CommonTipDialog : BaseDialogFragment() {
    private var title = ""
    private var content = ""
    private var needCancelBtn = false
    private var positiveText = ""

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTipTitle)!!.text = title
        requireView().findViewById<TextView>(R.id.tvTipContent)!!.text = content
        val btnCancel = requireView().findViewById<Button>(R.id.btnTipCancel)!!
        // Without isNeedCancelBtn(true) the cancel button is hidden, as needCancelBtn starts
        // false.
        btnCancel.visibility = if (needCancelBtn) View.VISIBLE else View.GONE
        btnCancel.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }
        val btnConfirm = requireView().findViewById<Button>(R.id.btnTipConfirm)!!
        // An empty positiveText keeps the layout's own confirm text.
        if (positiveText.isNotEmpty()) btnConfirm.text = positiveText
        btnConfirm.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Any())
            dismiss()
        }
    }

    class TipBuild {
        /**
         * The builder writes straight into one dialog, so every build() call returns the same
         * instance; setters called after init has run do not change views already filled.
         */
        private val dialog = CommonTipDialog()

        fun isNeedCancelBtn(need: Boolean): TipBuild {
            dialog.needCancelBtn = need
            return this
        }

        fun setTittle(title: String): TipBuild {
            dialog.title = title
            return this
        }

        fun setPositiveText(text: String): TipBuild {
            dialog.positiveText = text
            return this
        }

        fun setContent(content: String): TipBuild {
            dialog.content = content
            return this
        }

        fun setListener(listener: BaseDialogListener): TipBuild {
            dialog.setDefaultListener(listener)
            return this
        }

        fun build(): CommonTipDialog = dialog
    }
}
