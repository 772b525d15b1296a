/*
 * Shows a full-height share card with the current user's avatar, nickname and uid, plus a cover
 * image and QR code that come from a share request for the user and the current room. A tap on
 * either share button turns the laid-out cover area into a bitmap and passes it to a share action
 * for WEIXIN or WEIXIN_CIRCLE, then closes the dialog. A tap on the root layout just closes it.
 * The static createQrCodeBitmap uses ZXing to turn a string into a QR matrix and then into ARGB
 * pixels. init reads views from getView(), so it relies on the layout from getViewLayoutId()
 * already being inflated.
 */
package com.galmeto.live.room.view.friendRoom;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.widget.RoundImageView;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;

@NBSInstrumented
public class FriendShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Every view field is bound in init, and onClick tells the clicks apart by comparing
     * references against these fields.
     */
    LinearLayout weChatButton;
    LinearLayout friendButton;
    RelativeLayout coverLayout;
    RoundImageView qrCodeImage;
    RoundImageView coverImage;
    CircleImageView avatarImage;
    TextView nameText;
    TextView idText;
    RelativeLayout rootLayout;

    /**
     * Cancelable and full-height gravity are set in the constructor, so they are in place before
     * the dialog is first shown.
     */
    public FriendShareDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    /**
     * Renders coverLayout through its drawing cache and returns a separate bitmap copy. The copy
     * stays valid after the cache is freed and turned off again on the next lines. The layout has
     * to be measured and drawn already, which holds once the share buttons on screen can be
     * tapped.
     */
    private Bitmap createCoverBitmap() {
        coverLayout.setDrawingCacheEnabled(true);
        coverLayout.buildDrawingCache();
        Bitmap cover = Bitmap.createBitmap(coverLayout.getDrawingCache());
        coverLayout.destroyDrawingCache();
        coverLayout.setDrawingCacheEnabled(false);
        return cover;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_share_friend;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // The id-bound views below must exist in dialog_share_friend, or the listener calls that
        // follow fail on a null view.
        View root = getView();
        coverLayout = root.findViewById(R.id.llCover);
        coverImage = root.findViewById(R.id.ivCover);
        weChatButton = root.findViewById(R.id.llWeChat);
        friendButton = root.findViewById(R.id.llFriend);
        qrCodeImage = root.findViewById(R.id.ivQrCode);
        nameText = root.findViewById(R.id.tvName);
        idText = root.findViewById(R.id.tvId);
        avatarImage = root.findViewById(R.id.ivAvatar);
        rootLayout = root.findViewById(R.id.rlRoot);

        weChatButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        UserInfo info = UserInfoManager.INSTANCE.getUserInfo();
        // The request is keyed by the user's uid and the static room id. On success it fills the
        // cover and the QR code. On failure it only prints the error, so both stay empty. Avatar,
        // uid and nickname are set below without waiting for this reply.
        ReposityManager.getInstance().getReposity(ConfigReposity.class).jyShare(info.getUid(), BaseLiveRoomActivity.roomId).subscribe(jyShareBean -> {
            ImageLoader.with(getContext())
                    .load(jyShareBean.getImage())
                    .into(coverImage);
            // Builds a 400x400 pixel code from the share url with UTF-8, error correction level H
            // and margin "1", black on white. An empty url gives null, which clears the image.
            Bitmap codeBm = createQrCodeBitmap(jyShareBean.getUrl(), 400, 400, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            qrCodeImage.setImageBitmap(codeBm);
        }, throwable -> throwable.printStackTrace());

        ImageLoader.with(getContext()).load(info.getAvatar()).into(avatarImage);
        this.idText.setText(info.getUid());
        this.nameText.setText(info.getNickname());

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The other branches cover the circle share button and the outer root tap.
        if (v == this.weChatButton) {
            // The snapshot is taken again on each click, so it picks up the cover and QR code
            // loaded by the time of the tap.
            UMImage thumb = new UMImage(getActivity(), createCoverBitmap());
            new ShareAction(getActivity())
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(thumb)
                    .share();
            // Closes the dialog right after share() is called, without waiting for a share result.
            dismiss();
        } else if (v == this.friendButton) {
            UMImage thumb = new UMImage(getActivity(), createCoverBitmap());
            new ShareAction(getActivity())
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(thumb)
                    .share();
            dismiss();
        } else if (v == this.rootLayout) {
            // A tap on the background closes the dialog. Taps on the share buttons go to their own
            // branches because each button has its own listener.
            dismiss();
        }
        // The exit call comes after every branch, so each enter call is matched once, even when no
        // branch applies.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 生成二维码
     * 要转换的地址或字符串,可以是中文
     * 二维码的宽
     * 二维码的高
     * 字符转码格式，支持ISO-8859-1、UTF-8、GB2312
     * 容错率 L：7% M：15% Q：25% H：30%
     * 二维码边框空白区域大小 0-4
     * 二维码颜色 Color.BLACK
     * 背景颜色 Color.WHITE
     */
    public static Bitmap createQrCodeBitmap(String url, int width, int height,
                                            String character_set, String error_correction, String margin, int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(url)) {
            // An empty or null url returns null before any encoding.
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here. A size of 0 passes this check.
            return null;
        }
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so null or "" leaves that
            // setting to the encoder's default.
            if (!TextUtils.isEmpty(character_set)) {
                // 字符转码格式，支持ISO-8859-1、UTF-8、GB2312
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                // 容错率 L：7% M：15% Q：25% H：30%
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                // 二维码边框空白区域大小 0-4
                hst.put(EncodeHintType.MARGIN, margin);
            }
            // Encodes at the requested size. A WriterException is caught below and gives null.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            /** 2.利用for循环遍历BitMatrix对象，将内容转换为图片像素数据 */
            // 新建一个二维码长宽的数组
            int[] data = new int[width * height];
            // 通过两个for循环给上面数组填充数据（这些数据保存了二维码图案和位置）
            for (int i = 0; i < height; i++) {
                // Pixels are written row-major: i is the row (y) and j the column (x), so
                // matrix.get takes (x, y).
                for (int j = 0; j < width; j++) {
                    // The flat index is i * width + j. For example, with width 400, the pixel at
                    // x=5, y=2 goes to 2 * 400 + 5 = 805.
                    if (matrix.get(j, i)) {
                        // 记录二维码像素数据，如0xff0845b5或0xffffffff
                        data[i * width + j] = color_black;
                    } else {
                        data[i * width + j] = color_white;// 空白区域颜色可以自定义
                    }
                }
            }
            /** 3.根据二维码的像素数据创建Bitmap图像对象 */
            Bitmap qrcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-major layout of data.
            qrcodeBitmap.setPixels(data, 0, width, 0, 0, width, height);
            return qrcodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns null, the same as invalid input.
            return null;
        }
    }
}
