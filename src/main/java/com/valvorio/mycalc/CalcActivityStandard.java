/*
 * Runs the standard calculator screen. onCreate sets the window mode before super.onCreate, picks
 * one of several themed layouts, shows the menu button where needed, builds the keypad controller
 * and runs the interstitial ad logic. Clicks go through onClick to the controller or toggle a side
 * menu overlay, which the back and menu keys also close or open. onResume restarts the screen when
 * shared flags in CalcConstants ask for it. The lifecycle callbacks report to Google Analytics and
 * Batch.
 */
package com.valvorio.mycalc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

/**
 * The main activity class for standard calculator.
 *
 */
public class CalcActivityStandard extends Activity {

    private BroadcastReceiver receiver;
    RelativeLayout sideMenuView;
    CalcUtils helper;
    /**
     * Gets every clicked id except the settings button from onClick.
     */
    private CalculatorController keypad;
    private TextView display;
    private boolean hasMenuKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must be called before setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Read first because both the fullscreen default and the menu button depend on it.
        hasMenuKey = CalcUtils.hasPermanentMenuKey(this);

        //--------- set fullscreen mode ----------.
        try {

            // The one-shot screenSwitched flag keeps the ad counters when set, and resets interstitialsShown
            // and paramsRequested otherwise.
            if (CalcConstants.screenSwitched) {
                CalcConstants.screenSwitched = false;
            } else {
                CalcConstants.interstitialsShown = 0;
                CalcConstants.paramsRequested = false;
            }

            boolean force_fullscreen = CalcUtils.getPrefBoolean(this, "key_full_screen", false);
            // With no hardware menu key, an unset "key_full_screen" means fullscreen. With a menu
            // key, it means windowed. The flags are set before super.onCreate and setContentView.
            boolean fullscreen = !hasMenuKey ? CalcUtils.getPrefBoolean(this, "key_full_screen", true) : force_fullscreen;

            if (fullscreen) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

        } catch (Exception e) {
        }

        // The requestWindowFeature call above has to come before setContentView below.
        super.onCreate(savedInstanceState);
//-----SETUP DIFFERENT THEMES.
        int currentTheme = CalcUtils.getPrefInt(this, "sta_theme", 5);

        // sta_theme 0, 1 and 2 map to theme1 to theme3, 4 to theme4 and 5 to theme5. The default 5
        // gives theme5.
        if (currentTheme == 0) {
            setContentView(R.layout.calc_activity_standard_theme1);
        }
        if (currentTheme == 1) {
            setContentView(R.layout.calc_activity_standard_theme2);
        }
        if (currentTheme == 2) {
            setContentView(R.layout.calc_activity_standard_theme3);
        }
        if (currentTheme == 4) {
            setContentView(R.layout.calc_activity_standard_theme4);
        }
        if (currentTheme == 5) {
            setContentView(R.layout.calc_activity_standard_theme5);
        }

        //Here we detect for it is TABLET.
        boolean tablet = getResources().getBoolean(R.bool.isTablet);

        // Menu button is shown on tablets and when hasMenuKey is false.
        if (tablet || !hasMenuKey) {
            // findViewById runs against the layout chosen above.
            RelativeLayout menuButton = (RelativeLayout) findViewById(R.id.settings_menu);
            menuButton.setVisibility(View.VISIBLE);
        }

        try {
            //--------GA Tracker--------
            AppMyCalc application = (AppMyCalc) getApplication();
            application.getTracker(TrackerType.APP_TRACKER);
        } catch (Exception s) {
        }

        // Built after setContentView so it can reach the buttons of the chosen layout.
        keypad = new CalculatorController(this); //Button attached here.
        helper = new CalcUtils(this);
        CalcUtils.runPromptCounter(this);
        helper.checkVersion("23");

        //====================setup ads==========================

        try {

            // With "ads" true, the ad area is hidden and no ad is loaded.
            RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.placeforads);

