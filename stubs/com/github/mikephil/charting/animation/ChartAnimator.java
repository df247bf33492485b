// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served): the animation phases (the stand-in does not animate: both stay 1).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() { return 1f; }

    public float getPhaseY() { return 1f; }
}
