/*
 * An immutable x, y pair of floats, set once by the constructor and only read afterwards.
 */
package com.rensato.learnkanji;

/**
 * A point sampled along a stroke.
 */
public class StrokePoint {
    private float x;
    private float y;

    public StrokePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
