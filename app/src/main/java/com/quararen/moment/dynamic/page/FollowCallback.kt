package com.quararen.moment.dynamic.page

import com.galmeto.base.bean.MomentVideo

/** Follows a video's owner; once the server agrees, the moment is marked followed and the row told. */
class FollowCallback(private val momentVideoVm: MomentVideoVm) : (MomentVideo, (MomentVideo) -> Unit) -> Unit {
    override fun invoke(moment: MomentVideo, call: (MomentVideo) -> Unit) {
        momentVideoVm.follow(moment) {
            moment.isIs_follow = true
            call(moment)
        }
    }
}
