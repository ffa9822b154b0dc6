/*
 * Robolectric tests of the right-hand information drawer and the information pages shown in the
 * main activity. Each test starts at the menu, keeping the activity and its DrawerLayout in
 * fields. tapInfo and settle toggle the drawer and wait for its slide to finish before asserting.
 * loadedPage reads the HTML last handed to the page's WebView.
 */
package com.velrerix.biogascalculator;

import static com.velrerix.biogascalculator.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    private BC_1_MAIN_FRAGMENT_ACTIVITY main;
    private DrawerLayout drawer;

    @Before
    public void openMenu() throws Exception {
        main = AppDriver.launchToMenu().get();
        drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
    }

    /** Taps the info button and lets the drawer slide in or out. */
    private void tapInfo() {
        // Tapping the button toggles the drawer, so the state before the click tells settle which
        // end state to wait for.
        boolean wasOpen = drawer.isDrawerOpen(Gravity.RIGHT);
        main.findViewById(R.id.imageViewInformation).performClick();
        settle(!wasOpen);
    }

    private void settle(final boolean open) {
        AppDriver.waitUntil(() -> {
            // Each poll steps the drawer's settling animation forward; without it the slide would
            // not progress inside the wait.
            drawer.computeScroll();
            // Visible alone is already true mid-slide, so an opening drawer must also report fully
            // open, while a closing one must no longer be visible.
            return drawer.isDrawerVisible(Gravity.RIGHT) == open && (!open || drawer.isDrawerOpen(Gravity.RIGHT));
        }, 5000);
    }

    private String loadedPage() {
        // The page fragment is looked up by the name of back stack entry 0, so this only works
        // once an entry has been pushed.
        WebView page = (WebView) main.getSupportFragmentManager().findFragmentByTag(
                main.getSupportFragmentManager().getBackStackEntryAt(0).getName()).getView().findViewById(R.id.webViewInformation);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutFromTheDrawerShowsTheVersion() {
        tapInfo();
        ListView entries = (ListView) main.findViewById(R.id.right_drawer);
        assertEquals(3, entries.getCount());
        // Position 2 is the third and last entry, which this test expects to open the About page.
        entries.performItemClick(entries.getChildAt(2), 2, 2);
        settle(false);
        // The drawer closes first, then idling lets the pending fragment transaction run before
        // the back stack is read.
        AppDriver.idle();
        assertEquals("Information", main.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertTrue(loadedPage().contains("<h1>About the App</h1>"));
        assertTrue(loadedPage().contains("Biogas Calculator (1.0)"));
    }

    @Test
    public void industrialsFromTheMenuLoadsPageZeroAndLocksTheDrawer() {
        click(main, R.id.textViewMenuIndustrials);
        assertTrue(loadedPage().contains("<h1>Industrials</h1>"));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        tapInfo();
        // With the drawer open, back only closes it: the activity keeps running and nothing is
        // pushed or popped.
        main.onBackPressed();
        settle(false);
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(main.findViewById(R.id.textViewMenuBroiler).isShown());
    }
}
