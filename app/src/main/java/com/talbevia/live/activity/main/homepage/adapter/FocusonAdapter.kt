/*
 * Fills one focus-list tile from a LiveModel: anchor name, signature, avatar cover, tile size and
 * viewer count. The base adapter's convert runs first, so values set here override whatever it put
 * in the same views.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView
import com.talbevia.live.R
import com.quararen.imageloader.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SquareImageView
import java.util.ArrayList

class FocusonAdapter:BaseLiveOptionAdapter<Any, Any>(R.layout.item_focuson,ArrayList()){
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        super.convert(helper, item)
        helper?.setText(com.wandou.live.R.id.tvAnchorName,item.host.username)
        helper?.setText(R.id.tvAnchorSignature,item.sign)

        // The default circle drawable shows both while the avatar loads and when loading fails.
        ImageLoader.with(mContext)
                .load(item.host.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<SquareImageView>(R.id.ivCover))

        var rvParams = helper.getView<RelativeLayout>(R.id.rvL).layoutParams

        // Each tile is half the screen width minus a 5 dp margin. For example, on a 1080 px screen
        // where dip2px gives 15, height and width are 540 - 15 = 525 px.
        rvParams.height =ScreenUtils.getScreenWidth(mContext) /2- ScreenUtils.dip2px(mContext,5f)

        rvParams.width =ScreenUtils.getScreenWidth(mContext) /2- ScreenUtils.dip2px(mContext,5f)

        // ivCover receives the same LayoutParams instance taken from rvL, so both views share the
        // square size set above.
        helper.getView<SquareImageView>(com.quararen.game.R.id.ivCover).layoutParams=rvParams


        // The font is read from assets on every bind. createFromAsset throws if the file is not in
        // assets.
        val typeface: Typeface = Typeface.createFromAsset(helper.itemView.context.getAssets(), "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).typeface = typeface
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text = item.watchCount
    }
}
