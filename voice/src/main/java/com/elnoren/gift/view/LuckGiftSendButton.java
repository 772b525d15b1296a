package com.elnoren.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The luck tab's button shown over the send button once a send hands it its listener; a tap puts it
 * away and shows the send button again.
 */
public class LuckGiftSendButton extends FrameLayout {

    public interface LuckSendListener {
        void onSendShown(FrameLayout v);
    }

    public LuckGiftSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("继续");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(LuckSendListener listener) {
        setVisibility(VISIBLE);
        setOnClickListener(v -> {
            setVisibility(GONE);
            listener.onSendShown(this);
        });
    }
}
