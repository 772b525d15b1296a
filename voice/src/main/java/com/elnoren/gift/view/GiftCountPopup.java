/*
 * Builds a vertical list of text rows, one per count string in the given order, and shows it as a
 * focusable popup below an anchor view; tapping a row reports that string unchanged to the
 * listener and then dismisses.
 */
package com.elnoren.gift.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.gift.callback.GiftSelectListener;

import java.util.List;

/**
 * The gift-count choices above the count button; a choice goes to the listener and closes the popup.
 */
public class GiftCountPopup extends PopupWindow {

    public GiftCountPopup(Context context, List<String> counts, GiftSelectListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (String count : counts) {
            TextView item = new TextView(context);
            item.setText(count);
            item.setTextColor(0xFF222222);
            item.setPadding(32, 16, 32, 16);
            // Each lambda captures its own loop string, so a row always reports the text it shows.
            item.setOnClickListener(v -> {
                listener.onSelect(count);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    /**
     * showAsDropDown places the popup below the anchor's bottom-left corner.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
