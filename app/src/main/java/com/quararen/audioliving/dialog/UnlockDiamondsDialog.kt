package com.quararen.audioliving.dialog

import com.quararen.base.dialog.BaseDialogFragment

/** Tells the user that their diamonds are frozen. */
class UnlockDiamondsDialog : BaseDialogFragment("您的钻石已被冻结")
