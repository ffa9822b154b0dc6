/*
 * Robolectric tests of the start from the launcher through splash and Start to the menu, and of
 * the start-up step that copies ads and the database. Tests write LAST_KNOWN_VERSION into the
 * SHARED_PREFS preferences before launching, so the start sees a chosen earlier version. A stored
 * value other than 1 makes the start remove what an earlier version left and copy afresh. A value
 * of 1 skips the copy.
 */
package com.velrerix.biogascalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.velrerix.biogascalculator.utils.App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsThroughSplashAndStartToTheMenu() throws Exception {
        Activity splash = AppDriver.launch();
        // The splash start has already copied the footer ad images into the ads folder.
        assertTrue(new File(App.getInstance().getAdsPath(), "footer/x_farm_safety.png").exists());
        assertNotNull(App.getInstance().getFooterAdManager());

        BC_1_MAIN_FRAGMENT_ACTIVITY main = AppDriver.tapStart(splash).get();

        assertTrue(splash.isFinishing());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MENU"));
        assertTrue(main.findViewById(R.id.textViewMenuBroiler).isShown());
        TextSwitcher title = (TextSwitcher) main.findViewById(R.id.textSwitcherMain);
        assertEquals("Select Type", ((TextView) title.getCurrentView()).getText().toString());
    }

    @Test
    public void aChangedVersionDropsWhatTheEarlierVersionCopied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Storing 0, which differs from the version 1 asserted below, forces the start down the
        // copy path.
        context.getSharedPreferences("SHARED_PREFS", 0).edit().putInt("LAST_KNOWN_VERSION", 0).commit();
        // A file no current ad uses is planted so its removal can be checked.
        File stale = new File(App.getInstance().getAdsPath(), "footer/9_old_advertiser.png");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        // A table is added to the app's database file so the test can see that the version change
        // drops it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("biogas.db"), null);
        old.execSQL("CREATE TABLE OLD_VERSION (ID INTEGER)");
        old.close();

        AppDriver.launch();

        assertFalse(stale.exists());
        assertTrue(new File(App.getInstance().getAdsPath(), "footer/1_greenfield_feeds.png").exists());
        // After copying, the start records the current version so the next launch skips the copy.
        assertEquals(1, context.getSharedPreferences("SHARED_PREFS", 0).getInt("LAST_KNOWN_VERSION", -1));
        Cursor tables = App.getInstance().getDatabaseHelper().query("SELECT name FROM sqlite_master WHERE name = 'OLD_VERSION'");
        assertEquals(0, tables.getCount());
        tables.close();
        Cursor rows = App.getInstance().getDatabaseHelper().query("SELECT * FROM ADVERTISER");
        assertEquals(3, rows.getCount());
        rows.close();
    }

    @Test
    public void aMissingFooterFolderShowsNoAdUntilTheNextVersionCopiesIt() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFS", 0);
        // Storing 1 matches the current version, so this launch copies nothing into the empty
        // folder.
        prefs.edit().putInt("LAST_KNOWN_VERSION", 1).commit();
        // an earlier start stopped before it had copied any ad
        assertTrue(new File(App.getInstance().getAdsPath()).mkdirs());

        BC_1_MAIN_FRAGMENT_ACTIVITY main = AppDriver.launchToMenu().get();
        // With no ad files present, the footer image stays empty.
        assertNull(((ImageView) main.findViewById(R.id.imageViewFooterAd)).getDrawable());

        // Going back to 0 makes the next launch copy the ads, so the footer then shows an image.
        prefs.edit().putInt("LAST_KNOWN_VERSION", 0).commit();
        main = AppDriver.launchToMenu().get();
        assertNotNull(((ImageView) main.findViewById(R.id.imageViewFooterAd)).getDrawable());
    }
}
