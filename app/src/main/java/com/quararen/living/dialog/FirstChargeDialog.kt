package com.quararen.living.dialog

import com.quararen.base.dialog.BaseDialogFragment

/** The first-recharge offer. */
class FirstChargeDialog : BaseDialogFragment("首次充值")
