// Stand-in for android-gif-drawable, whose decoder is native code a JVM can't load: no frames are
// decoded; it draws the resource as a still picture, and start/reset "play" it at once, telling the
// listeners that the loop completed.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable {
    private final Drawable still;
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private int loopCount;

    public GifDrawable(Resources resources, int id) {
        still = resources.getDrawable(id, null);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(Math.max(loopCount - 1, 0));
            }
        });
    }

    public void reset() {
        start();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        still.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        still.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        still.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        still.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