            if (CalcUtils.getPrefBoolean(this, "ads", false)) {

                adcontainer.setVisibility(View.GONE);
            } else {
                AppNextLoader nextLoader = new AppNextLoader(this);
                nextLoader.startLoad();

                // Example: launchesSinceAd goes 0 to 1 on the first launch with no ad. On the
                // second it reaches 2, and if an ad is loaded and the network is up, the ad shows
                // and the count drops back to 0.
                CalcConstants.launchesSinceAd++;
                if (CalcConstants.interstitialAd == null || (CalcConstants.interstitialAd != null && !CalcConstants.interstitialAd.isLoaded())) {
                    // Requests a new interstitial whenever none is loaded, so a later launch can
                    // show one.
                    CalcUtils.loadInterstitialAd(this); // Load a new interstitial if none is loaded.
                }
                if ((CalcConstants.launchesSinceAd > 1) && (CalcConstants.interstitialAd != null) && (CalcConstants.interstitialAd.isLoaded()) && CalcUtils.hasNetwork(this)) {

                    // interstitialsShown limits interstitials to two until it is reset in onCreate.
                    if (CalcConstants.interstitialsShown < 2) {
                        CalcConstants.interstitialAd.show();
                        CalcConstants.launchesSinceAd = 0;
                        CalcConstants.interstitialsShown++;
                    }
                }
            }
        } catch (Exception ff) {
        }

    }

    //--------------------------------------onClick()--------------------------------------------------------------------------------------------
    public void onClick(View v) {
        int id = v.getId();

        //Lazy initialization.
        if (display == null) {
            display = (TextView) findViewById(R.id.textarea);
        }
        if (sideMenuView == null) {
            sideMenuView = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
        }
        try {
            if (id == R.id.settings_menu_btn) {
                toggleSideMenu(); //note: side menu opened from the attached xml file (side_menu.xml).
            } else {
                // Any exception from the controller is swallowed, so a bad key press leaves the
                // screen open.
                keypad.handleButton(id);
            }
        } catch (Exception e) {
        }
    }

    //.................................................SIDE MENU ...........................................................................

    private void toggleSideMenu() {

        try {
            // A menu with a parent is on screen and is removed. The one inflated lazily in onClick
            // has none, so the else branch opens a new one.
            if (sideMenuView != null && sideMenuView.getParent() != null) {
                helper.removeLayout(sideMenuView);
            } else {
                FrameLayout layout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // A fresh menu is inflated on each opening and added over the calculator in the
                // content frame.
                sideMenuView = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
                layout.addView(sideMenuView, params);
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                sideMenuView.startAnimation(fadeIn);
                RelativeLayout side_layout = (RelativeLayout) sideMenuView.findViewById(R.id.side_menu_layout);
                side_layout.setOnClickListener(new StandardSideMenuListener(this));
            }


            // The settings menu is bound after both opening and closing. A helper is created first
            // if there is none.
            if (helper != null) {
                helper.bindSettingsMenu(sideMenuView);
            } else {

                helper = new CalcUtils(this);
                helper.bindSettingsMenu(sideMenuView);
            }
        } catch (Exception ef) {
        }

    }

    //....................................................More Apps.........................................................

    public void OnClickMoreApps(View s) {

        try {
            // NO_HISTORY keeps the store off the back stack after the user leaves it.
            Intent x = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
            x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(x);
        } catch (Exception e) {
            // No store app takes the link: say so rather than do nothing.
            Toast.makeText(this, R.string.no_store, Toast.LENGTH_SHORT).show();
        }

    }

    //.................................................DEFAULT MENU ONCREATE.........................................................................

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //---------Opening side menu by system menu button.
        toggleSideMenu();
        // Returning false stops the system menu from showing. The key only toggles the side menu.
        return false; //to prevent showing system menu.
    }

    //...............................................KEYBOARD CONTROL FOR BACK BUTTON........................
    @Override
    public void onBackPressed() {
        try {
            // close the menu after pressing back.
            if (sideMenuView != null && sideMenuView.getParent() != null) {
                // Back closes an open side menu first. Otherwise, or if removing it throws, the
                // default back handling runs.
                helper.removeLayout(sideMenuView); //remove the side menu.
            } else {
                super.onBackPressed(); //close the app.
            }

        } catch (Exception jj) {super.onBackPressed(); }
    }

    //...................................System menu items are not handled..........................................................
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    @Override
    public void onResume() {
        // Finishing and starting the same intent re-runs onCreate with the new settings. When
        // languageChanged is set, the preference screen is started on top.
        super.onResume();
        // Relaunch this activity when the flag is set.
        if (CalcConstants.relaunchOnResume) {
            CalcConstants.relaunchOnResume = false;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // Relaunch this activity and open the preference screen when the flag is set.
        if (CalcConstants.languageChanged) {
            CalcConstants.languageChanged = false;
            CalcUtils.setAppLanguage(Locale.getDefault().getLanguage(), this); //set language.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            startActivity(new Intent(this, PrefsActivity.class));
        }
    }


    // ------------ onPause() ---------------.

    @Override
    protected void onPause() {
        // Guarded so that an unregistered or null receiver does not stop the pause.
        try { //remove Broadcast receiver.
            if (receiver != null) {
                this.unregisterReceiver(receiver);
            }
        } catch (Exception g) {
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity reports go to Google Analytics only while the analytics preference is on, which
        // it is by default.
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
        // Batch is started whether or not analytics is on.
        Batch.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
        // Stops Batch in the same way as onStart, after super.onStop.
        Batch.onStop(this);
    }

    //------------ onDestroy()for Stop Batch.com. ------------.
    @Override
    protected void onDestroy() {
        // Batch is torn down only when analytics is on.
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            Batch.onDestroy(this);
        }

        super.onDestroy();
    }
}
