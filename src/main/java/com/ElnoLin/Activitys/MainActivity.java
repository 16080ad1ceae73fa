/*
 * Puts a WalletFragment into the activity's content area and declares ClickListener, the callback
 * RecyclerTouchListener calls with a tapped item's view and adapter position.
 */
package com.ElnoLin.Activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ElnoLin.Fragments.WalletFragment;

/** The app's start: shows the wallet grid. */
public class MainActivity extends Activity {

    public interface ClickListener {
        void onClick(View view, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so only a first start
        // adds one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new WalletFragment()).commit();
        }
    }
}
