/*
 * A bare fragment, created through newInstance, that adds no views or behavior.
 */
package com.quararen.user

import androidx.fragment.app.Fragment

/** The 我的 page. */
class MineFragment : Fragment() {
    companion object {
        fun newInstance(): Fragment = MineFragment()
    }
}
