package com.brasarix.birthdayvideomaker.Bitmapmasktouch;

import android.graphics.PointF;

public class MyAppCustomVector2D extends PointF {
    /**
     * A zero-length vector divides by zero and leaves both components NaN.
     */
    public void normalize() {
        // Calculate the length.
        float length = (float) Math.sqrt(x * x + y * y);
        // Divide by length.
        this.x /= length;
        this.y /= length;
    }

    /**
     * Normalizes both arguments in place, so callers see them changed. The result is in degrees,
     * between -360 and 360: A=(1,0), B=(0,1) gives 90.
     */
    static public float angleBetween(
            MyAppCustomVector2D A, MyAppCustomVector2D B) {
        // Normalize..
        A.normalize();
        B.normalize();
        // Get the angles from the x axis.
        double thetaA = Math.atan2(A.y, A.x);
        double thetaB = Math.atan2(B.y, B.x);
        // Convert to degrees and return.
        return (float)  ((thetaB - thetaA) * (180/Math.PI));
    }
}
