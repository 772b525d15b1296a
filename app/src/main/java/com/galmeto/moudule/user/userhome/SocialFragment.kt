/*
 * Shows a user's photos, videos and moments in three horizontal lists, each with a header row that
 * opens the full album or the moment page. initView creates the adapters and wires every click
 * handler; these handlers read the shared userInfo field. That field is filled from outside by
 * setUserInfo, which only stores it, or by showUserInfo, which also switches section visibility
 * and loads the adapters. showUserInfo therefore needs initView to have run first, because the
 * adapters are lateinit and requireView needs the fragment's view. Items with status "1" (under
 * review) only show a toast and are left out of the list handed to the viewer.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MomentAdapter
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter

class SocialFragment : BaseFragment<MeViewModel>() {
    /**
     * Assigned in initView. Calling showUserInfo before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var momentAdapter: MomentAdapter
    /**
     * Null until setUserInfo or showUserInfo sets it. Each click handler checks it, so taps before
     * data arrives do nothing or show a loading toast.
     */
    private var userInfo: UserHomePageModel? = null
    override fun requestLayoutId(): Int {
        return R.layout.fragment_social
    }

    override fun initView(rootView: View?) {
        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        momentAdapter = MomentAdapter()

        // Ignores the tapped position, so any moment item opens the same moment page for the whole
        // user.
        momentAdapter.setOnItemClickListener { adapter, view, position ->
            if(userInfo != null){
                openMomentDetail()
            }
        }
        photoAdapter.setOnItemClickListener { adapter, view, position ->
            if(userInfo != null){
                // Position indexes the unfiltered photo list, which is what showUserInfo gives the
                // adapter.
                var  photo = userInfo!!.photo[position]
                // status "1": the item is still under review
                if(photo.status =="1"){
                    ToastUtil.show(AppCache.getContext(),"相片审核中")
                }else{
                    // Items under review are dropped and the position is recomputed in the
                    // filtered list. With photos [A(status 1), B, C], tapping C at position 2
                    // sends [B, C] with position 1.
                    var photoList:MutableList<PhotoOrVideoBeen> =java.util.ArrayList()

                    userInfo!!.photo.forEach {
                        if(it.status!="1"){
                            photoList.add(it)
                        }
                    }

                    PRouter.open(context, ARouter.getInstance().build("/ImgList/albumPhotoList")
                        .withObject("img_lists",photoList)
                        .withInt("position",photoList.indexOf(userInfo!!.photo[position])))
                }
            }

            }
        // Same flow as photos, using the video list and the small-video viewer.
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            if(userInfo != null){
                var  video = userInfo!!.video[position]
                if(video.status =="1"){
                    ToastUtil.show(AppCache.getContext(),"视频审核中")
                }else{
                    var videoList:MutableList<PhotoOrVideoBeen> =java.util.ArrayList()

                    userInfo!!.video.forEach {
                        if(it.status!="1"){
                            videoList.add(it)
                        }
                    }

                    PRouter.open(context, ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                        .withObject("video_lists",videoList)
                        .withInt("position",videoList.indexOf(userInfo!!.video[position])))
                }
            }

            }
        // Each RecyclerView gets its own LinearLayoutManager because one instance cannot be
        // attached to two RecyclerViews.
        var llm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto)!!.layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto)!!.adapter = photoAdapter

        llm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.icvVideo)!!.layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.icvVideo)!!.adapter = videoAdapter

        llm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvRelease)!!.layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.rcvRelease)!!.adapter = momentAdapter

        // Opens the album page for this user's photos. While userInfo is null, it shows the
        // loading toast instead.
        requireView().findViewById<RelativeLayout>(R.id.rlPhoto)!!.setOnClickListener {
            if (userInfo != null) {
                PRouter.open(context, ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType","photo")
                    .withString("uid",userInfo!!.uid.toString()))

            } else {
                ToastUtil.show(context,"正在获取数据")
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlVideo)!!.setOnClickListener {
            if (userInfo != null) {
                PRouter.open(context, ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType","video")
                    .withString("uid",userInfo!!.uid.toString()))
            } else {
                ToastUtil.show(context,"正在获取数据")
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlRelease)!!.setOnClickListener {
            if (userInfo != null) {
               openMomentDetail()
            } else {
                ToastUtil.show(context,"正在获取数据")
            }
        }
    }

    /**
     * Only stores the model; the UI is not refreshed until showUserInfo runs.
     */
    fun setUserInfo(userinfo: UserHomePageModel?){
        userInfo = userinfo
    }

    fun getUserInfo():UserHomePageModel?{
        return userInfo
    }

    /**
     * Does nothing when userInfo is null. Passes the uid and nickname to the moment page.
     */
    fun openMomentDetail(){
        userInfo?.let {
            PRouter.open(mContext, ARouter.getInstance().build("/Moment/MomentDetailsActivity")
                .withString("uid", userInfo!!.uid.toString())
                .withString("name", userInfo!!.nickname))
        }
    }
    fun showUserInfo(uInfo: UserHomePageModel) {
        userInfo = uInfo
        // Nothing to show: display the empty placeholder instead of the content
        if (uInfo.photo_num == 0 && uInfo.video_num == 0 && (uInfo.moment?.count ?: 0) == 0) {
            requireView().findViewById<LinearLayout>(R.id.llBack)!!.visibility = View.VISIBLE
            // INVISIBLE keeps the content's space in the layout. Section visibilities are left as
            // they were in this branch.
            requireView().findViewById<LinearLayout>(R.id.llContent)!!.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvReleaseNum)!!.text = (uInfo.moment?.count ?: 0).toString()
            requireView().findViewById<TextView>(R.id.tvPhotoNum)!!.text = uInfo.photo_num.toString()
            requireView().findViewById<TextView>(R.id.tvVideoNum)!!.text = uInfo.video_num.toString()
            requireView().findViewById<LinearLayout>(R.id.llBack)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llContent)!!.visibility = View.VISIBLE
            // Empty sections are hidden one by one when at least one other section has items; the
            // others are shown, since an earlier call may have hidden them.
            if (uInfo.photo_num == 0) {
                requireView().findViewById<RelativeLayout>(R.id.rlPhoto)!!.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcvPhoto)!!.visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlPhoto)!!.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcvPhoto)!!.visibility = View.VISIBLE
            }
            if (uInfo.video_num == 0) {
                requireView().findViewById<RelativeLayout>(R.id.rlVideo)!!.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.icvVideo)!!.visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlVideo)!!.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.icvVideo)!!.visibility = View.VISIBLE
            }
            if((uInfo.moment?.count ?: 0)==0){
                requireView().findViewById<RelativeLayout>(R.id.rlRelease)!!.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcvRelease)!!.visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlRelease)!!.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcvRelease)!!.visibility = View.VISIBLE
            }
        }

        // Runs in both branches. A null list skips its adapter, so that adapter keeps its previous
        // data.
        if (uInfo.photo != null)
            photoAdapter.setNewData(uInfo.photo)
        if (uInfo.video != null)
            videoAdapter.setNewData(uInfo.video)
        // Moments load only when both the moment object and its list are non-null; the count shown
        // above can differ from the list size.
        if (uInfo.moment != null && uInfo.moment?.list !=null)
            momentAdapter.setNewData(uInfo.moment!!.list)
    }

    /**
     * Left empty; data arrives through setUserInfo and showUserInfo rather than through arguments
     * or observed LiveData.
     */
    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
