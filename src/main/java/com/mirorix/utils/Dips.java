/*
 * Converts between dips and pixels using the display density, rounded to the nearest integer: 10
 * dips at density 1.5 give 15 pixels.
 */
package com.mirorix.utils;

import android.content.Context;

public class Dips {
    public static int dipsToIntPixels(float dips, Context context) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }

    public static int pixelsToIntDips(float pixels, Context context) {
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }
}
