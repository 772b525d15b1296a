package com.quararen.audioliving

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The view model of the 交友 page. */
class HomepageVm(application: Application) : BaseViewModel(application)
