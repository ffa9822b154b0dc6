/*
 * Holds the process-wide state and helpers shared by the rest of the app. onCreate stores the
 * instance, loads three fonts from assets, records the screen width and builds the ads directory
 * path. After that, getDatabaseHelper and getFooterAdManager each create their object on first
 * call and return the same one afterwards. The AdManager receives adsPath, so it must be created
 * after onCreate has run. The static helpers cover screen sizes, number formatting, a sign check
 * and an animated expand or collapse of a view inside a ScrollView.
 */
package com.velrerix.biogascalculator.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;

import java.text.DecimalFormat;

/**
 * Application subclass, so the platform creates it once per process and calls onCreate before any
 * activity starts.
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static App instance;
    /**
     * Static so getTypeface can return them without an instance; they stay null until onCreate has
     * run.
     */
    private static Typeface boldCondensedTypeface, lightTypeface, regularTypeface;
    /**
     * Full display width in pixels from the system resources, taken once at start-up.
     */
    public int screenWidth;
    private AppDatabase databaseHelper;
    private AdManager footerAdManager;
    private String adsPath;

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * Maps a style code to a loaded font: 0 gives regular, 1 light, 2 bold condensed; any other
     * code gives null.
     */
    public static Typeface getTypeface(int style) {
        switch (style) {
            case 0:
                return regularTypeface;
            case 1:
                return lightTypeface;
            case 2:
                return boldCondensedTypeface;
            default:
                return null;
        }
    }

    /**
     * Returns true only when every value is above zero. For example {2, 0.5} gives true, and {3, 0}
     * or {-2, -1} gives false. An empty array returns true.
     */
    public static Boolean isAllPositive(double[] vals) {
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] <= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rounds up with Math.ceil and then groups digits in threes, so 1234.2 becomes "1,235" with
     * comma grouping. No decimals are ever shown.
     */
    public static String formatWholeNumber(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###,###,###,###,###");

        return decimalFormat.format(Math.ceil(number));
    }

    /**
     * Animates a view's height over 200 ms, opening it to its measured height or closing it to
     * GONE. After an expand, scrollView scrolls so the view's parent comes into sight.
     */
    public static void toggleExpand(final ScrollView scrollView, final View view, final boolean expand) {
        Animation animation;

        // Measures the content first, at the parent's inner width and any height, so the target
        // height is known before the height is forced to 0.
        View parentView = (View) view.getParent();
        view.measure(View.MeasureSpec.makeMeasureSpec(parentView.getWidth() - parentView.getPaddingLeft() - parentView.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int height = view.getMeasuredHeight();

        if (expand) {
            // Starts from zero height so the first frames grow from nothing instead of flashing at
            // full size.
            view.getLayoutParams().height = 0;

            view.setVisibility(View.VISIBLE);

            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    // Height grows linearly with animation progress; for a 300 px view, time 0.5
                    // gives 150 px. On the last frame it switches to WRAP_CONTENT, so later
                    // content changes can resize the view.
                    view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);

                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
        } else {
            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    // On the last frame the view is hidden instead of being set to height 0, which
                    // removes it from layout.
                    if (interpolatedTime == 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        // Shrinks linearly: a 300 px view at time 0.25 is 300 - 75 = 225 px.
                        view.getLayoutParams().height = height - (int) (height * interpolatedTime);

                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final View parent = (View) view.getParent();

                if (expand) {
                    Rect scrollViewHitRect = new Rect();
                    scrollView.getHitRect(scrollViewHitRect);

                    // Scrolls only if the parent is off screen or only part of its height is
                    // visible inside the scroll view's rectangle.
                    if (!parent.getLocalVisibleRect(scrollViewHitRect) || scrollViewHitRect.height() < parent.getHeight()) {
                        // Posted so the scroll runs after the layout pass triggered by the final
                        // height change.
                        scrollView.post(new Runnable() {
                            public void run() {
                                // Aligns the parent's top with the viewport by default. When the
                                // parent is shorter than the scroll view, its bottom is aligned
                                // with the viewport's bottom instead.
                                int scrollPosition = parent.getTop();

                                if (parent.getHeight() < scrollView.getHeight()) {
                                    scrollPosition = parent.getBottom() - scrollView.getHeight();
                                }

                                scrollView.smoothScrollTo(0, scrollPosition);
                            }
                        });
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.setDuration(200);

        view.startAnimation(animation);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Divides by the scaled density, so 32 px at a scaledDensity of 2 is 16 sp.
     */
    public float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Creates and opens the database on first call only; later calls return the cached helper.
     */
    public AppDatabase getDatabaseHelper() {
        if (databaseHelper != null) {
            return databaseHelper;
        }

        databaseHelper = new AppDatabase(this);
        databaseHelper.openDatabase();

        return databaseHelper;
    }

    public void setFooterAdManager(AdManager footerAdManager) {
        this.footerAdManager = footerAdManager;
    }

    public void setDatabaseHelper(AppDatabase databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public String getAdsPath() {
        return adsPath;
    }

    /**
     * Created on first call with the adsPath from onCreate, then reused.
     */
    public AdManager getFooterAdManager() {
        if (footerAdManager != null) {
            return footerAdManager;
        }

        footerAdManager = new AdManager(this, adsPath);

        return footerAdManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        boldCondensedTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto_BoldCondensed.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Light.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Regular.ttf");

        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // If the package lookup fails, the trace is printed and adsPath stays null.
        try {
            // Ads live under the app's private data directory, in files/ads/.
            adsPath = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.dataDir + "/files/ads/";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
