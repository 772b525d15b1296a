/*
 * Shows guilds in a list whose header holds search, back, create, type-filter and rank controls,
 * and loads the data through ApplyGuildViewModel. The adapter is built in initView over guildList,
 * and setViewData then uses it to build the refresh helper, so initView has to run first.
 * selectedType picks the loader for pull-to-refresh, resume and the type popup. Results arrive on
 * the guild-list LiveData, which refills guildList and updates the adapter and the refresh helper.
 * An apply tap calls applyGuild, and the success LiveData then updates the returned item in place.
 */
package com.galmeto.module.entrance

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.module.R
import kotlinx.android.synthetic.main.fragment_organize.*
import web.WebActivity

class OrganizeFragment : BaseFragment<ApplyGuildViewModel>(), BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var adapter: BaseQuickAdapter<GuildListModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuildListModel>
    /**
     * 0 means no filter and loads the full list; any other value is passed to loadGuildListByType.
     * It is set only by the type popup.
     */
    var selectedType: Int = 0
    /**
     * Read once in initView, so setBackVisible has an effect only if it is called before the view
     * is created.
     */
    private var backVisible = false
    /**
     * One list shared by three users: the adapter is created over it, the observer refills it, and
     * onItemChildClick indexes it by position.
     */
    private val guildList = ArrayList<GuildListModel>()


    override fun requestLayoutId(): Int {
        return R.layout.fragment_organize
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The refresh callback uses the same selectedType choice as onResume, so a pull-to-refresh
        // keeps the active type filter.
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView,
                0, 0, false) {
            if (selectedType != 0) {
                viewModel.loadGuildListByType(selectedType)
            } else {
                viewModel.loadGuildList()
            }
        }
    }

    override fun initData(argments: Bundle?) {
    }


    /**
     * Reloads on every resume, so the list is fresh again after returning from the search, create
     * or detail pages.
     */
    override fun onResume() {
        super.onResume()
        if (selectedType != 0) {
            viewModel.loadGuildListByType(selectedType)
        } else {
            viewModel.loadGuildList()
        }
    }

    /**
     * 是否显示创建公会按钮
     */
    private var showApply = true

    override fun initView(rootView: View?) {
        val manager = LinearLayoutManager(context)
        // showApply is read here when the adapter is created, so setShowApply must be called
        // before initView for the list items to reflect it.
        adapter = GuildListAdapter(R.layout.item_guild, guildList, showApply)
        val headerView = LayoutInflater.from(context).inflate(R.layout.guild_header, null, false)
        val llGuildSearch = headerView.findViewById<LinearLayout>(R.id.llGuildSearch)!!
        val ivBack = headerView.findViewById<ImageView>(R.id.ivBack)!!
        val ivCreate = headerView.findViewById<ImageView>(R.id.ivCreate)!!
        val rlGuildType = headerView.findViewById<RelativeLayout>(R.id.rlGuildType)!!
        val tvType = headerView.findViewById<TextView>(R.id.tvType)!!
        val ivRank = headerView.findViewById<ImageView>(R.id.ivRank)!!
        val tvContent = headerView.findViewById<TextView>(R.id.tvContent)!!
        val spannableString = SpannableString(getString(R.string.guild_content))
        ivBack.setOnClickListener {
            if (activity != null) {
                requireActivity().finish()
            }
        }
        if (showApply) {
            ivCreate.visibility = View.VISIBLE
        } else {
            ivCreate.visibility = View.GONE
        }
        if (backVisible) {
            ivBack.visibility = View.VISIBLE
        } else {
            ivBack.visibility = View.GONE
        }
        // The span only styles characters 12 to 22 of guild_content: it sets a colour and removes
        // the underline, and its onClick does nothing. The string must be at least 22 characters
        // long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context!!.resources.getColor(R.color.guild_content)
                ds.isUnderlineText = false
            }
        }, 12, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvContent.text = spannableString
        llGuildSearch.setOnClickListener {
            // Passes the current showApply to the search page under is_ShowApply.
            val postcard = ARouter.getInstance().build("/guild/OrganizeSearchActivity").withBoolean("is_ShowApply", isShowApply())
            PRouter.open(mContext, postcard)
        }
        ivRank.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.RANK_GUILD
            model.title = "第一届公会战排名"
            WebActivity.start(context, model)
        }

        rlGuildType.setOnClickListener {
            // The popup opens 5dp below rlGuildType. A pick relabels tvType, loads that type and
            // stores it, so later refreshes and resumes keep the filter.
            OrganizeSelectPup(context).apply {
                setOnClickPupCallback(
                        object : OrganizeSelectPup.OnClickPupCallback {
                            override fun onClickPup(type: Int, typeName: String) {
                                tvType.text = typeName
                                viewModel.loadGuildListByType(type)
                                selectedType = type
                            }
                        }
                )
            }.showAsDropDown(rlGuildType, 0, ScreenUtils.dip2px(context, 5F))

        }
        ivCreate.setOnClickListener {
            val postcard = ARouter.getInstance().build("/guild/CreateOrEditGuild").withString("from", "create")
            PRouter.open(context, postcard)
        }
        adapter.addHeaderView(headerView)
        this.recycler_view.adapter = adapter
        this.recycler_view.layoutManager = manager
        adapter.setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.tv_apply -> {
                // Reads from the adapter's data; after setNewData(guildList) this is the same list
                // that the detail branch below indexes.
                val model = adapter!!.data[position] as GuildListModel
                viewModel.applyGuild(model, view)
            }
        }
        //公会详情
        if (view.id == R.id.rl_content) {
            val postcard = ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString("organize_id", guildList[position].getUid())
            PRouter.open(mContext, postcard)
        }
    }

    override fun observeLiveData() {
        // Clears and refills guildList in place before handing the same list back to the adapter.
        // The fetched list then goes to the refresh helper so it can end its refresh and
        // empty-view handling.
        viewModel.getGuildListLiveData().observe(this, Observer {
            guildList.clear()
            guildList.addAll(it!!)
            adapter.setNewData(guildList)
            smartRefreshHelper.onFetchDataFinish(it)
        })

        // The LiveData carries the applied model itself. Setting its status to "1" changes the
        // adapter's item in place, so notifyDataSetChanged is enough to redraw it.
        viewModel.getApplySuccessLiveData().observe(this, Observer {
            ToastUtil.show(context, "申请成功")
            it!!.setStatus("1")
            adapter.notifyDataSetChanged()
        })

        // The organize LiveData is observed but has an empty handler.
        viewModel.getOrganizeLiveData().observe(this, Observer { })
    }

    /**
     * Only stores the flag; it takes effect only if set before initView reads it.
     */
    fun setShowApply(showApply: Boolean) {
        this.showApply = showApply
    }

    fun isShowApply(): Boolean {
        return showApply
    }

    fun isBackVisible(): Boolean {
        return backVisible
    }

    fun setBackVisible(backVisible: Boolean) {
        this.backVisible = backVisible
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
