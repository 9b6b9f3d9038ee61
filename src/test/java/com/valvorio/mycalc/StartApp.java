package com.valvorio.mycalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvorio.mycalc.stub.RateServer;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app as its host would, under Robolectric (see README). Not a test: surefire
 * runs it only when asked by name. -Dsteps holds the steps, in order, separated by spaces:
 * int:NAME=N, bool:NAME=B, str:NAME=S set a preference (before launch); launch starts the
 * launcher activity (done by itself before the first other step); click:ID, longclick:ID,
 * touch:ID, item:N (the open dialog's list, else the screen's), type:ID=TEXT (_ types a space;
 * without an ID, into the open dialog's field), key:NAME (a device key such as back or menu),
 * pref:KEY (a setting on the settings screen), wait:MS, print. At the end it prints what the
 * screen, the open dialog and the last toast show and saves a PNG at -Dpng (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The screen on top; the steps act on it.
     */
    private Activity activity;
    /** The screens started so far, the one on top last: Back returns to the one below. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // The stand-in server (stubs/), where the app asks for rates and for the offer wall.
        RateServer rateServer = new RateServer();
        prefs.putString("rate_query_url", rateServer.rateUrl())
                .putString("offer_params_url", rateServer.paramsUrl())
                .putString("offer_wall_url", rateServer.offerWallUrl())
                .putString("offer_stats_url", rateServer.statsUrl()).commit();
        // An empty or blank -Dsteps splits into a single empty string, which is skipped.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            // The verb is the text before the first ':', or the whole step when there is none. For
            // "int:tip_people=3", verb "int", arg "tip_people=3", key "tip_people", value "3".
            String verb = step.substring(0, step.indexOf(':') < 0 ? step.length() : step.indexOf(':'));
            // Math.min keeps a step without ':' (launch, print) from reading past its end; arg is
            // then empty.
            String arg = step.substring(Math.min(step.length(), verb.length() + 1));
            String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            // Without '=', key is the whole arg and value is empty. '_' becomes a space, so
            // "type:=a_b" types "a b".
            String value = arg.substring(Math.min(arg.length(), key.length() + 1)).replace('_', ' ');
            System.out.println("> " + step);
            // Committed at once. A preference set after the launch is not re-read by this loop;
            // only a later launch picks it up.
            if (verb.equals("int")) prefs.putInt(key, Integer.parseInt(value)).commit();
            else if (verb.equals("bool")) prefs.putBoolean(key, Boolean.parseBoolean(value)).commit();
            else if (verb.equals("str")) prefs.putString(key, value).commit();
            else if (verb.equals("launch")) {
                // A launch from home replaces the screens that were open, as the host does.
                while (!screens.isEmpty()) close(screens.pop());
                launch(new Intent(app, CalcActivityScientific.class));
            }
            else {
                // The first step that needs a screen launches one itself.
                if (activity == null) launch(new Intent(app, CalcActivityScientific.class));
                act(verb, key, value, arg);
            }
        }
        // With no steps at all, there is still a screen to print.
        if (activity == null) launch(new Intent(app, CalcActivityScientific.class));
        print();
        // Stopped only after print, since the last screen may still be using its URLs.
        rateServer.stop();
    }

    private void act(String verb, String id, String value, String arg) throws Exception {
        if (verb.equals("wait")) {
            // Wall-clock time, not the looper's. This gives other threads real time to finish, and
            // every 50 ms the main thread runs what they posted.
            long end = System.currentTimeMillis() + Long.parseLong(arg);
            while (System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(50);
            }
        } else if (verb.equals("item")) {
            // The open dialog's list wins over the screen's. find returns the first ListView in
            // depth-first order.
            View root = dialogRoot() != null ? dialogRoot() : activity.getWindow().getDecorView();
            shadowOf(find(ListView.class, root)).performItemClick(Integer.parseInt(arg));
        } else if (verb.equals("print")) {
            print();
        } else if (verb.equals("key")) {
            // "back" becomes KEYCODE_BACK. An unknown name gives KeyEvent.KEYCODE_UNKNOWN.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase(Locale.US));
            Dialog dialog = dialogRoot() == null ? null : ShadowDialog.getLatestDialog();
            // Down then up, as a real key press. A dialog's window gets the key in place of the
            // screen.
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                if (dialog != null) dialog.dispatchKeyEvent(new KeyEvent(action, code));
                else if (code != KeyEvent.KEYCODE_MENU) activity.dispatchKeyEvent(new KeyEvent(action, code));
            }
            // The window's panel does not open here: the menu key asks for the options menu.
            if (dialog == null && code == KeyEvent.KEYCODE_MENU) activity.openOptionsMenu();
        } else if (verb.equals("pref")) {
            // The rows are positions in the root adapter, headers included. Only a
            // PreferenceActivity screen can take this step.
            ListAdapter rows = ((PreferenceActivity) activity).getPreferenceScreen().getRootAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // Every row with this key is clicked, not only the first.
                if (arg.equals(((Preference) rows.getItem(i)).getKey())) {
                    shadowOf(((PreferenceActivity) activity).getListView()).performItemClick(i);
                }
            }
        } else {
            // type:=TEXT types into the open dialog's field, which has no id.
            View view = id.isEmpty() ? find(EditText.class, dialogRoot()) : findById(id);
            if (verb.equals("click")) view.performClick();
            else if (verb.equals("longclick")) view.performLongClick();
            else if (verb.equals("touch")) {
                // (1, 1) lies inside the view, so its touch handler treats the touch as on it.
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
                }
            }
            else if (verb.equals("type")) { view.requestFocus(); ((TextView) view).setText(value); } // focused first, as a tap does
            else throw new IllegalArgumentException("unknown step " + verb);
        }
        // idle first, so the activities the step started are recorded before follow reads them.
        idle();
        follow();
    }

    /**
     * Runs the main thread's tasks that are due, for at most a second of its clock: a scrolling
     * (marquee) text asks for a frame after each frame, so an idle() would never end.
     */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 1000;
        while (!looper.isIdle() && SystemClock.uptimeMillis() < end) looper.runOneTask();
    }

    /** Starts the activity, then each one the screens start in turn. */
    private void launch(Intent intent) {
        // Only the screen in front needs pausing; the ones below were stopped when they were
        // covered.
        if (!screens.isEmpty()) {
            // The host hides a stopped screen's window, which stops its marquees.
            screens.peek().pause().stop().get().getWindow().getDecorView()
                    .setVisibility(View.INVISIBLE);
        }
        // setup() runs the new screen through create, start and resume and makes it visible.
        screens.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
        activity = screens.peek().get();
        // The new screen may have started another one while it was being created.
        follow();
    }

    /** Starts what the screens started, in order (the last on top); closes the finished ones. */
    private void follow() {
        // Pushing reverses the order they came out in, so the loop below starts them in the order
        // they were started and the last ends on top.
        Deque<Intent> started = new ArrayDeque<>();
        Intent intent; // the last one started comes out first
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.push(intent);
        }
        for (Intent next : started) {
            // Only this app's screens are built. Anything else (a chooser, a browser) is printed
            // and dropped.
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                launch(next);
            } else {
                System.out.println("intent sent: " + describe(next));
            }
        }
        // Finished screens go, as the host does; the one left on top comes back to the front.
        Iterator<ActivityController<? extends Activity>> it = screens.iterator();
        // The iterator runs from the top down. The last screen is never closed, even if it is
        // finishing.
        while (it.hasNext() && screens.size() > 1) {
            ActivityController<? extends Activity> screen = it.next();
            if (screen.get().isFinishing()) {
                close(screen);
                it.remove();
            }
        }
        // The screen on top changed, so the one now in front comes back as the host would restart
        // it. It is followed again for what it starts on resume.
        if (screens.peek().get() != activity) {
            activity = screens.peek().restart().resume().get();
            activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
            follow();
        }
    }

    /** Destroys a screen; the one in front is paused and stopped first. */
    private void close(ActivityController<? extends Activity> screen) {
        // Screens below the front one are already stopped; only the front one still needs pause
        // and stop.
        if (screen.get() == activity) screen.pause().stop();
        screen.destroy();
    }

    /** The intent whole (toString hides its address and extras), with the one inside a chooser. */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction());
        if (intent.getData() != null) text.append(" data=").append(intent.getData());
        if (intent.getType() != null) text.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Array extras such as a chooser's extra intents are printed item by item.
                Object value = extras.get(key);
                text.append(" ").append(key).append("=").append(value instanceof Intent
                        ? "{" + describe((Intent) value) + "}"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Callers pass only explicit intents; follow never gets here with a null component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so steps fall back to the screen.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private View findById(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android"); // a dialog's button1..3
        // The open dialog is searched first, so its view wins over one with the same id on the
        // screen.
        View root = dialogRoot();
        View view = root == null ? null : root.findViewById(id);
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + name);
        return view;
    }

    private static <T extends View> T find(Class<T> type, View view) {
        // Depth first, in child order; the first match wins. Null if there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print() throws Exception {
        // The picture is always 720 x 1280, whatever the screen reports.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View screen = activity.getWindow().getDecorView();
        // The screen is laid out again at exactly 720 x 1280 so the picture has a fixed size.
        layout(screen, View.MeasureSpec.EXACTLY, 1280);
        screen.draw(canvas);
        System.out.println("screen " + activity.getClass().getSimpleName() + ":");
        printTexts(screen);
        View dialog = dialogRoot();
        if (dialog != null) {
            // The dialog takes only its own height, up to 1200.
            layout(dialog, View.MeasureSpec.AT_MOST, 1200);
            // Centred vertically: a dialog 400 high is drawn from y = 440.
            canvas.translate(0, (1280 - dialog.getMeasuredHeight()) / 2f);
            dialog.draw(canvas);
            System.out.println("dialog:");
            printTexts(dialog);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static void layout(View view, int heightMode, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Button labels and empty texts are left out, so only what the screen shows as data is
        // listed.
        if (view instanceof TextView && !(view instanceof Button)
                && ((TextView) view).getText().length() > 0) {
            // A view without an id is printed with an empty name.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
