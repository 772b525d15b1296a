/*
 * Posts the host's note as a chat message at the end of the shared message list, then scrolls the
 * fragment's word list down to show it.
 */
package com.elnoren.chatting.ui.fragment

import android.support.v7.widget.RecyclerView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R

internal class HostNoteMessageTask(private val fragment: ChattingFragment) {

    fun run() {
        // Both hostInfo and its note must be non-null here. Otherwise !! throws
        // NullPointerException before any message is added.
        val note = fragment.hostInfo?.note!!

        ChattingManager.addMsg(ChattingManager.createNoteMsg(note))
        fragment.wordListAdapter.notifyItemInserted(ChattingManager.getMsgList().size - 1)
        val wordList = fragment.requireView().findViewById(R.id.word_list) as RecyclerView
        wordList.scrollToPosition(fragment.wordListAdapter.itemCount - 1)
    }
}
