/*
 * Binds each MomentVideo page of a vertical video list: a cover layout, the author row, and the
 * like, share, gift and follow counters and buttons. Every button hands the bound item to a host
 * callback together with a completion lambda, and the adapter repaints only when the host calls
 * that lambda back. The completions read counts from the item, so the host is expected to update
 * the item before calling them. Follow completion also changes every loaded item by the same
 * author.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView
import de.hdodenhof.circleimageview.CircleImageView

class MomentVideoAdapter(private val lifecycleVideoView: LifecycleVideoView) : CommonVideoAdapter<MomentVideo>(lifecycleVideoView) {

    /**
     * The completion re-reads item.gift_num, so the host raises that field first; the gift count
     * label then shows the new value.
     */
    var giftCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    var shareCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    var followCallback: ((MomentVideo, ((MomentVideo) -> Unit)) -> Unit)? = null
    /**
     * The Boolean is the requested star state, the opposite of the item's current isIs_star. The
     * adapter ignores both values passed to the completion and repaints from isStar and
     * item.like_num.
     */
    var likeCallback: ((MomentVideo, isStar: Boolean, ((MomentVideo, MomontLike) -> Unit)) -> Unit)? = null
    /**
     * Fired with no arguments on every like tap, just before likeCallback.
     */
    var likeToggleCallback: (() -> Unit)? = null

    /**
     * The cover is inflated unattached; the base adapter decides where it goes.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        return LayoutInflater.from(mContext).inflate(R.layout.item_moment_cover, parent, false)
    }

    override fun getItemCount(): Int {
        // The count matches data.size when isNeedNotMaxItem is set (a screen of one video), or when
        // isXBCharge is set and isReCharge is not; in every other case it reports Int.MAX_VALUE.
        if (!isNeedNotMaxItem && (!ConstantCacha.isXBCharge || ConstantCacha.isReCharge)) {
            return Integer.MAX_VALUE
        }
        return data.size
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: MomentVideo?) {
        // The base binding runs even for a null item; only this class's own binding is skipped.
        super.convert(helper, item)
        if (item==null)return
        helper.itemView.tag = item.id
        bindViews(helper, item)
    }

    /**
     * A double tap goes through the like button's own listener, so it also un-likes a video that
     * is already liked.
     */
    override fun doubleClickCall(helper: BaseViewHolder, item: MomentVideo): Boolean {
        val imageLike = helper.itemView.findViewById<ImageView>(R.id.ivLike)
        imageLike.performClick()
        return true
    }

    fun bindViews(helper: BaseViewHolder, item: MomentVideo) {
        helper.addOnClickListener(R.id.ivOwerAvatar)
        ImageLoader.with(mContext)
                .load(item.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar))
        // Hidden for followed authors and for the viewer's own videos; for example, a uid of "42"
        // matches a user id of 42 through toString.
        helper.itemView.findViewById<TextView>(R.id.ivFollow).visibility =
                if (item.isIs_follow || item.uid == UserInfoManager.getUserId().toString()) View.GONE else View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = "@" + item.nickname
        helper.itemView.findViewById<ImageView>(R.id.ivLike).isSelected = item.isIs_star
        helper.itemView.findViewById<TextView>(R.id.tvLike).text = item.like_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = item.share_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvGiftCount).text = item.gift_num.toString()
        // A live author overrides the rule above: the button is shown even if followed or owned,
        // and it carries the live label and background.
        if (item.isOn_live) {
            helper.itemView.findViewById<TextView>(R.id.ivFollow).visibility= View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.ivFollow).setBackgroundResource(R.drawable.shape_video_viewing)
            helper.itemView.findViewById<TextView>(R.id.ivFollow).text = "直播中"
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).visibility= View.VISIBLE
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).loadRes(R.drawable.webp_moment_living)
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).setAutoPlay(true)
        } else {
            // This branch restores the follow look but keeps the visibility chosen above.
            helper.itemView.findViewById<TextView>(R.id.ivFollow).setBackgroundResource(R.drawable.shape_video_follow)
            helper.itemView.findViewById<TextView>(R.id.ivFollow).text = "关注"
            helper.itemView.findViewById<SimpleWebpView>(R.id.webLiving).visibility= View.GONE
        }

        helper.itemView.findViewById<TextView>(R.id.ivFollow)
                .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps on an already followed author do nothing, which includes the live-state
                // button shown for followed authors.
                if (item.isIs_follow) return
                followCallback?.invoke(item) {
                    // Every loaded video whose uid matches the one the host passed back is marked
                    // followed. Those rows then hide the button when they are next bound.
                    mData.forEach { momentVideo ->
                        if (momentVideo.uid == it.uid) {
                            momentVideo.isIs_follow = true
                        }
                    }
                    // The button disappears at once and the follow animation plays in its place.
                    helper.itemView.findViewById<TextView>(R.id.ivFollow).visibility = View.GONE
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                            .loadRes(R.drawable.webp_video_follow)
                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                            .setAutoPlay(true,object :AnimationListener{
                                override fun onAnimationStart(drawable: AnimatedDrawable2?) {

                                }

                                override fun onAnimationReset(drawable: AnimatedDrawable2?) {

                                }

                                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

                                }

                                override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {

                                }

                                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                    // The animation view is hidden 1000 ms after the animation
                                    // stops, so its last frame stays on screen for a second.
                                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                                            .postDelayed(object :Runnable{
                                                override fun run() {
                                                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).visibility = View.GONE

                                                }
                                            },1000)

                                }
                            })
                }
            }
        })

        helper.itemView.findViewById<ImageView>(R.id.ivGift)
                .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                giftCallback?.invoke(item) {
                    helper.itemView.findViewById<TextView>(R.id.tvGiftCount).text = item.gift_num.toString()
                }
            }
        })

        helper.itemView.findViewById<ImageView>(R.id.ivLike)
                .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The adapter never writes item.isIs_star. The next tap starts from whatever value
                // the host left in it.
                var isStar = !item.isIs_star
                likeToggleCallback?.invoke()
                likeCallback?.invoke(item, isStar) { m, l ->
                    helper.itemView.findViewById<ImageView>(R.id.ivLike)?.isSelected = isStar
                    helper.itemView.findViewById<TextView>(R.id.tvLike)?.text = item.like_num.toString()
                }
            }
        })

        helper.itemView.findViewById<ImageView>(R.id.ivShare)
                .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The completion only repaints; the host is expected to raise item.share_num
                // before calling it.
                shareCallback?.invoke(item) {
                    // The host raises the share count once the share completes.
                    helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = item.share_num.toString()
                }
            }
        })

    }
}
