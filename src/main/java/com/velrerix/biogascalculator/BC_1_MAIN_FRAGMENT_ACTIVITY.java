/*
 * Hosts the calculator's main screen: a menu fragment in the content container, a header with a
 * switching title, a back button and an info button that toggles the right-hand drawer. A
 * back-stack listener rebuilds the header on every change, using the top entry's name as the
 * title, a purple colour for "Computation" screens and the drawer lock state. Drawer rows push an
 * InformationFragment onto the back stack. The footer ad rotation is taken from the AdManager that
 * App holds, stopped on pause and rescheduled on resume. Other classes reach the live activity
 * through the static getInstance and can replace or trigger the back action.
 */
package com.velrerix.biogascalculator;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velrerix.biogascalculator.utils.AdManager;
import com.velrerix.biogascalculator.utils.App;
import com.velrerix.biogascalculator.utils.views.TextViewCustom;

import java.util.ArrayList;

public class BC_1_MAIN_FRAGMENT_ACTIVITY extends FragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy, and null whenever no instance is alive.
     */
    private static BC_1_MAIN_FRAGMENT_ACTIVITY instance;
    private AdManager adManager;
    private ImageView backButton;
    private DrawerLayout drawerLayout;
    private ImageView footerAdView;
    private TextSwitcher titleSwitcher;
    /**
     * The default back action: an open drawer is closed first, otherwise the top back-stack entry
     * is popped.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Only true after onPause, so the first onResume does not schedule the rotation a second time.
     */
    private boolean paused = false;

    public static BC_1_MAIN_FRAGMENT_ACTIVITY getInstance() {
        return instance;
    }

    /**
     * Gives the back button and the header title the same custom action, replacing the default
     * navigation listener until performBackClick restores it.
     */
    public void setBackClickListener(View.OnClickListener onClick) {
        this.backButton.setOnClickListener(onClick);
        this.titleSwitcher.setOnClickListener(onClick);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any finger lift anywhere on the screen hides the keyboard, and the event is then
        // dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Restores the default listener before clicking, so a custom listener set through
     * setBackClickListener is dropped and the click closes the drawer or pops the stack.
     */
    public void performBackClick() {
        this.backButton.setOnClickListener(this.navigationClickListener);
        this.titleSwitcher.setOnClickListener(this.navigationClickListener);
        this.backButton.performClick();
    }

    public void hideKeyboard() {
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the screen.
        if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_bc_1_main);
        // Replaced on each creation, so getInstance returns the most recently created activity.
        instance = this;
        final int originColor = getResources().getColor(R.color.Header_Green);
        final int targetColor = getResources().getColor(R.color.Header_Purple);
        final ImageView info = (ImageView) findViewById(R.id.imageViewInformation);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.right_drawer);
        this.titleSwitcher = (TextSwitcher) findViewById(R.id.textSwitcherMain);
        this.backButton = (ImageView) findViewById(R.id.imageViewBack);
        final RelativeLayout mainHeader = (RelativeLayout) findViewById(R.id.relativeLayoutMainHeader);
        final FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragMan.beginTransaction();
        // Each of the switcher's two child views starts with the menu title.
        this.titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextViewCustom textView = new TextViewCustom(BC_1_MAIN_FRAGMENT_ACTIVITY.this);
                textView.setText("Select Type");
                return textView;
            }
        });
        this.titleSwitcher.setOnClickListener(this.navigationClickListener);
        this.titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_in));
        this.titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_out));
        // ArgbEvaluator blends each colour channel separately. Without it the raw colour integers
        // would be interpolated and pass through unrelated colours.
        final ValueAnimator sectionColorAnim = ObjectAnimator.ofInt(mainHeader, "backgroundColor", originColor, targetColor);
        sectionColorAnim.setDuration(getResources().getInteger(R.integer.slide_duration));
        sectionColorAnim.setEvaluator(new ArgbEvaluator());
        // Runs the reverse direction, from purple back to green.
        final ValueAnimator headerColorAnim = ObjectAnimator.ofInt(mainHeader, "backgroundColor", targetColor, originColor);
        headerColorAnim.setDuration(getResources().getInteger(R.integer.slide_duration));
        headerColorAnim.setEvaluator(new ArgbEvaluator());
        // a recreated activity has its menu back from the saved state
        if (fragMan.findFragmentByTag("MENU") == null) {
            // Enter and exit have no animation, so the menu appears at once. Pops use the platform
            // fades.
            fragmentTransaction.setCustomAnimations(0, 0, android.R.anim.fade_out, android.R.anim.fade_in);
            fragmentTransaction.add(R.id.relativeLayoutMainContainer, new MenuFragment(), "MENU");
            fragmentTransaction.commit();
        }
        final Context context = this;
        // updates header title, colours and buttons whenever the back stack changes
        fragMan.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means only the menu is showing, so the menu header comes back: info
                // button shown, back button hidden, drawer unlocked.
                int backStackCount = fragMan.getBackStackEntryCount();
                Animation animation;
                String headerText;
                int drawerLockMode;
                int infoVisibility = View.INVISIBLE;
                int backVisibility = View.VISIBLE;
                if (backStackCount == 0) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_out);
                    info.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
                    headerText = "Select Type";
                    drawerLockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
                    infoVisibility = View.VISIBLE;
                    backVisibility = View.INVISIBLE;
                } else {
                    animation = null;
                    // Inside any pushed screen the drawer is locked closed, so it can't be swiped
                    // open.
                    drawerLockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
                    if (info.getVisibility() == View.VISIBLE) {
                        info.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out));
                    }
                    // The slide-in plays only when the back button was hidden, i.e. on the first
                    // push from the menu.
                    if (backButton.getVisibility() == View.INVISIBLE) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
                    }
                    // The back-stack entry name doubles as the header title, so the name passed to
                    // addToBackStack is what the user sees.
                    headerText = fragMan.getBackStackEntryAt(backStackCount - 1).getName();
                    // Names containing "Computation" turn the header purple. Other screens turn it
                    // back to green only when it is currently purple, so the fade is not replayed.
                    if (headerText.contains("Computation")) {
                        sectionColorAnim.start();
                        mainHeader.setBackgroundColor(targetColor);
                    } else if (((ColorDrawable) mainHeader.getBackground()).getColor() == targetColor) {
                        headerColorAnim.start();
                        mainHeader.setBackgroundColor(originColor);
                    }
                }
                if (animation != null) {
                    backButton.startAnimation(animation);
                }
                info.setVisibility(infoVisibility);
                backButton.setVisibility(backVisibility);
                titleSwitcher.setText(headerText);
                drawerLayout.setDrawerLockMode(drawerLockMode);
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        this.backButton.setOnClickListener(this.navigationClickListener);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerList.getLayoutParams();
        // The drawer takes half of the screen width recorded in App.
        params.width = App.getInstance().screenWidth / 2;
        drawerList.setLayoutParams(params);
        ArrayList<String> drawerItems = new ArrayList<>();
        drawerItems.add("Meadowbrook Energy");
        drawerItems.add("Developer");
        drawerItems.add("About the App");
        // The order of these three rows fixes the POSITION values 1 to 3 sent to
        // InformationFragment.
        drawerList.setAdapter(new DrawerItemAdapter(this, R.layout.layout_draweritem, drawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // Positions shift by one: tapping the first row sends 1, the third sends 3.
                args.putInt("POSITION", position + 1);
                InformationFragment detailFragment = new InformationFragment();
                detailFragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
                fragmentTransaction.add(R.id.relativeLayoutMainContainer, detailFragment, "Information");
                // The name "Information" becomes the header title through the back-stack listener.
                fragmentTransaction.addToBackStack("Information");
                fragmentTransaction.commit();
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });
        this.footerAdView = (ImageView) findViewById(R.id.imageViewFooterAd);
        // The layout may have no footer ad view. In that case no AdManager is kept, and the pause
        // and resume hooks do nothing.
        if (this.footerAdView != null) {
            this.adManager = App.getInstance().getFooterAdManager();
            if (this.adManager != null) {
                this.adManager.startFooterRotation(this, this.footerAdView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.adManager != null) {
            this.adManager.stopRotation();
        }
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.paused) {
            if (this.adManager != null) {
                // Restarts rotation on the same view that startFooterRotation was given in
                // onCreate.
                this.adManager.scheduleRotation(this.footerAdView);
            }
            this.paused = false;
        }
    }

    private class DrawerItemAdapter extends ArrayAdapter<String> {
        private Context context;
        private ArrayList<String> items;
        private int layoutResId;

        /**
         * Caches the label so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView label;
        }

        public DrawerItemAdapter(Context context, int layoutResourceId, ArrayList<String> items) {
            super(context, layoutResourceId, items);
            this.context = context;
            this.items = items;
            this.layoutResId = layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Text size, typeface and colour are applied once, when a row view is inflated.
            // Recycled rows keep them and only get new text.
            if (convertView == null) {
                convertView = inflater.inflate(this.layoutResId, null);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.itemLabel);
                viewHolder.label.setTextAppearance(this.context, android.R.style.TextAppearance_Large);
                viewHolder.label.setTypeface(App.getTypeface(0));
                viewHolder.label.setTextColor(Color.WHITE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(this.items.get(position));
            return convertView;
        }
    }
}
