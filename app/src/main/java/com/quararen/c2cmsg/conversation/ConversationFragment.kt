package com.quararen.c2cmsg.conversation

import androidx.fragment.app.Fragment

/** The 消息 page. */
class ConversationFragment : Fragment()
