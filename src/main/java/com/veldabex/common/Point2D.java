/*
 * Holds an immutable pair of float coordinates, fixed at construction and read through same-named
 * accessors.
 */
package com.veldabex.common;

public class Point2D
{
    private final float X;
    private final float Y;

    public Point2D(float x, float y)
    {
        X = x;
        Y = y;
    }

    public float X()
    {
        return X;
    }

    public float Y()
    {
        return Y;
    }
}
