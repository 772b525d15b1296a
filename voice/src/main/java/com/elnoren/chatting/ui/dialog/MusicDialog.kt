/*
 * A bottom sheet that fetches page 1 of the user's music list from NetService and shows each song
 * in a RecyclerView. bindView builds the list, attaches a LoadHelper to it and starts the load.
 * The callback refills the songs list, notifies the adapter and switches LoadHelper to its empty,
 * content or error state. The adapter reads songs directly, so that list is the only store of the
 * shown data.
 */
package com.elnoren.chatting.ui.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.NetMusciBean
import com.elnoren.chatting.net.NetService
import com.elnoren.common.core.dialog.BaseBottomDialog
import com.elnoren.common.net.Callback
import com.elnoren.common.util.LoadHelper

/**
 * The user's music list: each song's name and singer.
 */
class MusicDialog : BaseBottomDialog() {
    private val songs = ArrayList<NetMusciBean.Music>()
    private lateinit var loadHelper: LoadHelper
    private lateinit var list: RecyclerView

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_music

    override fun bindView(view: View) {
        list = view.findViewById(R.id.music_rv)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = Adapter()
        loadHelper = LoadHelper()
        loadHelper.attach(list)
        // Runs last because the callback touches list and loadHelper, both lateinit and set just
        // above.
        loadSongs()
    }

    private fun loadSongs() {
        NetService.getInstance(context!!).getMyMusicList(1, object : Callback<NetMusciBean> {
            override fun onSuccess(page: Int, data: NetMusciBean, code: Int) {
                // Cleared before adding, so a retry replaces the rows instead of appending a
                // second copy.
                songs.clear()
                songs.addAll(data.list)
                list.adapter!!.notifyDataSetChanged()
                if (songs.isEmpty()) {
                    loadHelper.showEmpty("暂无音乐", "")
                } else {
                    loadHelper.setStatus(LoadHelper.STATUS_CONTENT)
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // The retry listener calls loadSongs again, so each tap repeats the same page-1
                // request.
                loadHelper.showError(code, View.OnClickListener { loadSongs() })
            }

            // Ties the callback's liveness to isAdded, the fragment's attached state.
            override fun isAlive(): Boolean = isAdded
        })
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount(): Int = songs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_music, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.name.text = songs[position].name
            holder.singer.text = songs[position].singer
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_music_name)!!
        val singer: TextView = view.findViewById(R.id.tv_music_singer)!!
    }
}
