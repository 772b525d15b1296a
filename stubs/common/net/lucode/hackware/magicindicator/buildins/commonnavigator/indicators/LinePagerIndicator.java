// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a line at
// the bottom under the selected tab, MODE_EXACTLY lineWidth long or as wide as the tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private List<Rect> positions = Collections.emptyList();
    private int position;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Only the first colour is used and the others are ignored; the library blends between the
     * given colours while the pages are swiped.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= positions.size()) {
            return;
        }
        Rect title = positions.get(position);
        // Any mode other than MODE_EXACTLY spans the whole tab here; the library's wrap-content
        // mode fits the line to the title's text instead.
        float width = mode == MODE_EXACTLY ? lineWidth : title.width();
        float center = title.exactCenterX();
        canvas.drawRoundRect(new RectF(center - width / 2, getHeight() - lineHeight, center + width / 2, getHeight()),
                roundRadius, roundRadius, paint);
    }
}
