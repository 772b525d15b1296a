/*
 * An activity with no content of its own, opened through start with an explicit intent from the
 * given activity.
 */
package com.quararen.user

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Where a new user completes their profile. */
class PerfectPersonInfoActivity : AppCompatActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PerfectPersonInfoActivity::class.java))
        }
    }
}
