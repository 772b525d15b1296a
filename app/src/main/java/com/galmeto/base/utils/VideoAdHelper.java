/*
 * Starts a rewarded video ad for two in-app actions, buying a seed and gaining a flower.
 * buySeedShowAd and gainFlowerShowAd follow the same steps. Each sends a click statistic through
 * RoomReposity, then fills a VideoADExtraBean with the current user's uid, an action type, the ids
 * and an environment label read from SwitchEnvHelper. It serializes the bean to JSON and passes it
 * to showAd. showAd lets a request through only if Utility's 30-second click check passes, then
 * asks VideoAdsManager to play the ad with the JSON attached. In the shown listener, only a load
 * error resets that check.
 */
package com.galmeto.base.utils;

import android.app.Activity;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.videoads.ShowAdsLister;
import com.quararen.videoads.VideoAdsManager;
import com.galmeto.base.bean.VideoADExtraBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import org.jetbrains.annotations.NotNull;

public class VideoAdHelper {

    public static void buySeedShowAd(Activity activity, String shop_id) {
        // The statistic is sent before the click limit is checked, so a click rejected by showAd
        // is still counted. The result is ignored; a failure is only printed.
        ReposityManager.getInstance().getReposity(RoomReposity.class).hanadaAdStatistic(UserInfoManager.INSTANCE.getUserInfo().getUid(), "click_free").subscribe(o -> {}, throwable -> throwable.printStackTrace());
        VideoADExtraBean videoADExtraBean = new VideoADExtraBean();
        videoADExtraBean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        // Buying a seed has no flower or plant log yet, so both of those ids are sent as "0". The
        // type "buySeed" tells this request apart from gainFlowerShowAd's "hanadaGain".
        videoADExtraBean.setHanada_id("0");
        videoADExtraBean.setShop_id(shop_id);
        videoADExtraBean.setPlant_log_id("0");
        videoADExtraBean.setType("buySeed");
        videoADExtraBean.setSecurity_key("YOUR_SECURITY_KEY");
        // The label follows the active environment type: Dev gives "testing", Beta gives "pre",
        // and any other type, including one not listed here, falls through to "production".
        if (SwitchEnvHelper.get().getEnvType().getType() == EnvType.Dev.getType()) {
            videoADExtraBean.setEnvironment("testing");
            LogUtil.d("buySeedShowAd--> " + "测试环境");
        } else if (SwitchEnvHelper.get().getEnvType().getType() == EnvType.Beta.getType()) {
            videoADExtraBean.setEnvironment("pre");
            LogUtil.d("buySeedShowAd--> " + "预发布环境");
        } else {
            videoADExtraBean.setEnvironment("production");
            LogUtil.d("buySeedShowAd--> " + "正式环境");
        }
        // The bean is turned into a JSON string here, so showAd only deals with a string, which it
        // logs and forwards as the media extra.
        showAd(activity, JsonUtil.toJson(videoADExtraBean));
    }

    /**
     * Same flow as buySeedShowAd, except the statistic is counted as "click_double" and the
     * caller's flower, shop and plant log ids are sent instead of zeros.
     */
    public static void gainFlowerShowAd(Activity activity, String hanadaId, String shop_id, String plant_log_id) {
        ReposityManager.getInstance().getReposity(RoomReposity.class).hanadaAdStatistic(UserInfoManager.INSTANCE.getUserInfo().getUid(), "click_double").subscribe(o -> {}, throwable -> throwable.printStackTrace());
        VideoADExtraBean videoADExtraBean = new VideoADExtraBean();
        videoADExtraBean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        videoADExtraBean.setHanada_id(hanadaId);
        videoADExtraBean.setShop_id(shop_id);
        videoADExtraBean.setPlant_log_id(plant_log_id);
        videoADExtraBean.setType("hanadaGain");
        videoADExtraBean.setSecurity_key("YOUR_SECURITY_KEY");
        if (SwitchEnvHelper.get().getEnvType().getType() == EnvType.Dev.getType()) {
            videoADExtraBean.setEnvironment("testing");
            LogUtil.d("buySeedShowAd--> " + "测试环境");
        } else if (SwitchEnvHelper.get().getEnvType().getType() == EnvType.Beta.getType()) {
            videoADExtraBean.setEnvironment("pre");
            LogUtil.d("buySeedShowAd--> " + "预发布环境");
        } else {
            videoADExtraBean.setEnvironment("production");
            LogUtil.d("buySeedShowAd--> " + "正式环境");
        }
        showAd(activity, JsonUtil.toJson(videoADExtraBean));
    }

    public static void showAd(Activity activity, String media_extra) {
        // at most one click per 30 seconds
        if (!Utility.checkFast30Click()) {
            ToastUtil.show(AppCache.getContext(), "点击过于频繁，每次点击需间隔30s");
            return;
        }
        LogUtil.d("showAd media_extra--> " + media_extra);
        // The uid and the JSON media extra go along with the request. Of the listener callbacks
        // below, only onError does anything.
        VideoAdsManager.getInstance().showRewardVideoAd(activity, "YOUR_AD_CODE_ID", 1, "rewardName", 1, UserInfoManager.INSTANCE.getUserInfo().getUid(), media_extra, new ShowAdsLister() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, @NotNull String rewardName) {
            }

            @Override
            public void onError(int code, @NotNull String message) {
                LogUtil.e("广告加载错误 --> " + code + " --- " + message);
                // Resetting the 30-second check after a failed load lets the user tap again at
                // once, instead of waiting out an interval in which no ad was shown.
                Utility.resetCheckFast30Click();
            }

            @Override
            public void onVideoComplete() {
            }
        },null);
    }
}
