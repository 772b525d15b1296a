package com.galmeto.module.chat.conv

import androidx.fragment.app.Fragment

/** The message tab's page. */
class ConversationListFragment : Fragment()
