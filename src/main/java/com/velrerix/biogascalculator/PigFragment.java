/*
 * Collects a pig herd description on two ViewPager pages and turns it into a livestock-unit value.
 * Page 0 takes a single sow-level head count; page 1 takes head counts and weights for five animal
 * classes in collapsible sections. Every text change recomputes the value from whichever page is
 * current, stores it in computedValue and shows it in the LivestockDisplay. The compute button
 * runs ComputeTask only when that value is above zero. ComputeTask wraps the value in a
 * PigComputationFragment and adds it over the main container with a back-stack entry. Both the
 * hardware back key and the activity's back button step the pager back one page before leaving the
 * screen.
 */
package com.velrerix.biogascalculator;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.views.EditTextUnit;
import com.velrerix.biogascalculator.utils.views.LivestockDisplay;
import com.velrerix.biogascalculator.utils.views.ViewPagerCustom;

public class PigFragment extends Fragment {

    /**
     * Page 0 input. This and the other EditTextUnit and layout fields are assigned in
     * instantiateItem, so they stay null until their page is created.
     */
    private EditTextUnit sowLevelHeads;
    private EditTextUnit sowsHeads;
    private EditTextUnit giltsHeads;
    private EditTextUnit growersHeads;
    private EditTextUnit pigletsHeads;
    private EditTextUnit sucklingsHeads;
    private EditTextUnit sowsWeight;
    private EditTextUnit giltsWeight;
    private EditTextUnit growersWeight;
    private EditTextUnit pigletsWeight;
    private EditTextUnit sucklingsWeight;

    private RelativeLayout sowsSubheader;
    private RelativeLayout giltsSubheader;
    private RelativeLayout growersSubheader;
    private RelativeLayout pigletsSubheader;
    private RelativeLayout sucklingsSubheader;

    private LinearLayout sowsContainer;
    private LinearLayout giltsContainer;
    private LinearLayout growersContainer;
    private LinearLayout pigletsContainer;
    private LinearLayout sucklingsContainer;

    private LivestockDisplay livestockDisplay;

    /**
     * Last value written by a text watcher. It starts at 0.0, which makes the compute button show
     * its toast until some input yields a positive value.
     */
    private double computedValue;

    /**
     * Arrow images swapped in when a section is expanded or collapsed.
     */
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;
    /**
     * Never started itself. setupCollapsible copies its fill-after and duration into each
     * section's own animation, so it must exist before page 1 is instantiated.
     */
    private RotateAnimation arrowRotation;

    /**
     * Read by the text watchers to pick a formula and by both back handlers to decide whether to
     * step back a page.
     */
    private ViewPagerCustom viewPager;

    /**
     * Public and empty so the framework can re-create the fragment.
     */
    public PigFragment() {}

    /**
     * Does no real work off the UI thread. doInBackground only builds the result fragment;
     * onPreExecute shows a progress dialog, and onPostExecute dismisses it and shows the fragment.
     */
    class ComputeTask extends AsyncTask<double[], Void, Fragment> {

        private ProgressDialog progressDialog;

