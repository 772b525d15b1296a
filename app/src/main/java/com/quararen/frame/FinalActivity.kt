package com.quararen.frame

import androidx.appcompat.app.AppCompatActivity

/** The framework's screen: an AppCompat activity. */
open class FinalActivity : AppCompatActivity()
