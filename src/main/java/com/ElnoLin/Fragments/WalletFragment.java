/*
 * Builds a three-column grid of wallet tiles from a fixed set of string IDs and opens a screen for
 * the tapped tile. onCreateView first calls handleWallList, which fills three parallel lists (IDs,
 * labels, icons) filtered by the AppController service flags and the user's member type. It then
 * passes only the labels and icons to WalletItemAdapter, and maps a tapped position back to its ID
 * to choose the target. Tile 2 starts a ZXing scan, and onActivityResult decodes the scanned
 * Base64 JSON, checks its company field against the app name, and opens FundTransferActivity with
 * the scanned mobile number.
 */
package com.ElnoLin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ElnoLin.Activitys.AddFundRequest;
import com.ElnoLin.Activitys.AddFundRequestHistory;
import com.ElnoLin.Activitys.AddMoneyInWallet;
import com.ElnoLin.Activitys.FundTransferActivity;
import com.ElnoLin.Activitys.MainActivity;
import com.ElnoLin.Activitys.MemberDownlineActivity;
import com.ElnoLin.Activitys.MicroAtmHistory;
import com.ElnoLin.Activitys.MyCommissonActivity;
import com.ElnoLin.Activitys.RechargeHistory;
import com.ElnoLin.Activitys.TransactionHistory;
import com.ElnoLin.Adapter.WalletItemAdapter;
import com.ElnoLin.Controller.AppController;
import com.ElnoLin.R;
import com.ElnoLin.UPI.UPIActivity;
import com.ElnoLin.Utils.BaseFragment;
import com.ElnoLin.Utils.GridSpacingItemDecoration;
import com.ElnoLin.Utils.PrefManager;
import com.ElnoLin.Utils.RecyclerTouchListener;
import com.ElnoLin.aeps_pan_history.HistoryActivity;
import com.ElnoLin.newaeps3.AespsCommissonActivity;
import com.ElnoLin.newaeps3.AespsStatuslistdown;
import com.ElnoLin.newaeps3.aepsregistration.AepsRegistrationActivity;
import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletFragment extends BaseFragment {


    /**
     * Keys that onCreate uses to read mParam1 and mParam2 from the arguments bundle, when a bundle
     * is present.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for the tile-1 transfer screen. It is static and non-final, so every instance
     * of this fragment shares it.
     */
    private static int CODE = 1;
    private String mParam1;
    private String mParam2;
    private Context context;
    private Intent rechargeIntent;
    private RecyclerView walletRecyclerView;
    /**
     * Tile IDs in display order. Index i here must match index i of Walletname and WalletIcon,
     * because the click handler resolves a tile by position in this list only. Every ID added here
     * therefore needs entries in both serviceName and serviceIcon, or the later tiles would shift
     * against their IDs.
     */
    private ArrayList<String> WalletnameID = new ArrayList<>();
    private ArrayList<String> Walletname = new ArrayList<>();
    private ArrayList<Integer> WalletIcon = new ArrayList<>();
    /**
     * Maps each tile ID string to its label; handleWallList fills it, and the matching loop reads
     * from it.
     */
    private HashMap<String, String> serviceName = new HashMap<>();
    /**
     * Define Icons for the items mention in HashMap string
     */
    private HashMap<String, Integer> serviceIcon = new HashMap<>();
    /**
     * Values sent as the "FragmentType" extra to HistoryActivity through callIntent. They differ
     * from tile IDs: tile 11 sends 1, tile 12 sends 2, tile 13 sends 7 and tile 23 sends 10.
     */
    int panHistory =1, aepsSettlement =2, microATMSettlement =3, aepsSettlementReport = 4,
            microATMSettlementReport = 5,microAtmTransaction=6,aepsTransaction=7,aepsdownlinerbalance=8
            ,aepswalletSummary=9,aepsw3history=10;
    PrefManager prefManager;

    public WalletFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Set here and set again in onCreateView, which is the value the list building and click
        // handling use.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Must be created before handleWallList, which reads the member type from it.
        prefManager = new PrefManager(context);

        // Fills the lists before the adapter is constructed, because the adapter receives
        // Walletname and WalletIcon directly.
        handleWallList();

        /**
         * Create A Dynamic List Of Wallet item
         */

        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        walletRecyclerView = view.findViewById(R.id.wallet_list_item);
        // The adapter gets labels and icons only; the ID for a tile is looked up by position in
        // WalletnameID when it is tapped.
        WalletItemAdapter adapter = new WalletItemAdapter(Walletname, WalletIcon);

        walletRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The span count of 3 matches the GridLayoutManager's column count, so changing one means
        // changing both.
        walletRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 0, true));
        walletRecyclerView.setAdapter(adapter);

        // Each branch parses WalletnameID at the tapped position as an int. For example, with
        // AEPSService off and MicroATMService on, position 9 holds "17", so
        // callIntent(microAtmTransaction) runs and sends FragmentType 6.
        walletRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, walletRecyclerView, new MainActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Tile 1 is the only tile started for a result, with CODE, so its return reaches
                // onActivityResult.
                if(Integer.parseInt(WalletnameID.get(position)) == 1){
                    rechargeIntent = new Intent(context, FundTransferActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(rechargeIntent, CODE);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 2) {
                    // The scanner's outcome arrives later in onActivityResult, not here.
                    callScanFragment();
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }


                else if(Integer.parseInt(WalletnameID.get(position)) == 4) {
                    rechargeIntent = new Intent(context, AddFundRequest.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 10) {
                    rechargeIntent = new Intent(context, MicroAtmHistory.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 5) {
                    rechargeIntent = new Intent(context, TransactionHistory.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 6) {
                    rechargeIntent = new Intent(context, RechargeHistory.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 7) {
                    rechargeIntent = new Intent(context, AddFundRequestHistory.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 8) {
                    rechargeIntent = new Intent(context, MyCommissonActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 9) {
                    rechargeIntent = new Intent(context, MemberDownlineActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 21) {
                    rechargeIntent = new Intent(context, AddMoneyInWallet.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 20) {
                    // Tiles 20 and 24 start through the context with a "frgType" extra of 1, and
                    // with no transition override.
                    Intent dthintent = new Intent(context, UPIActivity.class);
                    dthintent.putExtra("frgType", 1);
                    context.startActivity(dthintent);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 11) {
                    // Tiles 11 through 17 and tile 23 all open HistoryActivity through callIntent
                    // and differ only in the type constant passed.
                    callIntent(panHistory);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 12) {
                    callIntent(aepsSettlement);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 13) {
                    callIntent(aepsTransaction);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 14) {
                    callIntent(microATMSettlement);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 15) {
                    callIntent(aepsSettlementReport);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 16) {
                    callIntent(microATMSettlementReport);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 17){
                    callIntent(microAtmTransaction);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 23) {
                    callIntent(aepsw3history);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 24) {
                    Intent dthintent = new Intent(context, AepsRegistrationActivity.class);
                    dthintent.putExtra("frgType", 1);
                    context.startActivity(dthintent);
                }
                else if(Integer.parseInt(WalletnameID.get(position)) == 22) {
                    rechargeIntent = new Intent(context, AespsCommissonActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }

                else if(Integer.parseInt(WalletnameID.get(position)) == 25) {
                    rechargeIntent = new Intent(context, AespsStatuslistdown.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                }



                else
                    Toast.makeText(context, "click " + position, Toast.LENGTH_SHORT).show();
            }
        }));


        return view;
    }

    /**
     * Reuses the rechargeIntent field and opens HistoryActivity, which receives the report type in
     * the "FragmentType" extra; callers pass one of the constants declared above.
     */
    private void callIntent(int type) {
        rechargeIntent = new Intent(context, HistoryActivity.class);
        rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        rechargeIntent.putExtra("FragmentType", type);
        startActivity(rechargeIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
    }

    /**
     * Rebuilds the tile lists from scratch. The order of the WalletnameID additions sets the order
     * of the grid, and the matching loop at the end derives the label and icon lists from that
     * order.
     */
    private void handleWallList() {
        /**
         * List of different data For the wallet of items
         */

        // Runs again each time the view is made, as on return from the back stack.
        WalletnameID.clear();
        Walletname.clear();
        WalletIcon.clear();

        // put replaces an existing key, so repeated runs leave both maps the same size.
        serviceName.put("1", "Transfer Fund");
        serviceName.put("2", "Scan QR");
        serviceName.put("20", "UPI QR");
        serviceName.put("4", "Fund Request");
        serviceName.put("5", "Transaction Summary");
        serviceName.put("6", "Recharge History");
        serviceName.put("7", "Fund Request History");
        serviceName.put("8", "My Commission");
        serviceName.put("9", "My DownLine");
        serviceName.put("21", "Add Money");
        serviceName.put("11", "PAN History");
        serviceName.put("17", "MicroATM Transaction");
        serviceName.put("12", "AEPS Settlement");
        serviceName.put("13", "AEPS Transaction");
        serviceName.put("15", "AEPS Settlement Report");
        serviceName.put("22", "Aeps3 Commission");
        serviceName.put("23", "AEPS3 Transaction");
        serviceName.put("24", "AEPS3 Registration");
        serviceName.put("25", "AEPS3 Downline Status");

        /**
         * List of different data For the wallet of Icons
         */
        serviceIcon.put("1", R.drawable.fund_transfer_icon);
        serviceIcon.put("2", R.drawable.scan_qr_code);
        serviceIcon.put("20", R.drawable.ic_qr_code_upi);
        serviceIcon.put("4", R.drawable.fund_request_icon);
        serviceIcon.put("5", R.drawable.transaction_history_icon);
        serviceIcon.put("6", R.drawable.recharge_history_icon);
        serviceIcon.put("7", R.drawable.fund_request_history_icon);
        serviceIcon.put("8", R.drawable.commision_icon);
        serviceIcon.put("9", R.drawable.member_downline_icon);
        serviceIcon.put("21", R.drawable.add_money_icon);
        serviceIcon.put("11", R.drawable.icon_pan_history);
        serviceIcon.put("12", R.drawable.icon_aepssettlement);
        serviceIcon.put("13", R.drawable.icon_aepstransaction);
        serviceIcon.put("15", R.drawable.icon_aepsettlement_report);
        serviceIcon.put("17", R.drawable.icon_microamt_transactionhistory);
        serviceIcon.put("22", R.drawable.aepslogo2);
        serviceIcon.put("23", R.drawable.aepslogo2);
        serviceIcon.put("24", R.drawable.aepslogo2);
        serviceIcon.put("25", R.drawable.aepslogo2);

        // These tiles always appear, in this order. The flag-gated tiles follow them, and tile 9
        // is last when it is added.
        WalletnameID.add("1");
        WalletnameID.add("2");
        WalletnameID.add("20");
        WalletnameID.add("4");
        WalletnameID.add("5");
        WalletnameID.add("6");
        WalletnameID.add("7");
        WalletnameID.add("8");
        WalletnameID.add("21");
        // The static AppController flags are read only when the view is built, so a flag change
        // shows after the next onCreateView.
        if(AppController.AEPSService){
            WalletnameID.add("12");
            WalletnameID.add("13");
            WalletnameID.add("15");
        }
        if(AppController.MicroATMService){
            WalletnameID.add("17");
        }

        if(AppController.AEPSService3){
            WalletnameID.add("23");
            WalletnameID.add("22");
            WalletnameID.add("24");
            WalletnameID.add("25");
        }


        // Member types "5" and "6" get no downline tile. Any other value appends "9" at the end of
        // the list.
        String roleID = prefManager.getUserDetails().get("memberIDtype");
        if(!(roleID.equals("5") || roleID.equals("6")))
            WalletnameID.add("9");




        // For each ID, the loop scans the whole name map and adds the label and icon of the
        // matching key. The output therefore follows WalletnameID order, not map order. Keys are
        // unique, so each ID adds at most one entry, and an ID without a name entry adds nothing.
        for (int i = 0; i < WalletnameID.size(); i++) {

            for (Map.Entry<String, String> entry : serviceName.entrySet()) {
                String key = entry.getKey();
                if (key.equals(WalletnameID.get(i))) {
                    Walletname.add(serviceName.get(key));
                    WalletIcon.add(serviceIcon.get(key));
                }
            }

        }

    }

    private void callScanFragment() {

        // Any exception while configuring or starting the scan is only printed; the user sees no
        // message.
        try {
            // The scan is started through this fragment, so its result comes back to
            // onActivityResult here, with the camera fixed to ID 0.
            IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
            // Accepts every barcode type ZXing supports; the JSON check in onActivityResult is
            // what restricts which codes are acted on.
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            intentIntegrator.setPrompt("Scan a barcode");
            intentIntegrator.setCameraId(0);
            intentIntegrator.setBeepEnabled(false);
            intentIntegrator.setOrientationLocked(false);
            intentIntegrator.setBarcodeImageEnabled(false);
            intentIntegrator.initiateScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult yields a result only for the scanner's request code. Any other
        // result, including the one from FundTransferActivity started with CODE, reaches the else
        // branch, which shows "Failure" unless that screen returned RESULT_OK.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The scanned text must be Base64 of a JSON object holding "ComapyName" and
                    // "Mobile". A decode failure, a parse failure or a missing key all throw into
                    // the catch below and show "Invalid QR Code".
                    byte[] decoded = Base64.decode(result.getContents(), Base64.DEFAULT);
                    String text = new String(decoded, StandardCharsets.UTF_8);
                    JSONObject json = new JSONObject(text);
                    // Only a code whose "ComapyName" equals the app_name string opens the transfer
                    // screen, which receives the "Mobile" value under "content".
                    if (json.getString("ComapyName").equals(getString(R.string.app_name))) {
                        Toast.makeText(getActivity(), "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), FundTransferActivity.class);
                        intent.putExtra("content", json.getString("Mobile"));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_up);
                    } else {
                        Toast.makeText(context, "Invalid QR Code", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Invalid QR Code", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        } else {
            if (resultCode != Activity.RESULT_OK)
                Toast.makeText(getActivity(), "Failure", Toast.LENGTH_LONG).show();
            // Results this fragment does not handle are still passed up to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * BaseFragment requires this network callback, but this fragment sends no requests, so it does
     * nothing.
     */
    @Override
    public void onErrorResponseHandler(VolleyError error) {

    }

    /**
     * Left empty for the same reason as the error handler; no responses arrive here.
     */
    @Override
    public void onResponseHandler(String response, String responseType) {

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
