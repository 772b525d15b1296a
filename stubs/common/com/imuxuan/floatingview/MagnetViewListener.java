// Stand-in for FloatingView (com.imuxuan.floatingview), which is not served: a tap on the float.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
