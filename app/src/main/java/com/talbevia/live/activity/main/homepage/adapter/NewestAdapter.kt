/*
 * Binds one newest-anchor row on top of the base adapter's binding: name, location, viewer count
 * in the asset font, a circular avatar and a lock icon for secret rooms. A charge view is
 * registered for child clicks. The first two positions can also show a lock overlay, chosen by two
 * global flags in ConstantCacha.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.env.ConstantCacha

class NewestAdapter : BaseLiveOptionAdapter<Any, Any>(R.layout.item_newest_anchor, ArrayList()){

    override fun convert(helper: BaseViewHolder, liveModel: LiveModel) {
        super.convert(helper, liveModel)
        // Taps on ivToCharge reach the adapter's child-click listener under this id.
        helper.addOnClickListener(R.id.ivToCharge)
        val host = liveModel.getHost()
        helper.setText(R.id.tvAnchorName, host.getUsername())

        val lbs = liveModel.getLbs()
        // An empty or null address falls back to the fixed text.
        helper.setText(R.id.tvAnchorLocation, if (TextUtils.isEmpty(lbs.address)) "来自火星" else lbs.address)

        val face = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        val tvOnlineNumber = helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber)
        tvOnlineNumber.typeface = face
        tvOnlineNumber.text = liveModel.getWatchCount()

        // This uses a circular placeholder, unlike the square one in the room grid.
        ImageLoader.with(mContext)
                .load(host.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<ImageView>(R.id.ivCover))
        if(liveModel.isSecret){
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility=View.GONE
        }
        // layoutPosition is the holder's current position in the layout, read at bind time.
        val position = helper.layoutPosition
        // Example: isXBCharge true and isReCharge false shows lockIcon on rows 0 and 1, but not on
        // row 2. Any other flag combination hides it on every row.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && (position == 0 || position== 1)){
            helper.getView<LinearLayout>(R.id.lockIcon).visibility = View.VISIBLE
        }else{
            helper.getView<LinearLayout>(R.id.lockIcon).visibility = View.GONE
        }
    }
}
