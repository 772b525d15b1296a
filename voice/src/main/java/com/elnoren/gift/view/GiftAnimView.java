package com.elnoren.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.common.util.ImageLoader;

/**
 * Where the room's gifts play: a gift's picture flies from the sender's point to the receiver's, and a
 * line "A 送给 B 礼物 xN" shows for a few seconds.
 */
public class GiftAnimView extends FrameLayout {
    private static final long SHOW_TIME = 3000;

    public GiftAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Flies the gift's picture from (fromX, fromY) to (toX, toY) on the screen. */
    public void play(String icon, int fromX, int fromY, int toX, int toY) {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        ImageView gift = new ImageView(getContext());
        ImageLoader.INSTANCE.load(getContext(), icon, gift, 0);
        addView(gift, new LayoutParams(120, 120));
        gift.setX(fromX - origin[0]);
        gift.setY(fromY - origin[1]);
        gift.animate().x(toX - origin[0]).y(toY - origin[1]).setDuration(800).withEndAction(() -> removeView(gift)).start();
    }

    /** Shows the line of a gift given. */
    public void showBanner(String face, String text) {
        LinearLayout line = new LinearLayout(getContext());
        line.setBackgroundColor(Color.parseColor("#99000000"));
        ImageView avatar = new ImageView(getContext());
        ImageLoader.INSTANCE.load(getContext(), face, avatar, 0);
        line.addView(avatar, new LinearLayout.LayoutParams(80, 80));
        TextView content = new TextView(getContext());
        content.setTextColor(Color.WHITE);
        content.setText(text);
        line.addView(content);
        addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        postDelayed(() -> removeView(line), SHOW_TIME);
    }
}
