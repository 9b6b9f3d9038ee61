/*
 * Runs the scientific calculator screen and acts as the entry point that forwards to whichever
 * calculator the "calc" preference selects. onCreate picks that screen, applies language,
 * fullscreen and theme, then builds the display and the keypad controller and runs the ad logic.
 * Button clicks go through onClick to the controller, and the settings button opens or closes a
 * side menu overlay. The back key and the system menu key also close or toggle it. The static
 * flags in CalcConstants are shared with the other calculator screens; here they trigger a
 * relaunch in onResume and drive the interstitial counters.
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
import com.batch.android.BatchUnlockListener;
import com.batch.android.Offer;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;
import java.util.Map;

import org.acra.ACRA;

/**
 * The main activity class.
 *
 */
public class CalcActivityScientific extends Activity implements BatchUnlockListener {

    private BroadcastReceiver receiver;
    /**
     * Created in onCreate after setContentView and before the keypad controller, because
     * setupViews works on the views of the layout just set.
     */
    private LayoutInitializer scientificDisplay;
    /**
     * Gets every clicked id except the settings button, through onClick.
     */
    private CalcController keypad;
    /**
     * Looked up on the first click rather than in onCreate.
     */
    private TextView display;
    RelativeLayout sideMenuView;
    CalcUtils helper;
    /**
     * True when hasPermanentMenuKey reports a hardware menu key. This controls the fullscreen
     * default and whether the menu button is shown.
     */
    private boolean hasMenuKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Must be called before setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // Apply the app language.
        try {
            // Any failure is swallowed so the screen still opens with the current resources.
            CalcUtils.setAppLanguage(Locale.getDefault().getLanguage(), this);
        } catch (Exception e) {
        }


        // Finish this activity when running on an emulator.
        if (CalcUtils.isEmulator(this)) {finish();}

        //------- first start -----------
        boolean first_start = CalcUtils.getPrefBoolean(this, "first_start", true);
        // first_start defaults to true, so on a fresh install both theme preferences get their
        // defaults: 5 for standard and 4 for scientific. The flag is cleared further down, only
        // once the layout and controllers are built.
        if (first_start) {

            //-----set default themes.
            CalcUtils.putPrefInt(this, "sta_theme", 5);
            CalcUtils.putPrefInt(this, "sci_theme", 4);
        }

        // Switch to the chosen calculator.
        try {
            // A missing "calc" preference reads as 1 and keeps this screen. Any other value
            // finishes this activity, opens another screen and returns before any layout is built.
            // For example, 3 opens the percent screen, and 7 falls to default, which opens the
            // standard one.
            switch (CalcUtils.getPrefInt(this, "calc", 1)) {
                case 0: //Standard Calc
                {
                    finish();
                    startActivity(new Intent(this, CalcActivityStandard.class));
                }
                return;
                // Falls out of the switch and goes on to build the scientific screen.
                case 1: //Scientific Calc.
                { }
                break;
                case 2: //Tip Calc.
                {
                    finish();
                    startActivity(new Intent(this, CalcActivityTip.class));
                }
                return;
                case 3: //Percentage Calc.
                {
                    finish();
                    startActivity(new Intent(this, CalcActivityPercent.class));
                }
                return;
                case 4: //Currency Calc.
                {
                    finish();
                    startActivity(new Intent(this, CalcActivityCurrency.class));
                }
                return;
                default: //Standard Calc.
                {
                    finish();
                    startActivity(new Intent(this, CalcActivityStandard.class));
                }
                // An exception in the switch is reported silently through ACRA, and onCreate stops
                // there.
                return;
            }
        } catch (Exception ex) {ACRA.getErrorReporter().handleSilentException(ex); return; }
//***********************************SETUP FULL SCREEN MODE (forced by preference or based on softKeys presence).
        try {

            CalcUtils.setAppLanguage(Locale.getDefault().getLanguage(), this); //set language
            boolean force_fullscreen = CalcUtils.getPrefBoolean(this, "key_full_screen", false);
            hasMenuKey = CalcUtils.hasPermanentMenuKey(this);
            // Without a hardware menu key, an unset "key_full_screen" means fullscreen. With one,
            // it means windowed. For example, a phone with no menu key and no saved preference
            // gets FLAG_FULLSCREEN.
            boolean fullscreen = !hasMenuKey ? CalcUtils.getPrefBoolean(this, "key_full_screen", true) : force_fullscreen;

            if (fullscreen) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

        } catch (Exception e) {
        }

