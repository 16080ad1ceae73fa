package com.ElnoLin.aeps_pan_history;

import android.app.Activity;

/** A screen opened from the wallet grid; its content is outside this part of the app. */
public class HistoryActivity extends Activity {
}
