package com.velrerix.biogascalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.velrerix.biogascalculator.utils.views.EditTextUnit;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as Android would: from the launcher intent, through the splash, to the main screen. */
final class AppDriver {
    private AppDriver() {}

    /** Lets the main looper run for up to the given time until the condition holds. */
    static void waitUntil(BooleanSupplier condition, long maxMillis) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited > maxMillis) {
                throw new AssertionError("condition not met in " + maxMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the launcher activity, shows its splash image to the hook, and waits for the start screen. */
    static Activity launch(Consumer<Activity> onSplashImage) throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velrerix.biogascalculator");
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(type, launcher).setup().get();
        waitUntil(() -> splash.findViewById(R.id.imageViewSplash) != null, 10000);
        idle();
        onSplashImage.accept(splash);
        waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("LOGIN") != null, 10000);
        idle();
        return splash;
    }

    static Activity launch() throws ClassNotFoundException {
        return launch(activity -> {});
    }

    /** Taps Start on the start screen and starts the activity that it asks for. */
    static ActivityController<BC_1_MAIN_FRAGMENT_ACTIVITY> tapStart(Activity splash) {
        splash.findViewById(R.id.textViewLoginStart).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<BC_1_MAIN_FRAGMENT_ACTIVITY> main =
                Robolectric.buildActivity(BC_1_MAIN_FRAGMENT_ACTIVITY.class, next).setup();
        idle();
        return main;
    }

    static ActivityController<BC_1_MAIN_FRAGMENT_ACTIVITY> launchToMenu() throws ClassNotFoundException {
        return tapStart(launch());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(View root, int fieldId, String text) {
        ((EditText) ((EditTextUnit) root.findViewById(fieldId)).findViewById(R.id.editTextUnit)).setText(text);
    }
}
