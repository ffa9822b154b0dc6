/*
 * Stand-in for the support library's shrunk name of appcompat's R: the called entries only, each
 * taken from the real android.support.v7.appcompat.R that aapt generates.
 */
package android.support.v7.a;

import android.support.v7.appcompat.R;

public final class a {
    private a() {}

    public static final class a_2 {
        public static final int alpha = R.attr.alpha;
    }

    public static final class j {
        public static final int[] ColorStateListItem = R.styleable.ColorStateListItem;
        public static final int ColorStateListItem_alpha = R.styleable.ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha = R.styleable.ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color = R.styleable.ColorStateListItem_android_color;
    }
}
