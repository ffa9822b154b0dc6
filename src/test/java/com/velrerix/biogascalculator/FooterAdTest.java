/*
 * Robolectric checks of the footer ad on the main screen. Its image changes on a timer, and
 * tapping it opens a popup about the advertiser behind the shown image. Time passes by idling the
 * main looper, eight seconds per step, and the shown image is told apart by the colour of its
 * centre pixel. The checks cover the rotation order and the stored FOOTER set, the stop on pause,
 * the popup's fields and links, and an image with no advertiser.
 */
package com.velrerix.biogascalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerix.biogascalculator.utils.App;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The placeholder ad images are told apart by their colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FooterAdTest {
    /**
     * NO_ADVERTISER is the image whose tap opens nothing.
     */
    private static final int GREENFIELD = 0xFFC62828, VALLEY = 0xFF1565C0, SUNRISE = 0xFFEF6C00, NO_ADVERTISER = 0xFF455A64;
    private ActivityController<BC_1_MAIN_FRAGMENT_ACTIVITY> controller;
    private ImageView footer;

    @Before
    public void openMainScreen() throws Exception {
        controller = AppDriver.launchToMenu();
        footer = (ImageView) controller.get().findViewById(R.id.imageViewFooterAd);
    }

    /**
     * Advances the main looper's clock without real waiting; eight seconds is one rotation step in
     * these checks.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int shownColor() {
        Bitmap image = ((BitmapDrawable) footer.getDrawable()).getBitmap();
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private void rotateTo(int color) {
        // At most 8 steps, twice the four images, so any image comes round if the rotation works;
        // the assertion after the loop reports the failure.
        for (int i = 0; i < 8 && shownColor() != color; i++) {
            wait(8);
        }
        assertEquals(color, shownColor());
    }

    /** Rotates to the image of that colour, taps it and waits for its advertiser's popup. */
    private AlertDialog openPopupOf(int color) {
        rotateTo(color);
        footer.performClick();
        // Polls for up to 5 s until the latest dialog is a showing AlertDialog, instead of
        // expecting it right after the click.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rotationShowsEveryImageOnceBeforeAnyRepeats() {
        Set<Integer> shown = new HashSet<>();
        shown.add(shownColor());
        for (int i = 0; i < 3; i++) {
            wait(8);
            // add returns false for a colour already seen, so each of the first four images must
            // differ.
            assertTrue(shown.add(shownColor()));
        }
        assertEquals(Set.of(GREENFIELD, VALLEY, SUNRISE, NO_ADVERTISER), shown);
        assertEquals(1, controller.get().getSharedPreferences("SHARED_PREFS", 0).getStringSet("FOOTER", null).size());
        wait(8);
        assertTrue(shown.contains(shownColor()));
        assertEquals(4, controller.get().getSharedPreferences("SHARED_PREFS", 0).getStringSet("FOOTER", null).size());
    }

    @Test
    public void pauseStopsAndResumeRestartsTheRotation() {
        Drawable before = footer.getDrawable();
        controller.pause();
        // 20 s is more than two steps, yet the same drawable instance must stay while paused.
        wait(20);
        assertSame(before, footer.getDrawable());
        controller.resume();
        wait(8);
        assertNotSame(before, footer.getDrawable());
    }

    @Test
    public void aNumberedImageShowsItsAdvertiserWithNaForAnEmptyField() {
        AlertDialog popup = openPopupOf(VALLEY);
        assertEquals("Valley Digesters", ((TextView) popup.findViewById(R.id.textViewAdvertisersPopupCompanyName)).getText().toString());
        String details = ((TextView) popup.findViewById(R.id.textViewAdvertisersPopupDetails)).getText().toString();
        assertTrue(details, details.contains("Biogas digesters and installation"));
        assertTrue(details, details.contains("4 Station Street, Hillview"));
        assertTrue(details, details.contains("info@valley-digesters.example"));
        // An empty Website field is shown as N/A, and it is the last line of the details.
        assertTrue(details, details.endsWith("Website:\nN/A"));
        popup.findViewById(R.id.buttonPopupClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void websitesWithoutASchemeGetOneAndSecureOnesKeepTheirs() {
        ContentValues website = new ContentValues();
        website.put("Website", "www.sunrise-pumps.example ; https://shop.sunrise-pumps.example");
        // Rewrites advertiser row 3 before the popup opens, so the popup reads the new value; the
        // two addresses are separated by " ; ".
        App.getInstance().getDatabaseHelper().getWritableDatabase().update("ADVERTISER", website, "ID = ?", new String[] {"3"});
        Spanned details = (Spanned) ((TextView) openPopupOf(SUNRISE).findViewById(R.id.textViewAdvertisersPopupDetails)).getText();
        URLSpan[] links = details.getSpans(0, details.length(), URLSpan.class);
        assertEquals("http://www.sunrise-pumps.example", links[links.length - 2].getURL());
        assertEquals("https://shop.sunrise-pumps.example", links[links.length - 1].getURL());
    }

    @Test
    public void anImageWithNoAdvertiserOpensNothing() {
        rotateTo(NO_ADVERTISER);
        footer.performClick();
        AppDriver.idle();
        // No dialog has been shown at all in this run, so the latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
