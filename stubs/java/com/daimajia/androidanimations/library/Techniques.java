// Stand-in for the view-animation library's list of techniques.
package com.daimajia.androidanimations.library;

/** Each technique is a run of scaleX and scaleY key values. */
public enum Techniques {
    RubberBand(new float[]{1f, 1.25f, 0.75f, 1.15f, 1f}, new float[]{1f, 0.75f, 1.25f, 0.85f, 1f});

    /**
     * Holds raw key values here, unlike the library, where each technique makes its animator
     * through getAnimator.
     */
    public final float[] scaleX, scaleY;

    Techniques(float[] scaleX, float[] scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
