/*
 * Each of the three loaders picks a LivingReposity source, and all of them share load. load passes
 * the result to the list's PagingHelper: onLoaded replaces the list on page 1 and appends on later
 * pages, while onFailed steps the page back.
 */
package com.quararen.base.commonbz

import android.annotation.SuppressLint
import android.app.Application
import com.quararen.base.PagingHelper
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.manager.UserStore
import com.quararen.base.service.LivingReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

/** Party rooms for the room lists: all rooms by page, the user's collected ones, or those of one type. */
class RoomListVm(application: Application) : BaseViewModel(application) {
    /**
     * The caller must already have set pagingHelper.currentPage to the same page, as
     * RecyclerFragment.loadPage does, so that onLoaded knows whether to replace or append.
     */
    fun loadRoomsByPage(page: Int, pagingHelper: PagingHelper<PartyRoomItemBean>) {
        load(getRepo(LivingReposity::class.java).getRooms(page), pagingHelper)
    }

    /**
     * Asks for the rooms collected by the signed-in user, using the id from UserStore.
     */
    fun loadRooms(pagingHelper: PagingHelper<PartyRoomItemBean>) {
        load(getRepo(LivingReposity::class.java).getCollectedRooms(UserStore.getUserId()), pagingHelper)
    }

    fun loadRoomsByType(type: String, pagingHelper: PagingHelper<PartyRoomItemBean>) {
        load(getRepo(LivingReposity::class.java).getRoomsByType(type), pagingHelper)
    }

    @SuppressLint("CheckResult")
    private fun load(rooms: Observable<List<PartyRoomItemBean>>, pagingHelper: PagingHelper<PartyRoomItemBean>) {
        // Both branches clear the loading flag, so the next scroll to the end can load again. For
        // example, a failure while loading page 3 sets currentPage back to 2.
        rooms.subscribe({ pagingHelper.onLoaded(it) }, {
            pagingHelper.onFailed()
            it.printStackTrace()
        })
    }
}
