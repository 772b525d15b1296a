/*
 * Shows the gift panel: it builds the receiver list, switches between the luck, common, chest,
 * guard and pack tabs, and sends the chosen gift to the selected receivers. A single index (0
 * common, 1 pack, 2 luck, 3 guard, 4 chest) is shared by selectTab, currentTab,
 * GiftManager.getGift and the dispatch in sendGift. ViewPager pages use a different order, so page
 * changes and tab clicks translate between the two. In mode 2 a guard page is added, and each send
 * uses the "DT" network call that takes only the first receiver's id. In other modes all selected
 * receivers go out as one JSON object.
 */
package com.elnoren.gift.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.common.util.ImageLoader;
import com.elnoren.common.util.ToastUtils;
import com.elnoren.common.util.UserManager;
import com.elnoren.common.core.BaseFragment;
import com.elnoren.common.web.WebActivity;
import com.elnoren.gift.R;
import com.elnoren.gift.request.ChestGiftRequest;
import com.elnoren.gift.request.CommonGiftRequest;
import com.elnoren.gift.request.LuckGiftRequest;
import com.elnoren.gift.request.PackGiftRequest;
import com.elnoren.gift.GiftManager;
import com.elnoren.gift.adapter.GiftViewPagerAdapter;
import com.elnoren.gift.adapter.ReceiverAdapter;
import com.elnoren.gift.callback.GiftCallback;
import com.elnoren.gift.callback.GiftSelectListener;
import com.elnoren.gift.callback.GiftSendListener;
import com.elnoren.gift.bean.ChestGiftBean;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.bean.GiftLuckBean;
import com.elnoren.gift.net.NetService;
import com.elnoren.gift.view.ChestGiftSendButton;
import com.elnoren.gift.view.GiftCountPopup;
import com.elnoren.gift.view.LuckGiftSendButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends BaseFragment implements View.OnClickListener,
        ChestGiftSendButton.ChestSendListener, LuckGiftSendButton.LuckSendListener {

    private ViewPager viewPager;
    private TextView luckTab;
    private TextView commonTab;
    private TextView packTab;
    private TextView guardTab;
    private TextView chestTab;
    private TextView sendView;
    private TextView moneyView;
    private TextView allSelectedView;
    private RecyclerView userRecycler;
    private ReceiverAdapter userAdapter;
    private BaseChildFragment packFragment;
    private BaseChildFragment guardFragment;
    private TextView sumView;
    /**
     * Number of gifts per receiver, reset to 1 by every tab switch. The value -1 stands for the
     * pack option "全部" and is replaced in sendGift by the gift's own number.
     */
    private int sendCount;
    /**
     * Receivers shown in the panel; getSelectedReceivers reads the selection flags of these
     * entries.
     */
    private List<GiftInfoBean.ListBean> receiverList = new ArrayList<>();
    /**
     * Choices offered by the count popup; selectTab refills it per tab.
     */
    private List<String> counts = new ArrayList<>();
    /**
     * Host callback for recharge, exchange and reward history clicks; it is also handed to every
     * gift request. It may be null, and the clicks then do nothing.
     */
    private GiftSendListener sendListener;

    public void setSendListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * The list returned by getSelectedReceivers; each call makes a new one, so a send's requests
     * keep the receivers it was sent to.
     */
    private List<GiftInfoBean.ListBean> selectedUsers = new ArrayList<>();
    private LinearLayout numLayout;
    private TextView payView;

    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_gift_all;
    }

    @Override
    public void initViews(View view) {
        sumView = view.findViewById(R.id.tv_sum);
        numLayout = view.findViewById(R.id.ll_num);
        payView = view.findViewById(R.id.tv_pay);
        userRecycler = view.findViewById(R.id.rv_user);
        viewPager = view.findViewById(R.id.vp_fragment);
        chestSendButton = view.findViewById(R.id.bt_chest_send);
        moneyView = view.findViewById(R.id.tv_money);
        luckTab = view.findViewById(R.id.tv_tab_luck);
        commonTab = view.findViewById(R.id.tv_tab_common);
        packTab = view.findViewById(R.id.tv_tab_pack);
        sendView = view.findViewById(R.id.tv_send);
        allSelectedView = view.findViewById(R.id.iv_all_selected);
        micLayout = view.findViewById(R.id.ll_mic);
        userInfoLayout = view.findViewById(R.id.ll_user_info);
        faceView = view.findViewById(R.id.iv_face);
        nickNameView = view.findViewById(R.id.tv_nick_name);
        contentLayout = view.findViewById(R.id.ll_content);
        luckSendButton = view.findViewById(R.id.bt_luck_send);
        rewardHistoryView = view.findViewById(R.id.tv_reward_history);
        packTotalView = view.findViewById(R.id.tv_pack_total);
        explainView = view.findViewById(R.id.tv_explain);


        guardTab = view.findViewById(R.id.tv_tab_guard);
        chestTab = view.findViewById(R.id.tv_tab_chest);

        guardTab.setOnClickListener(this);
        explainView.setOnClickListener(this);
        rewardHistoryView.setOnClickListener(this);
        allSelectedView.setOnClickListener(this);
        payView.setOnClickListener(this);
        luckTab.setOnClickListener(this);
        commonTab.setOnClickListener(this);
        packTab.setOnClickListener(this);
        sendView.setOnClickListener(this);
        numLayout.setOnClickListener(this);
        chestTab.setOnClickListener(this);
        //初始化用户列表
        userAdapter = new ReceiverAdapter(getContext());
        // Keeps the all-selected toggle in step when single receivers are ticked or unticked in
        // the adapter.
        userAdapter.setSelectionListener(new ReceiverAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<GiftInfoBean.ListBean> list) {
                if (userAdapter.isAllSelected())
                    allSelectedView.setSelected(true);
                else
                    allSelectedView.setSelected(false);
            }
        });
        userRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        userRecycler.setAdapter(userAdapter);
        // Runs after the adapter exists, because updateReceivers may hand the list to it.
        updateReceivers();
        //初始化tab
        if (GiftManager.getInstance().getMode() == 2) {
            guardTab.setVisibility(View.VISIBLE);
            viewPager.setOffscreenPageLimit(5);
            viewPager.setAdapter(new GiftViewPagerAdapter(getChildFragmentManager(), 5));
        } else {
            guardTab.setVisibility(View.GONE);
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(new GiftViewPagerAdapter(getChildFragmentManager(), 4));
        }

        // The pager opens on page 0, which is the luck tab, so the tab state is set to match.
        selectTab(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps a page position to a tab index. For example, page 3 is guard (index 3) in
                // mode 2 but pack (index 1) otherwise, and page 4 exists only in mode 2.
                if (i == 0)
                    selectTab(2);
                if (i == 1)
                    selectTab(0);
                if (i == 2) {
                    selectTab(4);
                }
                if (i == 3) {
                    if (GiftManager.getInstance().getMode() == 2)
                        selectTab(3);
                    else
                        selectTab(1);
                }
                if (i == 4)
                    selectTab(1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * In mode 2 the panel never targets the room's receiver list. Otherwise it reports whether the
     * GiftManager user id appears among the receivers. When auto-select is on, it pre-selects that
     * entry as a side effect, before returning on the first match.
     */
    private boolean isSelfTarget() {
        if (GiftManager.getInstance().getMode() == 2)
            return false;

        for (int i = 0; i < receiverList.size(); i++) {
            if (receiverList.get(i).getUser_id() == (GiftManager.getInstance().getUserId())) {
                if (GiftManager.getInstance().isAutoSelect())
                    receiverList.get(i).setSelected(true);
                return true;
            }
        }
        return false;
    }

    private LinearLayout contentLayout;
    private LuckGiftSendButton luckSendButton;
    private TextView rewardHistoryView;
    private TextView packTotalView;
    private TextView explainView;
    private ChestGiftSendButton chestSendButton;

    /**
     * Rebuilds receiverList from GiftManager. Either it shows the mic receivers in the recycler,
     * or it replaces them with one pre-selected entry for the single user described by
     * GiftManager.
     */
    private void updateReceivers() {
        receiverList.clear();
        receiverList.addAll(GiftManager.getInstance().getReceivers());

        if (isSelfTarget()) {
            contentLayout.setSelected(false);
            micLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);

            // Drops the logged-in user's own entry so they do not appear as a receiver.
            for (GiftInfoBean.ListBean user : receiverList) {
                if (user.getUser_id() ==
                        UserManager.ShareDefaults.getUserInfo().getUser_id()) {
                    receiverList.remove(user);
                    // The break is required: removing from a list inside a for-each and then
                    // continuing would throw ConcurrentModificationException.
                    break;
                }
            }

            userAdapter.setData(receiverList);
        } else {
            contentLayout.setSelected(true);
            ImageLoader.INSTANCE.load(getHostActivity(), GiftManager.getInstance().getFace(), faceView, R.drawable.common_avter_placeholder);
            nickNameView.setText(GiftManager.getInstance().getNickname());
            userInfoLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.GONE);
            // Single-target case: the list holds only this synthetic entry, marked selected and
            // given type 9, so getSelectedReceivers returns it without any user action.
            GiftInfoBean.ListBean user = new GiftInfoBean.ListBean();
            user.setSelected(true);
            user.setNickname(GiftManager.getInstance().getNickname());
            user.setUser_id(GiftManager.getInstance().getUserId());
            user.setFace(GiftManager.getInstance().getFace());
            user.setType(9);
            receiverList.clear();
            receiverList.add(user);
        }
    }

    /**
     * Index of the active tab, in the same numbering used as the gift type in sendGift.
     */
    private int currentTab;
    private LinearLayout micLayout;
    private LinearLayout userInfoLayout;
    private ImageView faceView;
    private TextView nickNameView;

    /**
     * Updates the tab highlights, the visible controls, the balance text, the count options and
     * the pay label for the given tab index. It also resets the count to 1. Any index outside 0–4
     * only updates currentTab.
     */
    private void selectTab(int index) {
        currentTab = index;
        if (index == 2) {
            chestTab.setSelected(false);
            luckTab.setSelected(true);
            commonTab.setSelected(false);
            packTab.setSelected(false);
            guardTab.setSelected(false);
            moneyView.setSelected(false);
            // The luck tab alone shows the lucky balance and labels the pay button "兑换>". onClick
            // reads this label to choose between onExchange and onRecharge.
            payView.setText("兑换>");
            sumView.setText("1");
            sendCount = 1;
            numLayout.setVisibility(View.GONE);
            chestSendButton.setVisibility(View.GONE);
            moneyView.setText(String.valueOf(GiftManager.getInstance().getLuckyBalance()));
            counts.clear();
            // The count picker is hidden on this tab, so sends use a count of 1 unless another
            // control changes it.
            counts.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            rewardHistoryView.setVisibility(View.VISIBLE);
            packTotalView.setVisibility(View.GONE);
            explainView.setVisibility(View.GONE);
        }

        if (index == 3) {
            explainView.setVisibility(View.GONE);
            chestTab.setSelected(false);
            luckTab.setSelected(false);
            commonTab.setSelected(false);
            packTab.setSelected(false);
            guardTab.setSelected(true);
            moneyView.setSelected(true);
            payView.setText("充值>");
            numLayout.setVisibility(View.GONE);
            luckSendButton.setVisibility(View.GONE);
            chestSendButton.setVisibility(View.GONE);
            moneyView.setText(String.valueOf(GiftManager.getInstance().getBalance()));
            sumView.setText("1");
            sendCount = 1;
            counts.clear();
            counts.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            rewardHistoryView.setVisibility(View.GONE);
            packTotalView.setVisibility(View.GONE);
        }

        if (index == 0) {
            explainView.setVisibility(View.GONE);
            chestTab.setSelected(false);
            luckTab.setSelected(false);
            commonTab.setSelected(true);
            packTab.setSelected(false);
            guardTab.setSelected(false);
            moneyView.setSelected(true);
            payView.setText("充值>");
            numLayout.setVisibility(View.VISIBLE);
            luckSendButton.setVisibility(View.GONE);
            chestSendButton.setVisibility(View.GONE);
            moneyView.setText(String.valueOf(GiftManager.getInstance().getBalance()));
            sumView.setText("1");
            sendCount = 1;
            counts.clear();
            counts.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            rewardHistoryView.setVisibility(View.GONE);
            packTotalView.setVisibility(View.GONE);
        }

        if (index == 1) {
            explainView.setVisibility(View.GONE);
            chestTab.setSelected(false);
            luckTab.setSelected(false);
            commonTab.setSelected(false);
            packTab.setSelected(true);
            guardTab.setSelected(false);
            moneyView.setSelected(true);
            payView.setText("充值>");
            numLayout.setVisibility(View.VISIBLE);
            luckSendButton.setVisibility(View.GONE);
            chestSendButton.setVisibility(View.GONE);
            moneyView.setText(String.valueOf(GiftManager.getInstance().getBalance()));
            sumView.setText("1");
            sendCount = 1;
            counts.clear();
            // Only the pack tab offers "全部", which sends the whole stack of the chosen item.
            counts.addAll(Arrays.asList("1", "10", "66", "99", "188", "520", "1314", "全部"));
            rewardHistoryView.setVisibility(View.GONE);
            packTotalView.setVisibility(View.VISIBLE);
        }

        // Chest tab: it shows the rules link and leaves counts as the previous tab set them, since
        // the count picker is hidden here.
        if (index == 4) {
            explainView.setVisibility(View.VISIBLE);
            chestTab.setSelected(true);
            luckTab.setSelected(false);
            commonTab.setSelected(false);
            packTab.setSelected(false);
            guardTab.setSelected(false);
            moneyView.setSelected(true);
            payView.setText("充值>");
            numLayout.setVisibility(View.GONE);
            luckSendButton.setVisibility(View.GONE);
            moneyView.setText(String.valueOf(GiftManager.getInstance().getBalance()));
            sumView.setText("1");
            sendCount = 1;
            rewardHistoryView.setVisibility(View.GONE);
            packTotalView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the pack value in GiftManager and shows it in the total label. packTotal must be a
     * decimal integer string, or Integer.valueOf throws NumberFormatException before the label is
     * set.
     */
    public void setPackTotal(String packTotal) {
        GiftManager.getInstance().setPackValue(Integer.valueOf(packTotal));
        packTotalView.setText(String.format("背包礼物总价值：%s钻", packTotal));
    }

    @Override
    public void onClick(View v) {
        // Opens the count popup under the count area. A pick updates both the shown text and
        // sendCount; "全部" becomes -1.
        if (v.getId() == R.id.ll_num) {
            new GiftCountPopup(getContext(), counts, new GiftSelectListener() {
                @Override
                public void onSelect(String text) {
                    sumView.setText(text);
                    if (text.equals("全部"))
                        sendCount = -1;
                    else
                        sendCount = Integer.valueOf(text);
                }
            }).show(numLayout);
        }

        if (v.getId() == R.id.tv_send)
            sendGift(currentTab);
        // Each tab click sets the tab state and then moves the pager. If the page changes,
        // onPageSelected runs selectTab again with the same index.
        if (v.getId() == R.id.tv_tab_luck) {
            selectTab(2);
            viewPager.setCurrentItem(0);
        }
        if (v.getId() == R.id.tv_tab_common) {
            selectTab(0);
            viewPager.setCurrentItem(1);
        }

        if (v.getId() == R.id.tv_tab_chest) {
            selectTab(4);
            viewPager.setCurrentItem(2);
        }

        if (v.getId() == R.id.tv_tab_guard) {
            selectTab(3);
            viewPager.setCurrentItem(3);
        }
        // The pack page is position 4 when the guard page exists (mode 2) and position 3
        // otherwise.
        if (v.getId() == R.id.tv_tab_pack) {
            selectTab(1);
            if (GiftManager.getInstance().getMode() == 2)
                viewPager.setCurrentItem(4);
            else
                viewPager.setCurrentItem(3);
        }
        // Toggles all receivers. The toggle's own selected state decides whether to select or
        // deselect all.
        if (v.getId() == R.id.iv_all_selected)
            if (allSelectedView.isSelected()) {
                userAdapter.deselectAll();
                allSelectedView.setSelected(false);
            } else {
                userAdapter.selectAll();
                allSelectedView.setSelected(true);
            }
        // The current label text set by selectTab decides which host action runs.
        if (v.getId() == R.id.tv_pay && sendListener != null) {
            if (payView.getText().toString().equals("充值>"))
                sendListener.onRecharge();
            else
                sendListener.onExchange();
        }

        if (v.getId() == R.id.tv_reward_history && sendListener != null) {
            sendListener.onRewardHistory();
        }

        // Opens the chest rules page, whose address is built from the configured base URL.
        if (v.getId() == R.id.tv_explain)
            WebActivity.start(getContext(), UserManager.ShareDefaults.getConfig().getNew_main()
                    + "/html/activity/box_rule", "宝箱规则");

    }

    public void setPackFragment(BaseChildFragment fragment) {
        this.packFragment = fragment;
    }

    public void setGuardFragment(BaseChildFragment fragment) {
        this.guardFragment = fragment;
    }

    /**
     * Checks run in this order before any request: teen mode blocks sending, then at least one
     * receiver must be selected, then a gift must be chosen for this tab type. Each failure shows
     * a toast and returns.
     */
    private void sendGift(int type) {
        if (UserManager.ShareDefaults.getTeenMode() == 1) {
            ToastUtils.INSTANCE.show(getHostActivity(), "您当前处于青少年模式，无法进行该操作");
            return;
        }

        List<GiftInfoBean.ListBean> receivers = getSelectedReceivers();

        if (receivers.size() == 0) {
            ToastUtils.INSTANCE.show(getHostActivity(), "请选择收礼人");
            return;
        }

        GiftBean.DataBean gift = GiftManager.getInstance().getGift(type);
        //判空返回
        if (gift == null) {
            ToastUtils.INSTANCE.show(getHostActivity(), "请选择礼物");
            return;
        }
        // With "全部" the count becomes the gift's stock. For example, an item whose number is 12 is
        // sent with count 12.
        int count = sendCount;
        if (sendCount == -1)
            count = gift.getNumber();
        //分类型发送礼物
        if (type == 2)//幸运礼物
            sendLuckGift(gift, count, receivers);
        if (type == 0)//普通礼物
            sendCommonGift(gift, count, receivers);
        if (type == 1)//背包礼物
            sendPackGift(gift, count, receivers);
        if (type == 3)//守护礼物
            sendGuardGift(gift, count, receivers);
        if (type == 4)//宝箱礼物
            sendChestGift(gift, count, receivers);
    }

    /**
     * Luck gifts allow exactly one receiver. More than one shows a toast and sends nothing. On
     * success, the lucky balance in GiftManager and on screen is replaced by the server's value.
     */
    private void sendLuckGift(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> list) {
        if (list.size() > 1) {
            ToastUtils.INSTANCE.show(getHostActivity(), "不支持给多个人送礼");
            return;
        }
        //网络回调
        LuckGiftRequest luckCallback = new LuckGiftRequest(gift, count, list);
        luckCallback.setSendListener(sendListener);
        luckCallback.setCallback(new GiftCallback<GiftLuckBean>() {
            @Override
            public void onSuccess(GiftLuckBean res) {
                // The server returns the balance as a string; it must parse as an integer, or
                // Integer.valueOf throws.
                GiftManager.getInstance().setLuckyBalance(Integer.valueOf(res.getLucky_balance()));
                moneyView.setText(res.getLucky_balance());
            }
        });

        // Registers this fragment as the luck button's listener before the request is made.
        luckSendButton.setListener(this);
        // Both modes send to this single receiver and pass its type as a string.
        GiftInfoBean.ListBean user = list.get(0);
        //发送礼物
        if (GiftManager.getInstance().getMode() == 2)
            NetService.getInstance(getHostActivity())
                    .giveLuckGiftDT(
                            count,
                            String.valueOf(user.getType()),
                            GiftManager.getInstance().getRoomId(),
                            String.valueOf(UserManager.ShareDefaults.getUserInfo().getUser_id()),
                            String.valueOf(user.getUser_id()),
                            String.valueOf(gift.getId()),
                            luckCallback
                    );
        else
            NetService.getInstance(getHostActivity())
                    .giveLuckGift(
                            count,
                            String.valueOf(user.getType()),
                            GiftManager.getInstance().getRoomId(),
                            String.valueOf(UserManager.ShareDefaults.getUserInfo().getUser_id()),
                            String.valueOf(user.getUser_id()),
                            String.valueOf(gift.getId()),
                            luckCallback
                    );
    }

    /**
     * Sends a pack item. On success, the pack page lowers its stock by count times the number of
     * selected receivers. For example, 10 items to 3 receivers deducts 30. Mode 2 sends only the
     * first receiver's id; other modes send the JSON of all receivers.
     */
    private void sendPackGift(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> list) {
        PackGiftRequest packCallback = new PackGiftRequest(gift, count, list);
        packCallback.setSendListener(sendListener);
        packCallback.setCallback(new GiftCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean res) {
                packFragment.deductPack(gift.getId(), count * list.size(), gift.getPrice());
            }
        });

        //发送礼物
        if (GiftManager.getInstance().getMode() == 2)
            NetService.getInstance(getHostActivity())
                    .givePackGiftDT(
                            GiftManager.getInstance().getRoomId(),
                            count,
                            String.valueOf(UserManager.ShareDefaults.getUserId()),
                            String.valueOf(list.get(0).getUser_id()),
                            String.valueOf(gift.getId()),
                            packCallback
                    );
        else
            NetService.getInstance(getHostActivity())
                    .givePackGift(
                            GiftManager.getInstance().getRoomId(),
                            count,
                            String.valueOf(UserManager.ShareDefaults.getUserId()),
                            buildReceiversJson(list),
                            String.valueOf(gift.getId()),
                            packCallback
                    );
    }

    /**
     * Collects the selected entries of the current receiver list into a new list, in list order;
     * the result may be empty.
     */
    private List<GiftInfoBean.ListBean> getSelectedReceivers() {
        // getSelectedReceivers replaces the field with a fresh list on each call.
        selectedUsers = new ArrayList<>();
        for (GiftInfoBean.ListBean user : receiverList)
            if (user.isSelected())
                selectedUsers.add(user);
        return selectedUsers;
    }

    /**
     * Builds a JSON object that maps each selected receiver's type, as a string key, to their user
     * id. For example, types 1 and 3 with ids 101 and 205 give {"1":101,"3":205}. Two receivers of
     * the same type share a key, so the later one's id replaces the earlier.
     */
    private String buildReceiversJson(List<GiftInfoBean.ListBean> list) {
        JSONObject jsonObject = new JSONObject();
        for (GiftInfoBean.ListBean user : list) {
            // Re-checks the selection flag, so unselected entries in the given list are left out.
            if (user.isSelected()) {
                try {
                    // If put fails, the error is printed and that receiver is left out of the
                    // object.
                    jsonObject.put(String.valueOf(user.getType()), user.getUser_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no selected receivers the result is an empty object, "{}".
        return jsonObject.toString();
    }

    /**
     * Sends a chest gift. On success, it re-registers this fragment with the chest button and
     * stores and shows the balance the server returns. As in the other senders, mode 2 passes only
     * the first receiver's id.
     */
    private void sendChestGift(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> list) {
        ChestGiftRequest chestCallback = new ChestGiftRequest(gift, count, list);
        chestCallback.setSendListener(sendListener);
        chestCallback.setCallback(new GiftCallback<ChestGiftBean>() {
            @Override
            public void onSuccess(ChestGiftBean res) {
                chestSendButton.setListener(GiftFragment.this);
                GiftManager.getInstance().setBalance(res.getBalance());
                moneyView.setText(String.valueOf(res.getBalance()));
            }
        });

        //发送礼物
        if (GiftManager.getInstance().getMode() == 2)
            NetService.getInstance(getHostActivity())
                    .giveChestGiftDT(
                            GiftManager.getInstance().getRoomId(),
                            count,
                            String.valueOf(UserManager.ShareDefaults.getUserId()),
                            String.valueOf(list.get(0).getUser_id()),
                            String.valueOf(gift.getId()),
                            chestCallback
                    );
        else
            NetService.getInstance(getHostActivity())
                    .giveChestGift(
                            GiftManager.getInstance().getRoomId(),
                            count,
                            String.valueOf(UserManager.ShareDefaults.getUserId()),
                            buildReceiversJson(list),
                            String.valueOf(gift.getId()),
                            chestCallback
                    );
    }

    /**
     * Guard gifts use only the single-receiver call, with no mode check. This path is reached only
     * in mode 2, because the guard tab and page exist only there. On success, the guard page is
     * told about the gift with zero count and price, if it has registered itself.
     */
    private void sendGuardGift(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> list) {
        CommonGiftRequest guardCallback = new CommonGiftRequest(gift, count, list);
        guardCallback.setSendListener(sendListener);
        guardCallback.setCallback(new GiftCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean res) {
                if (guardFragment != null)
                    guardFragment.deductPack(gift.getId(), 0, 0);
            }
        });

        //发送礼物
        NetService.getInstance(getHostActivity())
                .giveGuardGiftDT(
                        GiftManager.getInstance().getRoomId(),
                        count,
                        String.valueOf(UserManager.ShareDefaults.getUserId()),
                        String.valueOf(list.get(0).getUser_id()),
                        String.valueOf(gift.getId()),
                        guardCallback
                );
    }

    /**
     * Sends a common gift. On success, the balance is updated only when the server returns a
     * non-empty value, which must parse as an integer.
     */
    private void sendCommonGift(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> list) {
        CommonGiftRequest commonCallback = new CommonGiftRequest(gift, count, list);
        commonCallback.setSendListener(sendListener);
        commonCallback.setCallback(new GiftCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean res) {
                if (!TextUtils.isEmpty(res.getBalance())) {
                    GiftManager.getInstance().setBalance(Integer.valueOf(res.getBalance()));
                    moneyView.setText(res.getBalance());
                }
            }
        });

        // Mode 2 targets the first selected receiver only; other modes send every selected
        // receiver as JSON.
        if (GiftManager.getInstance().getMode() == 2) {
            //发送礼物
            NetService.getInstance(getHostActivity())
                    .giveCommonGiftDT(
                            GiftManager.getInstance().getRoomId(),
                            count,
                            String.valueOf(UserManager.ShareDefaults.getUserId()),
                            String.valueOf(list.get(0).getUser_id()),
                            String.valueOf(gift.getId()),
                            commonCallback
                    );
        } else {
            //发送礼物
            NetService.getInstance(getHostActivity())
                    .giveCommonGift(
                            GiftManager.getInstance().getRoomId(),
                            count,
                            String.valueOf(UserManager.ShareDefaults.getUserId()),
                            buildReceiversJson(list),
                            String.valueOf(gift.getId()),
                            commonCallback
                    );
        }
    }

    /**
     * The chest button starts a send for the current tab, through the same checks as the send
     * text.
     */
    @Override
    public void onChestSendStart(FrameLayout v) {
        sendGift(currentTab);
    }

    /**
     * Called by the luck button; it makes the send text visible again.
     */
    @Override
    public void onSendShown(FrameLayout v) {
        sendView.setVisibility(View.VISIBLE);
    }
}
