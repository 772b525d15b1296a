// Stand-in for the hapi video player (happy_player): the cover image, sized to the picture's aspect ratio.
package com.hapi.player.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CoverImgView extends AppCompatImageView {
    private float deviation;
    private int pictureWidth;
    private int pictureHeight;

    public CoverImgView(Context context) {
        super(context);
    }

    public CoverImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the picture's ratio may differ from the view's before it is cropped to fill it. */
    public void setDeviation(float deviation) {
        this.deviation = deviation;
    }

    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pictureWidth <= 0 || pictureHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float viewRatio = (float) getWidth() / getHeight();
        float pictureRatio = (float) pictureWidth / pictureHeight;
        setScaleType(Math.abs(viewRatio - pictureRatio) <= deviation ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}
