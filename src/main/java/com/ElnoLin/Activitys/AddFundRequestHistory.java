package com.ElnoLin.Activitys;

import android.app.Activity;

/** A screen opened from the wallet grid; its content is outside this part of the app. */
public class AddFundRequestHistory extends Activity {
}
