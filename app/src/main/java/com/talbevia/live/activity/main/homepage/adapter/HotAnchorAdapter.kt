/*
 * Binds live-stream cards into a RecyclerView and runs muted preview players inside them. convert
 * either shows a recharge promo card or a square anchor card. On the anchor card, when the anchor
 * is pushing a stream, the cover can give way to a TXLivePlayer taken from the players map, which
 * is keyed by adapter position. LivePlayListener switches the cover and video views for that
 * position as player events arrive. A one-time scroll listener records the first visible position
 * when scrolling stops, and resumeVisiblePlayers then pauses or resumes players around it, while
 * lifecycle callbacks pause and resume every player and setNewData discards them.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class HotAnchorAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_hot_anchor,ArrayList()),LifecycleObserver {

    /**
     * Chooses behaviour in three places: 0 allows the promo card, 0 and 1 block the scroll
     * listener, and 2 shifts player keys by one in resumeVisiblePlayers.
     */
    var liveType = 0
    private var layoutMode = 0
    var scrollListenerAttached = false

    /**
     * Listens to one player's events; position is fixed at creation, so the views and player are
     * looked up by that position each time an event arrives.
     */
    inner class LivePlayListener(var position: Int) : ITXLivePlayListener {
        override fun onPlayEvent(code: Int, bundle: Bundle?) {
            var ivImage: View? = null
            var videoView: View? = null
            var player: TXLivePlayer? = null
            // When the adapter is not attached to a RecyclerView, all three stay null and the safe
            // calls below do nothing.
            if (recyclerOf(this@HotAnchorAdapter) != null) {
                ivImage = getViewByPosition(position, R.id.ivCover)
                videoView = getViewByPosition(position, R.id.videoView)
                player = getPlayer(position)
            }

            LogUtil.d("PlayEvent--> " + liveType + "--" + code)
            when (code) {
                // On the event logged as playback start, the cover hides and the video view shows,
                // so the cover stays up until playback begins.
                2004 -> {
                    ivImage?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                    LogUtil.d("PlayEvent--> 开始播放")
                }
                2006 -> {
                    // 视频播放结束事件
                    showCoverView(ivImage, videoView, player)
                    player?.stopPlay(true)
                    // Subscribers on EventBus receive this refresh message after the player for
                    // this position has already been stopped.
                    EventBus.getDefault().post(MessageEvent("refresh"))
                    LogUtil.d("PlayEvent--> 播放结束 ")
                }

                2007 -> {
                    // loading
                    LogUtil.d("PlayEvent--> 视频播放loading ")
                }

                // On this code the cover comes back but the player is not stopped, unlike -2301,
                // which also stops it.
                2103 -> {
                    showCoverView(ivImage, videoView, player)
                    LogUtil.d("PlayEvent--> 网络断连 ")
                }

                -2301 -> {
                    showCoverView(ivImage, videoView, player)
                    player?.stopPlay(true)
                    LogUtil.d("PlayEvent--> 断网 ")
                }
            }
        }



        /**
         * Puts the cover back over the video view; either view may be null when the listener has
         * no RecyclerView.
         */
        private fun showCoverView(
            ivImage: View?, videoView: View?,
            player: TXLivePlayer?
        ) {
            ivImage?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
        }

        override fun onNetStatus(bundle: Bundle?) {}
    }

    private var playStartPosition: Int = 0
    private fun recyclerOf(hotAnchorAdapter: HotAnchorAdapter): RecyclerView? {
        return hotAnchorAdapter.recyclerView

    }

    /**
     * Stops every player and detaches its listener before clearing the map, so players bound to
     * old positions cannot keep playing or flip views of new rows; later binds create fresh
     * players through getPlayer.
     */
    override fun setNewData(list: List<LiveModel>?) {
        LogUtil.d("setNewData--> 列表重新刷新了  ${list?.size}")
        for (player in players) {
            player.value.stopPlay(true)
            player.value.setPlayListener(null)
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
        players.clear()
        super.setNewData(list)
    }

    /**
     * Filled lazily by getPlayer with at most one player per position; entries stay until
     * setNewData clears them.
     */
    @SuppressLint("UseSparseArrays")
    private val players: HashMap<Int, TXLivePlayer> = HashMap()
    fun getPlayers(): HashMap<Int, TXLivePlayer> {
        return players
    }

    protected override fun convert(holder: BaseViewHolder, item: LiveModel) {
        super.convert(holder, item)
        // layoutPosition keys the player map and the listener, and is used by the first-four check
        // below.
        var position = holder.layoutPosition

        val rlFirstCharge: RelativeLayout = holder.getView(R.id.rlFirstCharge)
        val flBottom: FrameLayout = holder.getView(R.id.flBottom)
        val ivCover: SquareRoundImageView = holder.getView(R.id.ivCover)
        val itemHot: SqareFrameLayout = holder.getView(R.id.item_hot)

        val vBack: View = holder.getView(R.id.vBack)

        // The promo card appears only when both recharge flags match, liveType is 0 and the
        // position is 0 to 3; every other row takes the anchor card branch.
        if (ConstantCacha.isXBCharge&&!ConstantCacha.isReCharge && liveType == 0 && position < 4 ) {
            val firstDailog: ImageView = holder.getView(R.id.firstDialog)
            val firstLp: ViewGroup.LayoutParams = firstDailog.layoutParams
            val ivCover1: ImageView = holder.getView(R.id.ivCover1)
            val ivCover1Lp: ViewGroup.LayoutParams = ivCover1.layoutParams

            // Sizes follow screen width: on a 1080px screen, mode 1 gives 1080/3*0.9 = 324px for
            // the avatar and 360px for the frame, while mode 0 gives 972px and 1080px; any other
            // mode keeps the current params.
            if(layoutMode == 1){
                ivCover1Lp.height = (ScreenUtils.getScreenWidth(mContext) / 3*0.9).toInt()
                ivCover1Lp.width = (ScreenUtils.getScreenWidth(mContext) / 3*0.9).toInt()

                firstLp.height = (ScreenUtils.getScreenWidth(mContext) / 3*1.0).toInt()
                firstLp.width = (ScreenUtils.getScreenWidth(mContext) / 3*1.0).toInt()

            }else if(layoutMode == 0){
                ivCover1Lp.height = (ScreenUtils.getScreenWidth(mContext)*0.9).toInt()
                ivCover1Lp.width = (ScreenUtils.getScreenWidth(mContext) *0.9).toInt()

                firstLp.height = (ScreenUtils.getScreenWidth(mContext)*1.0).toInt()
                firstLp.width = (ScreenUtils.getScreenWidth(mContext) *1.0).toInt()
            }

            val firstDialog: SimpleWebpView = holder.getView(R.id.firstDialog)
            rlFirstCharge.visibility = View.VISIBLE
            ivCover.visibility = View.GONE
            vBack.visibility = View.GONE
            flBottom.visibility = View.GONE
            ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(holder.itemView?.findViewById(R.id.ivCover1) as ImageView)
            //正常动图播放
            firstDialog.visibility = View.VISIBLE
            firstDialog.loadRes(R.drawable.first_vip_dialog)
            firstDialog.setAutoPlay(true)
            (holder.getView(R.id.ivCover1) as ImageView).layoutParams = ivCover1Lp
            (holder.getView(R.id.firstDialog) as ImageView).layoutParams = firstLp
            // The promo card is not forced square, unlike the anchor card branch.
            itemHot.isSqareView(false)
        } else {
            // Views hidden by the promo branch are shown again, since a recycled holder may still
            // carry that state.
            rlFirstCharge.visibility = View.GONE
            ivCover.visibility = View.VISIBLE
            vBack.visibility = View.VISIBLE
            flBottom.visibility = View.VISIBLE
            val ivAnchorType: ImageView = holder.getView(R.id.ivAnchorType)
            val videoView: TXCloudVideoView = holder.getView(R.id.videoView)
            val flayout: FrameLayout.LayoutParams = flBottom.layoutParams as FrameLayout.LayoutParams
            val ivH: FrameLayout.LayoutParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
            itemHot.isSqareView(true)
            ivCover.isSquareView(true)

            // Margins are set on every bind, so a reused view always gets the same values.
            flayout.bottomMargin = 0
            flayout.rightMargin = 0
            flayout.leftMargin = 0
            ivH.topMargin = 20
            ivH.rightMargin = 20
            flBottom.layoutParams = flayout
            ivAnchorType.layoutParams = ivH
            // A live player is used only for pushing, non-secret anchors; other rows hide the
            // video view and show the cover.
            if (item.is_push == 1 && !item.isSecret) {
                val player = getPlayer(position)
                videoView.visibility = View.VISIBLE
                // Half the screen width less 20dp: with a 1080px screen and 20dp = 60px, sw = 510
                // and the video view becomes 510 by 663.
                val sw: Double =
                    (ScreenUtils.getScreenWidth(holder.itemView.context) - ScreenUtils.dip2px(holder.itemView.context, 20F)).toDouble() / 2
                videoView.layoutParams.width = sw.toInt()
                videoView.layoutParams.height = (sw * 1.3).toInt()

                //设置填充模式
                player.setRenderMode(0)
                // Exceptions here are only logged, and the cover set visible above stays shown.
                try {
                    player.setPlayerView(videoView)
                    //静音播放
                    player.setMute(true)
                    item.smallSteamurl?.let {
                        // Only the second stream URL is played, so a list with one entry starts
                        // nothing; the listener is set before startPlay so the first events reach
                        // it.
                        if (item.smallSteamurl != null && item.smallSteamurl.size > 1) {
                            val url = item.smallSteamurl[1]
                            player.setPlayListener(LivePlayListener(position))
                            player.startPlay(url, 1)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("播放器设置异常!")
                    e.printStackTrace()
                }
            } else {
                videoView.visibility = View.GONE
                ivCover.visibility = View.VISIBLE

            }

            holder.itemView?.findViewById<ImageView>(R.id.ivCover)?.let {
                it.visibility = View.VISIBLE
                ImageLoader.with(mContext)
                    .load(item.host.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle)
                    .into(holder.itemView?.findViewById(R.id.ivCover) as ImageView)
            }

            holder.itemView?.findViewById<TextView>(R.id.tvAnchorName)?.text =
                item.host?.username //主播名称
            // An empty or missing address falls back to a fixed text.
            holder.itemView?.findViewById<TextView>(R.id.tvAnchorLocation)?.text =
                if (TextUtils.isEmpty(item.lbs?.address)) "来自火星" else item.lbs?.address //主播位置
            val tvpk = holder.itemView?.findViewById<ImageView>(R.id.ivPk)//主播是否在PK中
            tvpk?.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
            val tvacc = holder.itemView?.findViewById<ImageView>(R.id.ivActiveType)//主播是否有活动
            tvacc?.visibility =
                if (item.is_activity == 1) View.VISIBLE else View.GONE
            // The font is loaded from assets on every bind.
            val face = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            holder.itemView?.findViewById<TextView>(R.id.tvOnlineNumber)?.typeface =
                face//在线人数
            holder.itemView?.findViewById<TextView>(R.id.tvOnlineNumber)?.text = item.watchCount //热门值
            holder.itemView.requestLayout()
            // Called on every bind; its own checks make it install the scroll listener at most
            // once.
            attachScrollListener()

            LogUtil.d("直播间最下部所有 ${item.host?.username} --- ${item.is_push}--$position")

        }
    }

    /**
     * A recycled holder's view goes to another position: the player of the position it leaves stops,
     * so only the new position's player shows in it. A later bind of that position starts it again.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        players[holder.layoutPosition]?.stopPlay(true)
    }

    /**
     * Same effect as setLayoutMode; layoutMode is read only by convert's promo branch, so rows
     * need a rebind to resize.
     */
    fun restoreLayoutMode(layoutMode: Int) {
        this.layoutMode = layoutMode
    }

    fun setLayoutMode(layoutMode: Int) {
        this.layoutMode = layoutMode
    }

    fun getLayoutMode(): Int {
        return layoutMode
    }


    /**
     * Changing liveType after the scroll listener is attached does not remove that listener.
     */
    fun restoreLiveType(liveType: Int) {
        this.liveType = liveType
    }

    fun attachScrollListener() {
        // Installs the listener at most once, only for liveType other than 0 and 1, and only after
        // the adapter has a RecyclerView; an early return leaves the flag false, so a later bind
        // retries.
        if (scrollListenerAttached) return
        // live types 0 and 1 do not resume players on scroll
        if (liveType == 0 || liveType == 1) return

        if (recyclerView == null) {
            LogUtil.d("recyclerView == null")
            return
        }

        scrollListenerAttached = true
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.d("ScrollListener onScrollStateChanged---> " + newState + "--" + liveType)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                // getChildAt(0) is the first attached child, and its adapter position becomes the
                // window start; with no child, the previous start is kept.
                val firstItemView = recyclerView.layoutManager!!.getChildAt(0)
                if (firstItemView != null) {
                    playStartPosition = recyclerView.layoutManager!!.getPosition(firstItemView)
                    LogUtil.d("ScrollListener playStartPosition---> " + playStartPosition + "--" + liveType)
                }
                resumeVisiblePlayers()
            }
        })
    }

    /**
     * Keys from playStartPosition to playStartPosition + 8 are candidates and all others pause:
     * with start 3, keys 3 to 11 may resume and key 12 pauses.
     */
    fun resumeVisiblePlayers() {
        for (player in players) {
            if (player.key < playStartPosition || player.key > playStartPosition + 8) {
                player.value.pause()
                continue
            }
            LogUtil.d("playOnly key2 从此索引开始恢复播放 $playStartPosition -type- $liveType")
            var key = player.key
            // For liveType 2 the player key is one ahead of the data index, so key 5 checks
            // data[4].
            if(liveType ==2){
                key --
            }
            // A key past the end of the data list, or a row whose anchor is not pushing, leaves
            // that player in its current state.
            if (data.size > key){
                if (data[key].is_push == 1) {
                    LogUtil.d("playOnly key3 恢复播放 " + data[key].host.username)
                    player.value.resume()
                }
            }

        }
    }

    /**
     * Runs only when this adapter is added as an observer to a lifecycle; it pauses every player
     * without removing any.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtil.d("HotAnchorAdapter--pause size ${players.size}-- ${liveType}")
        for (player in players) {
            player.value.pause()
            LogUtil.d("HotAnchorAdapter--pauseing")
        }
    }

    /**
     * Resumes every player, including those outside the visible window, unlike
     * resumeVisiblePlayers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.d("HotAnchorAdapter--resume size ${players.size}-- ${liveType}")
        for (player in players) {
            player.value.resume()
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
    }

    /**
     * Sets the window start used by resumeVisiblePlayers; the scroll listener overwrites it the
     * next time scrolling becomes idle.
     */
    fun setPlayStartPosition(playStartPosition: Int) {
        this.playStartPosition = playStartPosition
    }

    fun getPlayStartPosition(): Int {
        return playStartPosition
    }

    /**
     * Returns the player for a position, creating it with the application context and storing it
     * on first request, so repeated binds of a position reuse one player.
     */
    fun getPlayer(position: Int): TXLivePlayer {
        val value = players[position]

        LogUtil.d("getPlayer--> position $position")
        LogUtil.d("getPlayer--> Player $value")
        LogUtil.d("getPlayer--> playerhashMap.size ${players.size}")
        return if(value!=null){
            value
        }else{
            LogUtil.d("getPlayer--> value == null")
            val trtcVodPlayer = TXLivePlayer(AppCache.getContext()!!)
            players[position] = trtcVodPlayer
            trtcVodPlayer
        }
    }
}
