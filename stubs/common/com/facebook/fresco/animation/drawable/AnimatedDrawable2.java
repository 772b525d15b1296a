// Stand-in for Fresco's animated-drawable (native image pipeline, not loadable on a JVM): the animation a listener hears of.
package com.facebook.fresco.animation.drawable;

public class AnimatedDrawable2 {
}
