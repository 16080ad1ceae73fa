package com.ElnoLin.Utils;

import android.app.Fragment;

import com.android.volley.VolleyError;

/** Base of the app's screens, with the handlers for their network responses. */
public abstract class BaseFragment extends Fragment {

    public abstract void onErrorResponseHandler(VolleyError error);

    public abstract void onResponseHandler(String response, String responseType);
}
