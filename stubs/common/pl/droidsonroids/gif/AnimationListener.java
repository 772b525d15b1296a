// Stand-in for android-gif-drawable (native decoder): hears a completed loop of the animation.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
