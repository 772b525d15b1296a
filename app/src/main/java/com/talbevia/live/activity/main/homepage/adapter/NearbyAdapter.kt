/*
 * Binds one nearby-user row from a NearbyModel: name, a location line that can include distance, a
 * coloured online state, a live indicator and the avatar. Three child views are registered as
 * clickable, so the adapter's child-click listener receives their ids. The live flag decides which
 * action view is shown: the live label with its animation, or the message button.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.widget.RoundImageView
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.widget.SimpleWebpView

class NearbyAdapter : BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby, ArrayList()){
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        // These registrations route taps to the adapter's item-child-click listener by view id.
        // They must run on every bind.
        helper.addOnClickListener(R.id.tv_nearby_personalletter)
        helper.addOnClickListener(R.id.cardview)
        helper.addOnClickListener(R.id.tv_nearby_isliving)

        val host = item.host
        helper.setText(R.id.tv_nearby_nickname, host.username)

        val lbs = item.lbs
        // The address is checked first, so distance is ignored without it. Example: address "A",
        // distance "3" gives "A·3km"; an empty distance gives "A"; an empty address gives the
        // fallback text.
        val address:String = when {
           TextUtils.isEmpty(lbs.address) ->  "来自火星"
            TextUtils.isEmpty(item.distance) -> lbs.address
            else -> lbs.address+"·"+item.distance+"km"
        }
        helper.setText(R.id.tv_nearby_location, address)

        helper.setText(R.id.tv_nearby_state, item.state)
        // Only online == 1 uses color_3fce84; every other value uses color_bcbcbc.
        if (item.online==1)
            helper.setTextColor(R.id.tv_nearby_state, ContextCompat.getColor(helper.itemView.context,R.color.color_3fce84))
        else
            helper.setTextColor(R.id.tv_nearby_state, ContextCompat.getColor(helper.itemView.context,R.color.color_bcbcbc))

        // The live flag is compared as the string "1", unlike the integer online flag above.
        if (item.online_live.equals("1")){
            helper.setVisible(R.id.tv_nearby_isliving,true)
            helper.setVisible(R.id.simpleWebpView,true)
            helper.setGone(R.id.tv_nearby_personalletter,false)
            // The animation resource is loaded and autoplay is switched on each time a live row is
            // bound.
            helper.itemView.findViewById<SimpleWebpView>(R.id.simpleWebpView).loadRes(R.drawable.profile_icon_liveing)
            helper.itemView.findViewById<SimpleWebpView>(R.id.simpleWebpView).setAutoPlay(true)
        }else{
            helper.setVisible(R.id.tv_nearby_personalletter,true)
            helper.setGone(R.id.tv_nearby_isliving,false)
            helper.setGone(R.id.simpleWebpView,false)
        }

        // The avatar goes into the view with id cardview, which is also registered as clickable
        // above.
        ImageLoader.with(helper.itemView.context)
            .load(host.avatar)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<RoundImageView>(R.id.cardview))
    }
}