        try {
//-----SETUP DIFFERENT THEMES.
            int currentTheme = CalcUtils.getPrefInt(this, "sci_theme", 4);

            // sci_theme 0 to 4 map to the theme1 to theme5 layouts. The default 4 gives theme5.
            if (currentTheme == 0) {
                setContentView(R.layout.calc_activity_scientific_theme1);
            }
            if (currentTheme == 1) {
                setContentView(R.layout.calc_activity_scientific_theme2);
            }
            if (currentTheme == 2) {
                setContentView(R.layout.calc_activity_scientific_theme3);
            }
            if (currentTheme == 3) {
                setContentView(R.layout.calc_activity_scientific_theme4);
            }
            if (currentTheme == 4) {
                setContentView(R.layout.calc_activity_scientific_theme5);
            }

            try {
                //--------GA Tracker--------
                AppMyCalc application = (AppMyCalc) getApplication();
                application.getTracker(TrackerType.APP_TRACKER);

                // When the user has turned analytics off, the whole app is opted out of Google
                // Analytics, and not just this screen's hits.
                if (!CalcUtils.getPrefBoolean(this, "analytics", true)) {
                    if (!GoogleAnalytics.getInstance(this).getAppOptOut()) {
                        GoogleAnalytics.getInstance(this).setAppOptOut(true);
                    }
                }

            } catch (Exception s) {
            }

            // The same one-shot screenSwitched handling as the other calculator screens: the counters
            // are kept when the flag is set, and reset otherwise.
            if (CalcConstants.screenSwitched) {
                CalcConstants.screenSwitched = false;
            } else {
                CalcConstants.interstitialsShown = 0;
                CalcConstants.paramsRequested = false;
            }

            scientificDisplay = new LayoutInitializer(this);//Display attached here.
            scientificDisplay.setupViews();//Setup views here.
            keypad = new CalcController(this); //Button attached here.
            keypad.initShiftLongClick(); //setup long click event.
            helper = new CalcUtils(this);
            CalcUtils.runPromptCounter(this);

            // Both branches run the same version check. Only the first run clears first_start, and
            // it happens after the views and controllers exist. If an earlier step throws, the
            // flag stays true and the defaults are written again next launch.
            if (first_start) {
                //----set current version
                helper.checkVersion("23");
                CalcUtils.putPrefBoolean(this, "first_start", false);
            } else {
                helper.checkVersion("23");
            }

            // Runs after the screenSwitched handling above, so the interstitial cap sees counters
            // that were already reset or kept.
            showAdsIfNeeded();

            // Menu button is shown on tablets and when hasMenuKey is false.
            boolean tablet = getResources().getBoolean(R.bool.isTablet);

            // On a tablet the menu button is shown whatever hasMenuKey says. On a phone it is
            // shown only when there is no hardware menu key to open the side menu.
            if (tablet) {

                RelativeLayout menuButton = (RelativeLayout) findViewById(R.id.settings_menu);
                menuButton.setVisibility(View.VISIBLE);
            } else {

                if (!hasMenuKey) {
                    RelativeLayout menuButton = (RelativeLayout) findViewById(R.id.settings_menu);
                    menuButton.setVisibility(View.VISIBLE);

                }
            }


        } catch (Exception we) {
        }

    }

    //...........................................................OnClick()....................................................................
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
                // Each id other than the settings button is handed to the controller. An exception
                // it throws is swallowed here.
                keypad.onButton(id);

            }
        } catch (Exception e) {
        }

    }

    //......................................................Ads..............................................................

    private void showAdsIfNeeded() {

        // Worked example with "ads" false and a loaded ad on a network: the first launch raises
        // launchesSinceAd from 0 to 1 and shows nothing. The second raises it to 2, shows the ad,
        // sets it back to 0 and makes interstitialsShown 1. After two shows, no more appear until
        // interstitialsShown is reset.
        try {
            // The offer wall and the interstitial counting only run when "ads" is false.
            // launchesSinceAd counts launches, and a show resets it to 0; interstitialsShown caps shows
            // at two.
            if (!CalcUtils.getPrefBoolean(this, "ads", false)) {
                AppNextLoader nextLoader = new AppNextLoader(this);
                nextLoader.startLoad();
                CalcConstants.launchesSinceAd++;
                // Asks for a fresh interstitial whenever none is loaded, so one may be ready by a
                // later launch.
                if (CalcConstants.interstitialAd == null || (CalcConstants.interstitialAd != null && !CalcConstants.interstitialAd.isLoaded())) {
                    CalcUtils.loadInterstitialAd(this); // Load a new interstitial if none is loaded.
                }
                if ((CalcConstants.launchesSinceAd > 1) && (CalcConstants.interstitialAd != null) && (CalcConstants.interstitialAd.isLoaded()) && CalcUtils.hasNetwork(this)) {

                    if (CalcConstants.interstitialsShown < 2) {
                        CalcConstants.interstitialAd.show();
                        CalcConstants.launchesSinceAd = 0;
                        CalcConstants.interstitialsShown++;
                    }
                }
            }
        } catch (Exception ff) { }
    }

    //......................................................SideMenu..............................................................

    private void toggleSideMenu() {

        try {
            // An attached side menu has a parent, and this call removes it. A view that is only
            // inflated, such as the one onClick creates, has no parent, so the else branch opens a
            // new menu.
            if (sideMenuView != null && sideMenuView.getParent() != null) {
                helper.removeLayout(sideMenuView);
            } else {
                FrameLayout layout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Each opening inflates a fresh menu into the window's content frame, on top of
                // the calculator layout, with a fade-in.
                sideMenuView = (RelativeLayout) View.inflate(this, R.layout.side_menu, null);
                layout.addView(sideMenuView, params);
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                sideMenuView.startAnimation(fadeIn);
                RelativeLayout side_layout = (RelativeLayout) sideMenuView.findViewById(R.id.side_menu_layout);
                side_layout.setOnClickListener(new ScientificSideMenuListener(this));
            }


            // Runs whether the menu was just opened or just removed. A helper is created first if
            // onCreate never got that far.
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
            // NO_HISTORY keeps the store activity off the back stack once the user leaves it.
            Intent x = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
            x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(x);
        } catch (Exception e) {
            // No store app takes the link: say so rather than do nothing.
            Toast.makeText(this, R.string.no_store, Toast.LENGTH_SHORT).show();
        }

    }

    //...............................................Default Menu (opens side menu)...................................................................

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //---------Opening side menu by system menu button.
        toggleSideMenu();


        // Returning false keeps the system options menu from showing. The menu key only toggles
        // the side menu.
        return false; //to prevent showing system menu.
    }

    //...............................................KEYBOARD CONTROL FOR BACK BUTTON........................
    @Override
    public void onBackPressed() {
        try {
            // close the menu after pressing back.
            if (sideMenuView != null && sideMenuView.getParent() != null) {
                // While the side menu is attached, back only closes the menu. Otherwise, and when
                // removing it throws, the default back handling runs.
                helper.removeLayout(sideMenuView); //remove the side menu.
            } else {
                super.onBackPressed(); //close the app.
            }

        } catch (Exception jj) {
            super.onBackPressed();
        }
    }

    //...................................System menu items are not handled..........................................................
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    //..................................................................onResume...................................................

    @Override
    public void onResume() {
        // Finishing and restarting with the same intent runs onCreate again, so a new language or
        // theme takes effect. If both flags are set, the activity is started twice, and the
        // preference screen opens on top.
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

    //....................................................onStart().............................................
    @Override
    public void onStart() {
        super.onStart();
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);

            // The unlock listener is set before Batch starts, so offers redeemed during start
            // reach onRedeemAutomaticOffer. Both calls depend on the analytics preference.
            Batch.Unlock.setUnlockListener(this);
            Batch.onStart(this);
        }
    }

    @Override
    public void onStop() {

        // Stops the same trackers that onStart started under the same preference, before
        // super.onStop.
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
            Batch.onStop(this);
        }
        super.onStop();
    }


    // ------------ onPause() ---------------.

    @Override
    protected void onPause() {
        try { //remove Broadcast receiver.
            // Guarded by a null check and a try, so a receiver that was never registered does no
            // harm.
            if (receiver != null) {
                this.unregisterReceiver(receiver);
            }
        } catch (Exception g) {
        }
        super.onPause();
    }

    //------------ onDestroy()for Stop Batch.com. ------------.
    @Override
    protected void onDestroy() {
        if (CalcUtils.getPrefBoolean(this, "analytics", true)) {

            Batch.onDestroy(this);
        }

        super.onDestroy();
    }

    //=================onNewIntent()
    @Override
    protected void onNewIntent(Intent intent) {
        // Passes the new intent to Batch before the default handling.
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    //========Handling offers redeemed automatically: shows the reward message.
    @Override
    public void onRedeemAutomaticOffer(Offer offer) {
        try {

            // The reward message appears only while run_count_rate is 0 or 1. A missing value
            // reads as 0.
            if (CalcUtils.getPrefInt(this, "run_count_rate", 0) <= 1) {

                Map<String, String> parameters = offer.getOfferAdditionalParameters();
                // A missing key yields null, which is passed on as the message. Any exception from
                // reading the offer is swallowed.
                String rewardTextMessage = (String) parameters.get("reward_message");

                //-------Show reward screen.
                CalcUtils.showAdMessage(this, rewardTextMessage);
            }

        } catch (Exception y) {
        }
    }
}
