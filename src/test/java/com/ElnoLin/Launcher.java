package com.ElnoLin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ElnoLin.Activitys.MainActivity;
import com.ElnoLin.Controller.AppController;
import com.ElnoLin.Utils.PrefManager;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The app's start on Robolectric, standing in for the phone and for the login:
 * {@code mvn -q test -Dtest=Launcher -Drole=2 -Dservices=AEPS,MicroATM,AEPS3 "-Dtap=Scan QR" -Dscan=<text>}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** The scan that the last tap on "Scan QR" started. */
    private static Intent scanner;

    @Test
    public void start() {
        MainActivity activity = start(System.getProperty("role", "1"), System.getProperty("services", ""));
        for (String label : labels(activity)) {
            System.out.println("tile: " + label);
        }
        String taps = System.getProperty("tap", "");
        for (String label : taps.isEmpty() ? new String[0] : taps.split(",")) {
            report(activity, () -> tap(activity, label));
        }
        String scan = System.getProperty("scan");
        if (scan != null) {
            report(activity, () -> scan(activity, scanner, scan));
        }
    }

    /** Logs the member in with the role and services given, then opens the app. */
    public static MainActivity start(String role, String services) {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefManager.PREF_NAME, 0).edit()
                .putString(PrefManager.KEY_MEMBER_ID_TYPE, role).commit();
        List<String> service = Arrays.asList(services.split(","));
        AppController.AEPSService = service.contains("AEPS");
        AppController.MicroATMService = service.contains("MicroATM");
        AppController.AEPSService3 = service.contains("AEPS3");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Scrolls the grid's tile at position into view and returns it. */
    public static View tile(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.wallet_list_item);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<>();
        RecyclerView grid = activity.findViewById(R.id.wallet_list_item);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) tile(activity, i).findViewById(R.id.wallet_item_name)).getText().toString());
        }
        return labels;
    }

    /** Touches the tile with this label at its centre, as a finger would. */
    public static void tap(Activity activity, String label) {
        View tile = tile(activity, labels(activity).indexOf(label));
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View grid = (View) tile.getParent();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A pause, as between a user's taps: two quick taps on one spot would be a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Returns text as the started scanner's result; empty text is a cancelled scan. */
    public static void scan(Activity activity, Intent scanner, String text) {
        Intent result = new Intent().putExtra("SCAN_RESULT", text);
        shadowOf(activity).receiveResult(scanner, text.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                text.isEmpty() ? null : result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the step, then prints each toast it showed and each screen it opened. */
    private static void report(MainActivity activity, Runnable step) {
        int toasts = ShadowToast.shownToastCount();
        step.run();
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (IntentForResult opened; (opened = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (opened.requestCode == IntentIntegrator.REQUEST_CODE) scanner = opened.intent;
            String line = "opened: " + opened.intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
            if (opened.intent.getExtras() != null) {
                for (String key : new TreeSet<>(opened.intent.getExtras().keySet())) {
                    line += " " + key + "=" + opened.intent.getExtras().get(key);
                }
            }
            System.out.println(line + (opened.requestCode >= 0 ? " for result " + opened.requestCode : ""));
        }
    }
}
