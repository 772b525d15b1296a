package com.quararen.audioliving.fragment

import androidx.fragment.app.Fragment

/** The 圈子 page of the party tab. */
class PersonRoomFragment : Fragment() {
    companion object {
        fun newInstance() = PersonRoomFragment()
    }
}
