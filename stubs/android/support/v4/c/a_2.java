/*
 * Stand-in for the support library's shrunk name of its ColorUtils: the called member only,
 * handed on to the real android.support.v4.graphics.ColorUtils.
 */
package android.support.v4.c;

import android.support.v4.graphics.ColorUtils;

public final class a_2 {
    private a_2() {}

    /** The colour with its alpha set to the given one. */
    public static int b(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
