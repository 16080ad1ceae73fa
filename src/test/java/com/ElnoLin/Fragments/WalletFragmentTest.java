/*
 * Robolectric tests of the wallet grid that WalletFragment builds. They check which tiles a
 * member's role and services produce and in what order, and each tile's icon. They also check
 * which screen a tapped tile opens, with which extras, request code and task flag, and how QR scan
 * results and transfer results are handled. Each test logs in through Launcher.start, drives the
 * screen with Launcher's tap and scan, then reads started activities from the activity's shadow.
 */
package com.ElnoLin.Fragments;

import static com.ElnoLin.Launcher.labels;
import static com.ElnoLin.Launcher.scan;
import static com.ElnoLin.Launcher.start;
import static com.ElnoLin.Launcher.tap;
import static com.ElnoLin.Launcher.tile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.util.Base64;
import android.widget.ImageView;

import com.ElnoLin.Activitys.AddFundRequest;
import com.ElnoLin.Activitys.FundTransferActivity;
import com.ElnoLin.Activitys.MainActivity;
import com.ElnoLin.Activitys.MemberDownlineActivity;
import com.ElnoLin.R;
import com.ElnoLin.UPI.UPIActivity;
import com.ElnoLin.aeps_pan_history.HistoryActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    @Test
    public void gridShowsServiceGroupsInOrderWithoutDownLineForRoles5And6() {
        // Role "5" with all three services adds the AEPS, MicroATM and AEPS3 groups in that order,
        // with no "My DownLine" tile.
        MainActivity activity = start("5", "AEPS,MicroATM,AEPS3");
        List<String> grid = Arrays.asList("Transfer Fund", "Scan QR", "UPI QR", "Fund Request", "Transaction Summary",
                "Recharge History", "Fund Request History", "My Commission", "Add Money", "AEPS Settlement",
                "AEPS Transaction", "AEPS Settlement Report", "MicroATM Transaction", "AEPS3 Transaction",
                "Aeps3 Commission", "AEPS3 Registration", "AEPS3 Downline Status");
        assertEquals(grid, labels(activity));
        // The view is made again, as on return from the back stack: the same tiles, once each.
        Fragment wallet = activity.getFragmentManager().findFragmentById(android.R.id.content);
        // commitNow runs each step at once, so the labels read next come from the rebuilt view.
        activity.getFragmentManager().beginTransaction().detach(wallet).commitNow();
        activity.getFragmentManager().beginTransaction().attach(wallet).commitNow();
        assertEquals(grid, labels(activity));
    }

    @Test
    public void gridEndsWithDownLineAndShowsEachTilesIcon() {
        // An empty services string splits to a single empty entry, so no service flag is set and
        // only the ten base tiles show.
        MainActivity activity = start("2", "");
        assertEquals(Arrays.asList("Transfer Fund", "Scan QR", "UPI QR", "Fund Request", "Transaction Summary",
                "Recharge History", "Fund Request History", "My Commission", "Add Money", "My DownLine"),
                labels(activity));
        int[] icons = {R.drawable.fund_transfer_icon, R.drawable.scan_qr_code, R.drawable.ic_qr_code_upi,
                R.drawable.fund_request_icon, R.drawable.transaction_history_icon, R.drawable.recharge_history_icon,
                R.drawable.fund_request_history_icon, R.drawable.commision_icon, R.drawable.add_money_icon,
                R.drawable.member_downline_icon};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = tile(activity, i).findViewById(R.id.wallet_item_icon);
            // getCreatedFromResId gives the resource id the drawable was loaded from, which must
            // match the id the adapter passed to setImageResource.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappedTileOpensItsScreen() {
        MainActivity activity = start("1", "AEPS,MicroATM,AEPS3");
        tap(activity, "Fund Request");
        // A request code of -1 is what the shadow records for a plain startActivity, so only
        // "Transfer Fund" here waits for a result.
        assertOpened(activity, AddFundRequest.class, -1, true);
        tap(activity, "Transfer Fund");
        assertOpened(activity, FundTransferActivity.class, 1, true);
        tap(activity, "AEPS Transaction");
        // The default 0 in getIntExtra makes a missing FragmentType extra fail the check.
        assertEquals(7, assertOpened(activity, HistoryActivity.class, -1, true)
                .getIntExtra("FragmentType", 0));
        tap(activity, "UPI QR");
        assertEquals(1, assertOpened(activity, UPIActivity.class, -1, false).getIntExtra("frgType", 0));
        tap(activity, "My DownLine");
        assertOpened(activity, MemberDownlineActivity.class, -1, true);
    }

    @Test
    public void scannedPaymentQrOpensFundTransferToItsMobile() {
        MainActivity activity = start("1", "");
        // The mobile inside the payload comes back as the "content" extra of a transfer screen
        // started without a request code.
        scan(activity, scanner(activity), payload("ElnoLin"));
        assertEquals("9876543210", assertOpened(activity, FundTransferActivity.class, -1, false).getStringExtra("content"));
        // The toast repeats the raw scanned text, still in Base64, not the decoded mobile.
        assertEquals("Scanned: " + payload("ElnoLin"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedScansShowWhyAndOpenNothing() {
        MainActivity activity = start("1", "");
        // The cases are a payload naming another company, plain text, and an empty scan, which
        // Launcher.scan returns as RESULT_CANCELED with no data.
        String[][] cases = {{payload("Other"), "Invalid QR Code"}, {"not a payment code", "Invalid QR Code"},
                {"", "Cancelled"}};
        for (String[] scanned : cases) {
            scan(activity, scanner(activity), scanned[0]);
            assertEquals(scanned[1], ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        }
        // Counts the toasts so far, to prove below that the RESULT_OK transfer adds none.
        int shown = ShadowToast.shownToastCount();
        for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            tap(activity, "Transfer Fund");
            // Returns the transfer request (code 1) as a result with null data, once as success
            // and once as cancellation.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, null);
        }
        // A transfer that went through shows nothing; only the one that didn't shows "Failure".
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps "Scan QR" and returns the scanner intent, started with IntentIntegrator's request code,
     * for scan() to answer.
     */
    private static Intent scanner(Activity activity) {
        tap(activity, "Scan QR");
        return assertOpened(activity, CaptureActivity.class, IntentIntegrator.REQUEST_CODE, false);
    }

    private static String payload(String company) {
        // The keys are spelled exactly as the accepted payload needs them.
        String json = "{\"ComapyName\":\"" + company + "\",\"Mobile\":\"9876543210\"}";
        // NO_WRAP keeps the encoded text on one line, as a single scanned string.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Checks the one activity started since the last call: its class, request code, whether
     * FLAG_ACTIVITY_CLEAR_TASK is set, and that nothing else started. It returns the intent for
     * extra checks.
     */
    private static Intent assertOpened(Activity activity, Class<?> screen, int requestCode, boolean clearTask) {
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(requestCode, opened.requestCode);
        assertEquals(clearTask, (opened.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        return opened.intent;
    }
}
