package com.quararen.user

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The view model of the new user's gift pack. */
class NewUserGiftPackVm(application: Application) : BaseViewModel(application)
