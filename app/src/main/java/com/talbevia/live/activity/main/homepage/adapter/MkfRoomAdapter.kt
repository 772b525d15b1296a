/*
 * Binds one live-room grid item after the base adapter's own binding has run. It shows the host
 * avatar as the cover, the star-level views, lock, PK and activity icons, name, location and
 * viewer count. Views are looked up from the item view on every bind. Each visibility is set in
 * both branches, so a recycled holder never keeps an icon from the previous room.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareImageView
import com.galmeto.base.widget.SquareRoundImageView

class MkfRoomAdapter : BaseLiveOptionAdapter<Any, Any>(R.layout.item_mkf_room, ArrayList()) {
    override fun convert(helper: BaseViewHolder, liveModel: LiveModel) {
        // The base binding runs first, so any view it also sets is overwritten by the code below.
        super.convert(helper, liveModel)
        val itemView = helper.itemView
        val ivCoverLive = itemView.findViewById<SquareRoundImageView>(R.id.ivCover)
        val ivGoldCover = itemView.findViewById<SquareImageView>(R.id.ivGoldCover)
        val flContainer: FrameLayout = itemView.findViewById(R.id.flBottom)
        val ivAnchorType: ImageView = itemView.findViewById(R.id.ivAnchorType)
        val flContainerParams = flContainer.getLayoutParams() as FrameLayout.LayoutParams
        val ivAnchorTypeParams = ivAnchorType.getLayoutParams() as FrameLayout.LayoutParams

        flContainer.setLayoutParams(flContainerParams)
        ivAnchorType.setLayoutParams(ivAnchorTypeParams)
        ivCoverLive.visibility = View.VISIBLE
        // Placeholder and error use the same drawable, so a failed avatar load looks the same as
        // one still loading.
        ImageLoader.with(mContext)
            .load(liveModel.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(ivCoverLive)

        val webpHuoJian = itemView.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        // The inherited setStarLevel gets the model's star level together with the two views it
        // controls.
        setStarLevel(liveModel.getStarLevel(), ivAnchorType, webpHuoJian)

        val ivLock = itemView.findViewById<ImageView>(R.id.ivLock)
        val ivPk = itemView.findViewById<ImageView>(R.id.ivPk)
        val tvActiveType = itemView.findViewById<ImageView>(R.id.ivActiveType)
        val tvAnchorName = itemView.findViewById<TextView>(R.id.tvAnchorName)
        val tvAnchorLocation = itemView.findViewById<TextView>(R.id.tvAnchorLocation)
        val tvOnlineNumber = itemView.findViewById<TextView>(R.id.tvOnlineNumber)

        // Both branches are needed because holders are reused: without the GONE branch, a lock
        // shown for a secret room would stay on a later public room.
        if (liveModel.isSecret) {
            ivLock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
        }

        tvAnchorName.text = liveModel.host.username
        val lbs = liveModel.lbs
        // TextUtils.isEmpty is true for null and for "", so either case shows the fixed fallback
        // text instead of a blank.
        tvAnchorLocation.text = if (TextUtils.isEmpty(lbs.address)) "来自火星" else lbs.address

        // Only the exact value 1 shows the icon; 0 or any other value hides it. The room-type
        // check below follows the same rule.
        ivPk.visibility = if (liveModel.getIs_on_pk() == 1) View.VISIBLE else View.GONE
        tvActiveType.visibility = if (liveModel.getRoom_type() == 1) View.VISIBLE else View.GONE

        //DIN字体
        val face = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        // The font above is read from the app's assets on every bind. createFromAsset fails if the
        // file is missing, and the !! throws if mContext is null.
        tvOnlineNumber.typeface = face
        tvOnlineNumber.text = liveModel.getWatchCount()
    }

}
