package com.elnoren.gift;

import android.content.Context;
import android.util.SparseArray;

import com.elnoren.common.bean.MsgBean;
import com.elnoren.common.net.Callback;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.net.NetService;
import com.elnoren.gift.view.GiftAnimView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's state: the room and mode (2 a radio room), the user a gift is aimed at, the
 * receivers, the balances, and per gift type (0 common, 1 pack, 2 luck, 3 guard, 4 chest) the gifts
 * and the chosen one; and where the room's gifts play (from the send button to the host).
 */
public class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    /** Hears the gift steps; each caller overrides the one it waits for. */
    public interface GiftSendCallback {
        default void onLoaded() {
        }
    }

    private int mode;
    private String roomId = "";
    private int userId;
    private String face = "";
    private String nickname = "";
    private boolean autoSelect;
    private final List<GiftInfoBean.ListBean> receivers = new ArrayList<>();
    private int balance;
    private int luckyBalance;
    private int packValue;
    private int giftType;
    private final SparseArray<List<GiftBean.DataBean>> gifts = new SparseArray<>();
    private final SparseArray<GiftBean.DataBean> chosen = new SparseArray<>();

    /** The room the panel sends in; mode 2 is a radio room. */
    public void setRoom(String roomId, int mode) {
        this.roomId = roomId;
        this.mode = mode;
    }

    /** The user the panel is opened for; with autoSelect that user starts chosen. */
    public void setTarget(String nickname, int userId, String face, boolean autoSelect) {
        this.nickname = nickname;
        this.userId = userId;
        this.face = face;
        this.autoSelect = autoSelect;
    }

    /** Loads the room's common, luck and chest gifts, then tells the callback. */
    public void loadGiftList(Context context, GiftSendCallback callback) {
        NetService.getInstance(context).getGiftList(roomId, new Callback<GiftBean>() {
            @Override
            public void onSuccess(int page, GiftBean data, int code) {
                setGifts(0, data.getCommon());
                setGifts(2, data.getLuck());
                setGifts(4, data.getChest());
                callback.onLoaded();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
            }
        });
    }

    public int getMode() {
        return mode;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public void setGiftList(List<GiftInfoBean.ListBean> list) {
        receivers.clear();
        receivers.addAll(list);
    }

    public List<GiftInfoBean.ListBean> getReceivers() {
        return receivers;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getLuckyBalance() {
        return luckyBalance;
    }

    public void setLuckyBalance(int luckyBalance) {
        this.luckyBalance = luckyBalance;
    }

    public void setPackValue(int packValue) {
        this.packValue = packValue;
    }

    public int getPackValue() {
        return packValue;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    /** The gifts of a type; a new list forgets the gift chosen from the old one. */
    public void setGifts(int type, List<GiftBean.DataBean> list) {
        gifts.put(type, new ArrayList<>(list));
        chosen.remove(type);
    }

    public List<GiftBean.DataBean> getGifts(int type) {
        List<GiftBean.DataBean> list = gifts.get(type);
        return list == null ? new ArrayList<>() : list;
    }

    public int getCount(int type) {
        return getGifts(type).size();
    }

    public void setGift(int type, GiftBean.DataBean gift) {
        chosen.put(type, gift);
    }

    public GiftBean.DataBean getGift(int type) {
        return chosen.get(type);
    }

    private GiftAnimView animView;
    private int startX;
    private int startY;
    private int endX;
    private int endY;

    public void setAnimView(GiftAnimView animView) {
        this.animView = animView;
    }

    public void setStartPoint(int x, int y) {
        startX = x;
        startY = y;
    }

    public void setEndPoint(int x, int y) {
        endX = x;
        endY = y;
    }

    /** Plays a gift given in the room. */
    public void playGift(int giftNum, String giftUrl, String giftIcon, int from, int seat) {
        if (animView != null) {
            animView.play(giftIcon, startX, startY, endX, endY);
        }
    }

    /** Plays a gift given in a radio room, with its line. */
    public void playGiftDetail(String face, String nickname, String giftName, String toNickname, String giftIcon, int giftNum,
                               int fromId, int toId, int giftId, int giftRewardType, int giftReward, String giftUrl) {
        addGiftBanner(face, nickname, giftName, toNickname, giftIcon, giftNum, fromId, toId, giftId, giftRewardType, giftReward);
        playGift(giftNum, giftUrl, giftIcon, -1, 0);
    }

    public void playGiftEffect(MsgBean.GiftMsgBean gift, int seat) {
        if (gift != null) {
            playGift(gift.getGiftNum(), gift.getGiftUrl(), gift.getGiftIcon(), -1, seat);
        }
    }

    /** Shows the line "A 送给 B 礼物 xN". */
    public void addGiftBanner(String face, String nickname, String giftName, String toNickname, String giftIcon, int giftNum,
                              int fromId, int toId, int giftId, int giftRewardType, int giftReward) {
        if (animView != null) {
            animView.showBanner(face, nickname + " 送给 " + toNickname + " " + giftName + " x" + giftNum);
        }
    }

    /** The price of a loaded gift, 0 when none has that id. */
    public int priceOf(int giftId) {
        for (int i = 0; i < gifts.size(); i++) {
            for (GiftBean.DataBean gift : gifts.valueAt(i)) {
                if (gift.getId() == giftId) {
                    return gift.getPrice();
                }
            }
        }
        return 0;
    }

    /** Forgets the receivers and the gifts, which are loaded again when the panel opens. */
    public void reset() {
        receivers.clear();
        gifts.clear();
        chosen.clear();
    }
}
