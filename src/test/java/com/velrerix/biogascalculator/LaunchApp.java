package com.velrerix.biogascalculator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the host's part only. Starts the app from its launcher
 * activity, lets the splash run, taps Start, and saves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final File folder = new File("target/screens");

    @Test
    public void launch() throws Exception {
        folder.mkdirs();
        Activity splash = AppDriver.launch(activity -> screenshot("1-splash", activity));
        screenshot("2-start", splash);
        screenshot("3-menu", AppDriver.tapStart(splash).get());
    }

    private void screenshot(String name, Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
