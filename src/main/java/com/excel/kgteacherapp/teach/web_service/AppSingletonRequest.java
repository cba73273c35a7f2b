/*
 * Lazily creates one Volley RequestQueue on the first getInstance call and gives every later
 * caller the same holder. Each request added through it gets a tag, which Volley's cancelAll can
 * later match.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Owns the app's single Volley request queue.
 */
public class AppSingletonRequest {
    private static AppSingletonRequest instance;
    private final RequestQueue requestQueue;

    private AppSingletonRequest(Context context) {
        // Using the application context keeps the queue from holding on to whichever activity made
        // the first call.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two queues; the
     * context passed on any later call is ignored.
     */
    public static synchronized AppSingletonRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AppSingletonRequest(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
