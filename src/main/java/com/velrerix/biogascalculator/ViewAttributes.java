package com.velrerix.biogascalculator;

/**
 * The app's own view attributes, the declare-styleable "App" of res/values/attrs.xml. The views
 * read them by index: 0 input type, 1 colour, 2 icon, 3 label, 4 style preset, 5 unit, 6 value.
 */
public final class ViewAttributes {
    private ViewAttributes() {}

    public static final class Styleable {
        public static final int[] App = R.styleable.App;
    }
}
