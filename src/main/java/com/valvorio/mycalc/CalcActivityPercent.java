package com.valvorio.mycalc;

import android.app.Activity;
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
import android.widget.Toast;

import com.batch.android.Batch;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

/**
 * Activity class for percent calculator.
 *
 */
public class CalcActivityPercent extends Activity {


    RelativeLayout sideMenuView;
    CalcUtils helper;
    private boolean menuPending;
    private PercentCalculator percentCalculator;


    //.......................................................onCreate()........................................................................................

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The screenSwitched flag is used once. If it is set, it is cleared here and the ad counters
        // are kept. Otherwise interstitialsShown and paramsRequested are reset to their starting values.
        try {
            if (CalcConstants.screenSwitched) {
                CalcConstants.screenSwitched = false;
            } else {
                CalcConstants.interstitialsShown = 0;
                CalcConstants.paramsRequested = false;
            }

            // Window features must be requested before super.onCreate and setContentView, so the
            // title bar is decided at this point.
            if (CalcUtils.getPrefBoolean(this, "appgratis", false)) {

            } else {

                if (CalcUtils.getPrefBoolean(this, "showads", true)) {

                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Setting menuPending here makes the first onCreateOptionsMenu call open the
                    // side menu. Without it, that first call is skipped.
                    menuPending = true;
                }
            }
        } catch (Exception f) {
        }

        //--------- set fullscreen mode ----------.
        try {
            // The fullscreen preference also has to be applied before any content is set. Its
            // default is off on this screen.
            if (CalcUtils.getPrefBoolean(this, "key_full_screen", false)) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception s) {
        }

        // Both window setup steps above must stay before this call and before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_activity_percent);

        //--------GA Tracker--------
        try {
            AppMyCalc application = (AppMyCalc) getApplication();
            application.getTracker(TrackerType.APP_TRACKER);
        }catch (Exception s){}

        // The calculator and helper are created only after setContentView, so the layout is already in
        // place.
        percentCalculator = new PercentCalculator(this); //Percent Calculator attached here.
        helper = new CalcUtils(this);
        CalcUtils.runPromptCounter(this);
        helper.checkVersion("23");

        //====================setup ads==========================

        try {


            RelativeLayout adcontainer = (RelativeLayout) findViewById(R.id.placeforads);

            // When "ads" is true, the ad container and its margin line are removed from the layout
            // entirely.
            if (CalcUtils.getPrefBoolean(this, "ads", false)) {

                adcontainer.setVisibility(View.GONE);
                View v = findViewById(R.id.linemargin);
                v.setVisibility(View.GONE);
                if (CalcUtils.getPrefBoolean(this, "appgratis", false)) {
                    setTitle("My Calc AppGratis");
                }

            } else {
                AppNextLoader nextLoader = new AppNextLoader(this);
                nextLoader.startLoad();

                // launchesSinceAd counts screen launches between interstitials. Starting from 0,
                // the first launch makes it 1 and shows nothing. The second makes it 2 and shows
                // an ad, if one is loaded and the network is up, then resets it to 0.
                CalcConstants.launchesSinceAd++;
                // A new interstitial is requested whenever none exists or the current one has not
                // finished loading.
                if (CalcConstants.interstitialAd == null || (CalcConstants.interstitialAd != null && !CalcConstants.interstitialAd.isLoaded())) {
                    CalcUtils.loadInterstitialAd(this); // Load a new interstitial if none is loaded.
                }
                if ((CalcConstants.launchesSinceAd > 1) && (CalcConstants.interstitialAd != null) && (CalcConstants.interstitialAd.isLoaded()) && CalcUtils.hasNetwork(this)) {

                    // interstitialsShown caps how many interstitials are shown: at most two until it is
                    // reset by a start without screenSwitched.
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

    //.................................................Handling Click Events.................................................................................

    public void onClick(View v) {
        // Layout clicks arrive here. The settings button toggles the side menu, and every other id
        // goes to the calculator.
        int viewId = v.getId();
        //Lazy initialization.
        if (sideMenuView == null) {
            // The view is inflated but not attached. toggleSideMenu treats a view with no parent
            // as closed.
            sideMenuView = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
        }
        try {
            if (viewId == R.id.settings_menu_btn) {
                toggleSideMenu();
            } else {
                percentCalculator.onClearClicked(viewId);
            }

        } catch (Exception e) {
        }

    }

    //......................................................SideMenu..............................................................

    private void toggleSideMenu() {

        try {
            // An attached side menu means it is open, so this closes it. Otherwise a fresh copy is
            // inflated and added over the content.
            if (sideMenuView != null && sideMenuView.getParent() != null) {
                helper.removeLayout(sideMenuView);
            } else {
                FrameLayout layout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                sideMenuView = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
                layout.addView(sideMenuView, params);
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                sideMenuView.startAnimation(fadeIn);
                RelativeLayout sideLayout = (RelativeLayout) sideMenuView.findViewById(R.id.side_menu_layout);
                // The click listener sits on the menu's root layout, so a tap on it is handled by
                // the percent menu listener.
                sideLayout.setOnClickListener(new PercentSideMenuListener(this));
            }


            // The helper is recreated if it is missing, so the settings menu is always bound to
            // the current view.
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
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
            // NO_HISTORY keeps the store screen out of this task's back stack once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
        } catch (Exception e) {
            // No store app takes the link: say so rather than do nothing.
            Toast.makeText(this, R.string.no_store, Toast.LENGTH_SHORT).show();
        }

    }

    //...............................................Default Menu (opens side menu)...................................................................

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The first call only opens the menu if onCreate set menuPending. Every later call toggles
        // it. Returning false stops the system menu from appearing.
        if (menuPending)
            toggleSideMenu();

        menuPending = true;
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    //...............................................KEYBOARD CONTROL FOR BACK BUTTON........................
    @Override
    public void onBackPressed() {
        // Back closes an open side menu first. It leaves the screen only when no menu is attached,
        // or when closing the menu throws.
        try {
            // close the menu after pressing back.
            if (sideMenuView != null && sideMenuView.getParent() != null) {
                helper.removeLayout(sideMenuView); //remove the side menu.
            } else {
                super.onBackPressed(); //close the app.
            }
        } catch (Exception jj) {super.onBackPressed();}

    }

    @Override
    public void onResume() {

        super.onResume();

        // Relaunch this activity when the flag is set.
        if (CalcConstants.relaunchOnResume) {
            // The flag is cleared before relaunching, so the new instance does not relaunch again.
            CalcConstants.relaunchOnResume = false;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // Relaunch this activity and open the preference screen when the flag is set.
        if (CalcConstants.languageChanged) {
            // The flag is cleared first. The preference screen is started after the relaunch, so
            // it ends up on top of the new instance.
            CalcConstants.languageChanged = false;
            CalcUtils.setAppLanguage(Locale.getDefault().getLanguage(), this); //set language.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            startActivity(new Intent(this, PrefsActivity.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics reporting depends on the "analytics" preference, which defaults to on. Batch
        // is started regardless.
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);

        }
        Batch.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
        Batch.onStop(this);
    }

    //------------ onDestroy()for Stop Batch.com. ------------.
    @Override
    protected void onDestroy() {
        // Batch.onDestroy runs only when the "analytics" preference is on.
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            Batch.onDestroy(this);
        }

        super.onDestroy();
    }
}
