/*
 * Shows a centred, non-cancelable consent dialog whose text holds two tappable ranges, each
 * opening a PRouter route with the stored activity. Callers build it through TipBuild, which
 * attaches only a listener, or call showDialog, which stores the activity and shows it. Confirm
 * saves acceptance in SpUtil, dismisses, then calls the positive callback; cancel calls the
 * negative callback, then dismisses. init looks up every view through requireView, so it must run
 * once the layout view exists.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.quararen.frame.FinalActivity
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ProtocolDialog : BaseDialogFragment()  {

    /**
     * Used by both link clicks for routing; stays null until setActivity or showDialog assigns it.
     */
    private var activity:FinalActivity? = null
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_protocol_login
    }

    /**
     * Runs at construction, so both settings are applied before the dialog is ever shown.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {
        fun newInstance(): ProtocolDialog {
            return ProtocolDialog()
        }
    }

    fun setActivity(activity:FinalActivity?){
        this.activity = activity
    }

    fun getFinalActivity(): FinalActivity? {
        return activity
    }

    /**
     * Left empty because the dialog observes nothing; all wiring happens in init.
     */
    override fun createViewModelAndObserveLiveData() {

    }

    override fun init() {
        // The span offsets below are character indices into this resource string, so it must be at
        // least 47 characters long or setSpan throws, and rewording the text means moving the
        // offsets.
        val string = getString(R.string.protocol)
        val spannableString = SpannableString(string)
        // Clickable ranges inside the protocol text: user agreement and privacy policy
        spannableString.setSpan(object  :ClickableSpan(){
            // Opens the route with the activity set earlier, not the fragment's own context.
            override fun onClick(view: View) {
                LogUtil.d("onClickonClick11")
                PRouter.open(activity,"/login/UserAgreement")

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colour comes from resources through context, so this needs the fragment
                // attached.
                ds.color = context!!.resources.getColor(R.color.splash_F39F4E1234)
                ds.isUnderlineText = false
            }
        }, 34, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // With the end exclusive, 41 to 47 covers indices 41 through 46, while the first range
        // covers 34 through 39, so index 40 between them is not clickable.
        spannableString.setSpan(object  :ClickableSpan(){
            override fun onClick(view: View) {
                LogUtil.d("onClickonClick22")
                PRouter.open(activity,"/login/USER_PRIVATE")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context!!.resources.getColor(R.color.splash_F39F4E1234)
                ds.isUnderlineText = false
            }
        },41 , 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // All three lookups return the same tvContent view, so the text, movement method and
        // highlight all apply to one TextView.
        var user_private:TextView = requireView().findViewById<TextView>(R.id.tvContent)!!
        user_private.text = spannableString
        var content:TextView = requireView().findViewById<TextView>(R.id.tvContent)!!
        // Without LinkMovementMethod the ClickableSpans draw but never receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        var hightColor:TextView = requireView().findViewById<TextView>(R.id.tvContent)!!
        // A transparent highlight stops the tapped link range from being tinted.
        hightColor.highlightColor = Color.TRANSPARENT

        var btnCancel:Button = requireView().findViewById<Button>(R.id.btnCancel)!!
        btnCancel.setOnClickListener {
            // Cancel notifies before dismissing, the reverse of confirm, and writes nothing to
            // SpUtil, so any earlier acceptance flag is left as it was.
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }

        var btnConfirm:Button = requireView().findViewById<Button>(R.id.btnConfirm)!!
        btnConfirm.setOnClickListener{
            // The accepted flag is written before dismissing, so it persists whatever the listener
            // then does.
            SpUtil.get("protocolConfig").putBoolean("isReadProtocol",true)
            dismiss()
            // Runs after dismiss has been requested, so the listener is notified as the dialog
            // closes.
            mDefaultListener?.onDialogPositiveClick(this, Any())
        }
    }

    /**
     * Sets the activity before showing, so the link clicks route with it.
     */
    fun showDialog(manger:FragmentManager,activity:FinalActivity):BaseDialogFragment{
        setActivity(activity)
        show(manger)
        return this
    }

    /**
     * Chainable builder: each setter stores one value and returns the same TipBuild.
     */
    class TipBuild{
        private var title:String = ""
        private var content:String = ""
        private var confirm:String ="确定"
        private var cancelable:Boolean = true
        private var listener:BaseDialogFragment.BaseDialogListener? = null

        fun setContent(mContent:String):TipBuild{
            this.content = mContent
            return this
        }

        fun setConfirm(confirm:String):TipBuild{
            this.confirm = confirm
            return this
        }

        fun setTitle(tittle:String):TipBuild{
            this.title = tittle
            return this
        }

        fun setCancelable(cancelable:Boolean):TipBuild{
            this.cancelable = cancelable
            return this
        }

        fun setListener(listener:BaseDialogFragment.BaseDialogListener):TipBuild{
            this.listener = listener
            return this
        }

        /**
         * Only the listener is carried into the dialog; without one the buttons just dismiss.
         */
        fun build():ProtocolDialog{
            // Each build call creates a new dialog, so one builder can produce several independent
            // instances.
            var dialog =  ProtocolDialog.newInstance()
            listener?.let {
                dialog.setDefaultListener(it)
            }
            return dialog
        }
    }

}
