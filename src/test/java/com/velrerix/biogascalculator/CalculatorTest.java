/*
 * Robolectric checks that drive the calculator through its real screens. Each one starts at the
 * menu, taps an entry, types into the form and taps Compute, then reads the nine values of the
 * results screen. Screens are found by the fragment tag the menu gives them, and the title is read
 * from the main text switcher. Expected values are the worked figures rounded up to a whole
 * number, with comma thousands separators; livestock units are total weight over 500. Two checks
 * hold the background computation back to see how its late end meets a stopped or recreated
 * activity.
 */
package com.velrerix.biogascalculator;

import static com.velrerix.biogascalculator.AppDriver.click;
import static com.velrerix.biogascalculator.AppDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.velrerix.biogascalculator.utils.views.ComputationItem;
import com.velrerix.biogascalculator.utils.views.PomeComputationForm;
import com.velrerix.biogascalculator.utils.views.ViewPagerCustom;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Order of the result items as compute returns them; index 0 is digester volume, 6 is
     * fertilizer and 8 is area.
     */
    private static final int[] ITEMS = {R.id.computationitemDigesterVolume, R.id.computationitemBiogasOutput,
            R.id.computationitemCarbonDioxide, R.id.computationitemLPG, R.id.computationitemElectricity,
            R.id.computationitemEffluent, R.id.computationitemFertilizer, R.id.computationitemWater,
            R.id.computationitemArea};
    private ActivityController<BC_1_MAIN_FRAGMENT_ACTIVITY> controller;
    private BC_1_MAIN_FRAGMENT_ACTIVITY main;

    @Before
    public void openMenu() throws Exception {
        // Each check starts from a fresh launch through the splash and Start, so the back stack
        // does not carry over between them.
        controller = AppDriver.launchToMenu();
        main = controller.get();
    }

    private View screen(String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has that tag, which lets checks assert that a screen is gone.
        return fragment == null ? null : fragment.getView();
    }

    private String title() {
        return ((TextView) ((TextSwitcher) main.findViewById(R.id.textSwitcherMain)).getCurrentView()).getText().toString();
    }

    private String livestockUnits(View form) {
        return ((TextView) form.findViewById(R.id.textViewLivestockDisplayValue)).getText().toString();
    }

    /** Taps Compute and reads the nine values of the results screen. */
    private String[] compute(View form, int computeId) {
        form.findViewById(computeId).performClick();
        // The results screen does not appear on the click itself, so this waits up to 10 s for its
        // fragment before reading.
        AppDriver.waitUntil(() -> screen("Biogas Computation") != null, 10000);
        AppDriver.idle();
        assertEquals("Biogas Computation", title());
        String[] values = new String[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            values[i] = ((ComputationItem) screen("Biogas Computation").findViewById(ITEMS[i])).getValue();
        }
        return values;
    }

    private int headerColor() {
        // The header's background must be a plain ColorDrawable, or the cast fails.
        return ((ColorDrawable) main.findViewById(R.id.relativeLayoutMainHeader).getBackground()).getColor();
    }

    @Test
    public void poultryBroilerComputesItsNineValues() {
        click(main, R.id.textViewMenuBroiler);
        View form = screen("Poultry");
        assertEquals("Poultry", title());
        assertEquals("Broiler", ((TextView) form.findViewById(R.id.textViewChickenSubheader)).getText().toString());
        type(form, R.id.editTextChickenHeads, "8320");
        type(form, R.id.editTextChickenWeight, "2.5");
        // 8320 heads * 2.5 kg = 20800 kg, / 500 = 41.6, shown rounded up as 42.
        assertEquals("42", livestockUnits(form));
        // digester 8320 / 80 = 104, biogas 5 * 8320 / 1000 = 41.6, CO2 41.6 * 0.06 = 2.496,
        // LPG 18.72, electricity 74.88, water 1.248 * 1000 / 832 * 10 = 15, effluent 12.825,
        // fertilizer 2.7 * 8.32 * 32 * 7 = 5031.9, area 104 * 2.5 = 260
        assertArrayEquals(new String[] {"104", "42", "3", "19", "75", "13", "5,032", "15", "260"},
                compute(form, R.id.textViewChickenCompute));
    }

    @Test
    public void cattleDairyComputesItsNineValues() {
        click(main, R.id.textViewMenuDairy);
        View form = screen("Cattle");
        type(form, R.id.editTextCattleHeads, "200");
        type(form, R.id.editTextCattleWeight, "400");
        // 200 heads * 400 kg = 80000 kg, / 500 = 160 LU.
        assertEquals("160", livestockUnits(form));
        // digester = 160 LU, biogas 0.43 * 200 = 86, CO2 5.16, LPG 38.7, electricity 154.8,
        // water 200 * 30 / 1000 = 6, effluent 5.13, fertilizer 2.16 * 200 = 432, area 160 * 2.5 = 400
        assertArrayEquals(new String[] {"160", "86", "6", "39", "155", "6", "432", "6", "400"},
                compute(form, R.id.textViewCattleCompute));
    }

    @Test
    public void swineDetailsComputeTheirNineValues() {
        click(main, R.id.textViewMenuSwine);
        View form = screen("Swine");
        form.findViewById(R.id.relativeLayoutPigDetailsSubheader).performClick();
        AppDriver.idle();
        // Tapping the details subheader moves the pager to its second page, where the per-group
        // fields are.
        assertEquals(1, ((ViewPagerCustom) form.findViewById(R.id.viewPagerPigFragment)).getCurrentItem());
        String[][] groups = {{"Sows", "10", "200"}, {"Gilts", "5", "120"}, {"Growers", "20", "60"},
                {"Piglets", "30", "15"}, {"Sucklings", "50", "5"}};
        for (String[] group : groups) {
            // Field ids are built from the group name, for example editTextPigSowsHeads, and are
            // looked up at run time.
            type(form, main.getResources().getIdentifier("editTextPig" + group[0] + "Heads", "id", main.getPackageName()), group[1]);
            type(form, main.getResources().getIdentifier("editTextPig" + group[0] + "Weight", "id", main.getPackageName()), group[2]);
        }
        // (2000 + 600 + 1200 + 450 + 250) / 500 = 9 LU: digester 9 / 0.72 = 12.5, biogas 7.65,
        // CO2 0.459, LPG 3.4425, electricity 13.77, effluent 1.962, fertilizer 2019.6, area 31.25
        assertEquals("9", livestockUnits(form));
        // Water has no figure for swine and shows as a dash; area is 12.5 * 2.5 = 31.25, rounded
        // up to 32.
        assertArrayEquals(new String[] {"13", "8", "1", "4", "14", "2", "2,020", "-", "32"},
                compute(form, R.id.textViewPigCompute));
    }

    @Test
    public void layerAndBeefFollowTheirTypeAndAreaBranches() {
        click(main, R.id.textViewMenuLayer);
        View layer = screen("Poultry");
        type(layer, R.id.editTextChickenHeads, "96060");
        type(layer, R.id.editTextChickenWeight, "1");
        // digester 96060 / 60 = 1601 (area x 2), biogas 7 * 96.06 = 672.42, fertilizer 2.7 * 96.06 * 365 = 94667.1
        String[] values = compute(layer, R.id.textViewChickenCompute);
        // Only digester, biogas, fertilizer and area are checked here (indexes 0, 1, 6 and 8);
        // layer area is 1601 * 2 = 3202.
        assertArrayEquals(new String[] {"1,601", "673", "94,668", "3,202"}, new String[] {values[0], values[1], values[6], values[8]});

        // The two backs pop the results screen and then the layer form, returning to the menu.
        main.onBackPressed();
        main.onBackPressed();
        AppDriver.idle();
        click(main, R.id.textViewMenuBeef);
        View beef = screen("Cattle");
        type(beef, R.id.editTextCattleHeads, "2500");
        type(beef, R.id.editTextCattleWeight, "500");
        // 2500 LU (area x 1.8), biogas 0.083 * 2500 = 207.5, fertilizer 0.9 * 2500 = 2250
        values = compute(beef, R.id.textViewCattleCompute);
        // Beef area is 2500 * 1.8 = 4500; 207.5 rounds up to 208.
        assertArrayEquals(new String[] {"2,500", "208", "2,250", "4,500"}, new String[] {values[0], values[1], values[6], values[8]});
    }

    /** Fills the Broiler form and taps Compute, holding the background work back in the list. */
    private List<Runnable> computeBroilerHeldBack() {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued in the list instead of running, so the caller decides when the
        // computation ends; this has to be set before Compute is tapped.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        click(main, R.id.textViewMenuBroiler);
        View form = screen("Poultry");
        type(form, R.id.editTextChickenHeads, "8320");
        type(form, R.id.editTextChickenWeight, "2.5");
        form.findViewById(R.id.textViewChickenCompute).performClick();
        return background;
    }

    @Test
    public void resultsOfAComputeThatEndsWhileTheAppIsAwayShowOnReturn() {
        List<Runnable> background = computeBroilerHeldBack();
        // The held computation ends while the activity is stopped; its results must still be on
        // screen once the activity is started and resumed.
        controller.pause().stop();
        background.remove(0).run();
        AppDriver.idle();
        controller.start().resume();
        AppDriver.idle();
        assertEquals("Biogas Computation", title());
        assertEquals("104", ((ComputationItem) screen("Biogas Computation").findViewById(ITEMS[0])).getValue());
    }

    @Test
    public void aRecreatedScreenKeepsOneMenuAndItsFormWhenAnOldComputeEnds() {
        List<Runnable> background = computeBroilerHeldBack();
        // Recreate replaces the activity; main now points at the new one, while the task started
        // by the old one is still queued.
        main = controller.recreate().get();
        background.remove(0).run();
        AppDriver.idle();
        int menus = 0;
        // After restoring fragments and finishing the old task, the new activity must hold exactly
        // one menu, no results screen and a visible Poultry form.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            menus += fragment instanceof MenuFragment ? 1 : 0;
        }
        assertEquals(1, menus);
        assertNull(screen("Biogas Computation"));
        assertTrue(screen("Poultry").isShown());
    }

    @Test
    public void pomeFormInflatesItsNineItems() {
        // Built straight from the activity, outside any screen, to check that its layout alone
        // holds nine items.
        PomeComputationForm form = new PomeComputationForm(main);
        assertEquals(9, form.getChildCount());
        form.setcomputationitemDLFV("12");
        assertEquals("12", ((ComputationItem) form.findViewById(R.id.computationitemDLFV)).getValue());
    }

    @Test
    public void anEmptyFormToastsInsteadOfComputing() {
        click(main, R.id.textViewMenuLayer);
        View form = screen("Poultry");
        // Weight is left empty, so Compute must refuse with a toast and open no results screen.
        type(form, R.id.editTextChickenHeads, "500");
        form.findViewById(R.id.textViewChickenCompute).performClick();
        AppDriver.idle();
        assertEquals("Please complete the form", ShadowToast.getTextOfLatestToast());
        assertNull(screen("Biogas Computation"));
    }

    @Test
    public void tappingAResultOpensItsDetail() {
        click(main, R.id.textViewMenuBeef);
        View form = screen("Cattle");
        type(form, R.id.editTextCattleHeads, "100");
        type(form, R.id.editTextCattleWeight, "500");
        compute(form, R.id.textViewCattleCompute);
        screen("Biogas Computation").findViewById(R.id.computationitemBiogasOutput).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        // beef: 0.083 * 100 = 8.3 m³ of biogas a day
        assertEquals("Biogas Output", ((TextView) detail.findViewById(R.id.txtLabel)).getText().toString());
        // 8.3 is shown rounded up as 9.
        assertEquals("9", ((TextView) detail.findViewById(R.id.txtValue)).getText().toString());
        assertEquals("m³/day", ((TextView) detail.findViewById(R.id.txtUnit)).getText().toString());
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.imgComputationItemPopup)).getDrawable() != null);
    }

    @Test
    public void swineStepsBackThroughThePagesAndTheHeaderTurnsPurpleOnResults() {
        // Green is the header colour expected on the input form and purple on the results screen.
        int green = main.getResources().getColor(R.color.Header_Green);
        int purple = main.getResources().getColor(R.color.Header_Purple);
        click(main, R.id.textViewMenuSwine);
        View form = screen("Swine");
        ViewPagerCustom pager = (ViewPagerCustom) form.findViewById(R.id.viewPagerPigFragment);
        form.findViewById(R.id.relativeLayoutPigDetailsSubheader).performClick();
        AppDriver.idle();
        // Back on the second page only steps the pager to page 0, without leaving the Swine
        // screen.
        click(main, R.id.imageViewBack);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Swine", title());

        type(form, R.id.editTextPigSowLevelHeads, "25");
        assertEquals("30", livestockUnits(form));
        compute(form, R.id.textViewPigCompute);
        assertEquals(purple, headerColor());
        click(main, R.id.imageViewBack);
        assertEquals("Swine", title());
        assertEquals(green, headerColor());

        // From page 0, back pops the Swine screen and the title returns to Select Type.
        click(main, R.id.imageViewBack);
        assertEquals("Select Type", title());
        assertNull(screen("Swine"));
    }
}