        @Override
        protected Fragment doInBackground(double[]... values) {
            // Expects at least one array with at least one element, as the compute button passes
            // {{computedValue}}. The key "LUEquivalent" must match the one PigComputationFragment
            // reads.
            double value = values[0][0];
            Bundle pigComputationBundle = new Bundle();
            pigComputationBundle.putDouble("LUEquivalent", value);

            Fragment pigComputationFragment = new PigComputationFragment();
            pigComputationFragment.setArguments(pigComputationBundle);
            return pigComputationFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // From Honeycomb on, the stock indeterminate dialog is used. Older versions get a
            // dialog built with R.style.DialogTheme and a transparent window background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                progressDialog = ProgressDialog.show(getActivity(), null, "Please wait...", true);
            else {
                progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
                progressDialog.setMessage("Please wait...");
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Fragment pigComputationFragment) {
            super.onPostExecute(pigComputationFragment);
            // A screen that was destroyed meanwhile took its dialog along and shows no result.
            if (getActivity() == null)
                return;
            progressDialog.dismiss();
            // Committed on the UI thread; a screen left meanwhile shows the result when it is back.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                    R.anim.slide_in, R.anim.slide_out);

            // Uses add rather than replace, so this form stays underneath the result. Popping the
            // back-stack entry of the same name removes the result and shows the form again.
            transaction.add(R.id.relativeLayoutMainContainer, pigComputationFragment, "Biogas Computation");
            transaction.addToBackStack("Biogas Computation");

            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bc_7_pig_main, container, false);

        arrowUpDrawable = getResources().getDrawable(R.drawable.img_arrow_up);
        arrowDownDrawable = getResources().getDrawable(R.drawable.img_arrow_down);

        viewPager = (ViewPagerCustom) rootView.findViewById(R.id.viewPagerPigFragment);
        // While creating pages, the adapter assigns this fragment's input and section fields and
        // attaches their listeners.
        viewPager.setAdapter(new PigPagerAdapter(getActivity()));

        // The key listener below only receives key events while the root view holds focus.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts only when the key is released. On page 0 it returns false, so the back key
                // goes on to its normal handling; on page 1 it consumes the key and moves one page
                // back.
                if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP){
                    if(viewPager.getCurrentItem() == 0)
                        return false;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    return true;
                }
                else
                    return false;
            }
        });

        // Gives the activity's own back button the same stepping logic, with performBackClick as
        // the way out from page 0.
        BC_1_MAIN_FRAGMENT_ACTIVITY.getInstance().setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPager.getCurrentItem() == 0)
                    BC_1_MAIN_FRAGMENT_ACTIVITY.getInstance().performBackClick();
                else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        TextView computeButton = (TextView) rootView.findViewById(R.id.textViewPigCompute);
        livestockDisplay = (LivestockDisplay) rootView.findViewById(R.id.textViewPigLivestockDisplay);

        computeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a strictly positive value: zero, whether nothing is entered or every
                // count or weight is zero, shows the toast instead. The value is wrapped in a
                // two-level array because AsyncTask takes varargs of double[].
                if(computedValue > 0.0)
                    new ComputeTask().execute(new double[][]{new double[]{computedValue}});
                else
                    Toast.makeText(getActivity(), "Please complete the form", Toast.LENGTH_LONG).show();
            }
        });

        /*
        Used for animating arrow when form container is pulled up or down
        */
        arrowRotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Setting fill after to true makes the new position the animations last animation position.
        arrowRotation.setFillAfter(true);
        // 200 ms, the duration each section's arrow turn copies.
        arrowRotation.setDuration(200);

        return rootView;
    }

    /**
     * Builds the two input pages on demand and binds their views to the fields of the enclosing
     * fragment.
     */
    private class PigPagerAdapter extends PagerAdapter {

        private Context context;

        public PigPagerAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so comparing
            // identities is enough.
            return view == object;
        }

        /**
         * Wires one collapsible section so that a tap on either the arrow or the subheader toggles
         * the container and turns the arrow.
         */
        private void setupCollapsible(final ScrollView scrollView, final ImageView arrow,
                                      final RelativeLayout subheader, final LinearLayout container) {
            // Each section turns its arrow with its own animation, so that a tap on another
            // section cannot take over the end listener that enables this one again.
            final RotateAnimation sectionRotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Takes fill-after and duration from arrowRotation so all sections behave alike. With
            // fill-after set, the arrow keeps its turned state after the 200 ms.
            sectionRotation.setFillAfter(arrowRotation.getFillAfter());
            sectionRotation.setDuration(arrowRotation.getDuration());
            View.OnClickListener subheaderClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tap targets stay disabled until the animation ends, so repeated taps cannot
                // start a second toggle during the turn.
                arrow.setEnabled(false);
                subheader.setEnabled(false);

                // Set anew on each tap, replacing the previous listener on this section's
                // animation.
                sectionRotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrow.setEnabled(true);
                        subheader.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                // Only View.GONE counts as collapsed; a tap on a container that is visible or
                // merely invisible collapses it.
                boolean expanding = true;
                if(container.getVisibility() == View.GONE)
                    expanding = true;
                else
                    expanding = false;

                App.toggleExpand(scrollView, container, expanding);
                arrow.startAnimation(sectionRotation);
                if (expanding)
                    arrow.setImageDrawable(arrowDownDrawable);
                else
                    arrow.setImageDrawable(arrowUpDrawable);
            }
        };

            arrow.setOnClickListener(subheaderClick);
            subheader.setOnClickListener(subheaderClick);
        }

        /**
         * Inflates the layout for the given position, binds its views and listeners, and adds it
         * to the pager at child index 0. The same view is returned as the page's key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //initialize view
            View pager;

            //inflater for pager
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch(position){
                case 0:
                    pager = inflater.inflate(R.layout.fragment_bc_7_pig_a, null);
                    pager.findViewById(R.id.relativeLayoutPigDetailsSubheader).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
                    // The only input on this page. Its watcher applies the sow-level formula while
                    // this page is current.
                    sowLevelHeads = (EditTextUnit) pager.findViewById(R.id.editTextPigSowLevelHeads);
                    sowLevelHeads.setTextChangedListener(createTextWatcher());
                    break;
                case 1:
                    // Each of the ten inputs on this page gets its own watcher, but every watcher
                    // recomputes the full page sum rather than just the changed field.
                    pager = inflater.inflate(R.layout.fragment_bc_7_pig_b, null);

                    final ScrollView scrollView = (ScrollView) pager.findViewById(R.id.scrollViewPigFragment);
                    ImageView sowsContainerArrow = (ImageView) pager.findViewById(R.id.imageViewPigSowsArrow);
                    ImageView giltsContainerArrow = (ImageView) pager.findViewById(R.id.imageViewPigGiltsArrow);
                    ImageView growersContainerArrow = (ImageView) pager.findViewById(R.id.imageViewPigGrowersArrow);
                    ImageView pigletsContainerArrow = (ImageView) pager.findViewById(R.id.imageViewPigPigletsArrow);
                    ImageView sucklingsContainerArrow = (ImageView) pager.findViewById(R.id.imageViewPigSucklingsArrow);

                    sowsSubheader = (RelativeLayout) pager.findViewById(R.id.relativeLayoutPigSowsSubheader);
                    giltsSubheader = (RelativeLayout) pager.findViewById(R.id.relativeLayoutPigGiltsSubheader);
                    growersSubheader = (RelativeLayout) pager.findViewById(R.id.relativeLayoutPigGrowersSubheader);
                    pigletsSubheader = (RelativeLayout) pager.findViewById(R.id.relativeLayoutPigPigletsSubheader);
                    sucklingsSubheader = (RelativeLayout) pager.findViewById(R.id.relativeLayoutPigSucklingsSubheader);

                    sowsContainer = (LinearLayout) pager.findViewById(R.id.linearLayoutCollapsablePigSows);
                    giltsContainer = (LinearLayout) pager.findViewById(R.id.linearLayoutCollapsablePigGilts);
                    growersContainer = (LinearLayout) pager.findViewById(R.id.linearLayoutCollapsablePigGrowers);
                    pigletsContainer = (LinearLayout) pager.findViewById(R.id.linearLayoutCollapsablePigPiglets);
                    sucklingsContainer = (LinearLayout) pager.findViewById(R.id.linearLayoutCollapsablePigSucklings);

                    sowsHeads = (EditTextUnit) pager.findViewById(R.id.editTextPigSowsHeads);
                    giltsHeads = (EditTextUnit) pager.findViewById(R.id.editTextPigGiltsHeads);
                    growersHeads = (EditTextUnit) pager.findViewById(R.id.editTextPigGrowersHeads);
                    pigletsHeads = (EditTextUnit) pager.findViewById(R.id.editTextPigPigletsHeads);
                    sucklingsHeads = (EditTextUnit) pager.findViewById(R.id.editTextPigSucklingsHeads);
                    sowsHeads.setTextChangedListener(createTextWatcher());
                    giltsHeads.setTextChangedListener(createTextWatcher());
                    growersHeads.setTextChangedListener(createTextWatcher());
                    pigletsHeads.setTextChangedListener(createTextWatcher());
                    sucklingsHeads.setTextChangedListener(createTextWatcher());

                    sowsWeight = (EditTextUnit) pager.findViewById(R.id.editTextPigSowsWeight);
                    giltsWeight = (EditTextUnit) pager.findViewById(R.id.editTextPigGiltsWeight);
                    growersWeight = (EditTextUnit) pager.findViewById(R.id.editTextPigGrowersWeight);
                    pigletsWeight = (EditTextUnit) pager.findViewById(R.id.editTextPigPigletsWeight);
                    sucklingsWeight = (EditTextUnit) pager.findViewById(R.id.editTextPigSucklingsWeight);
                    sowsWeight.setTextChangedListener(createTextWatcher());
                    giltsWeight.setTextChangedListener(createTextWatcher());
                    growersWeight.setTextChangedListener(createTextWatcher());
                    pigletsWeight.setTextChangedListener(createTextWatcher());
                    sucklingsWeight.setTextChangedListener(createTextWatcher());

                    // All five sections share the page's ScrollView.
                    setupCollapsible(scrollView, sowsContainerArrow, sowsSubheader, sowsContainer);
                    setupCollapsible(scrollView, giltsContainerArrow, giltsSubheader, giltsContainer);
                    setupCollapsible(scrollView, growersContainerArrow, growersSubheader, growersContainer);
                    setupCollapsible(scrollView, pigletsContainerArrow, pigletsSubheader, pigletsContainer);
                    setupCollapsible(scrollView, sucklingsContainerArrow, sucklingsSubheader, sucklingsContainer);
                    break;
                // Not reached, since getCount limits the pager to positions 0 and 1.
                default:
                    pager = null;
                    break;
            }

            container.addView(pager, 0);

            return pager;
        }

        /**
         * Returns a fresh watcher per field. All of them run the same computation, so only the
         * current page decides the result, not which field changed.
         */
        private TextWatcher createTextWatcher(){
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    double value = 0.0;

                    // Switching pages alone does not recompute, so computedValue keeps the earlier
                    // page's result until the next edit. Page 0: 50 heads give 50×10×60/500 = 60.
                    // Page 1 sums heads×weight per class over 500: 10 sows at 200 plus 100 growers
                    // at 50 give (2000+5000)/500 = 14.
                    if(viewPager.getCurrentItem() == 0)
                        value = (sowLevelHeads.getValue() * 10.00 * 60.0) / 500.0;
                    else
                        value = (sowsHeads.getValue() * sowsWeight.getValue() +
                            (giltsHeads.getValue() * giltsWeight.getValue()) +
                            ((growersHeads.getValue() * growersWeight.getValue()) +
                            (pigletsHeads.getValue() * pigletsWeight.getValue()) +
                            (sucklingsHeads.getValue() * sucklingsWeight.getValue()))) / 500.0;

                    computedValue = value;
                    // The display shows the same value the compute button will pass on, formatted
                    // by App.formatWholeNumber.
                    livestockDisplay.setValue(App.formatWholeNumber(computedValue));
                }
            };
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }
}
