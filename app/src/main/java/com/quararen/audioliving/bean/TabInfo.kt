package com.quararen.audioliving.bean

import androidx.fragment.app.Fragment

/** A tab of the party page: its page, name, icon and type. */
class TabInfo {
    lateinit var fragment: Fragment
    var tabName = ""
    var drawable = 0
    var type = 0
}
