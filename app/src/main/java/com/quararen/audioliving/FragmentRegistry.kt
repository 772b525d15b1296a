package com.quararen.audioliving

import androidx.fragment.app.Fragment

/** The audio-living pages that are made. */
object FragmentRegistry {
    val fragments = ArrayList<Fragment>()
}
