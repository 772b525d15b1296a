package com.quararen.comp_cardswipe

import androidx.fragment.app.Fragment

/** The 音遇 page. */
class MeetFragment : Fragment()
