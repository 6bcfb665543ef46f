/*
 * Creates the app's Volley request queue on init and holds it in one static field.
 */
package com.talmetec.ui.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's Volley request queue.
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    /**
     * Each call builds a new queue and replaces any held before.
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }
}
