package com.elnoren.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The chest tab's send-again button, shown once a send hands it its listener: a tap sends the chest
 * gift once more.
 */
public class ChestGiftSendButton extends FrameLayout {

    public interface ChestSendListener {
        void onChestSendStart(FrameLayout v);
    }

    public ChestGiftSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("连送");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(ChestSendListener listener) {
        setVisibility(VISIBLE);
        setOnClickListener(v -> listener.onChestSendStart(this));
    }
}
