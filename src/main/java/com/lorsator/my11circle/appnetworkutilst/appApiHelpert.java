/*
 * The RequestQueue is static: the first constructor call creates it from the application context,
 * and every instance shares it. Each instance keeps its own context, listener and progress dialog.
 * Each request method can show the dialog, then builds a Volley request. Success and error both
 * hide the dialog before calling the listener with the caller's tag, so one listener can serve
 * several requests. Volley delivers these callbacks on the main thread.
 */
package com.lorsator.my11circle.appnetworkutilst;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests with one Volley queue for the whole app and hands each answer to the listener
 * with the request's tag. The progress indicator shown for a request is hidden by its answer.
 */
public class appApiHelpert {
    private static RequestQueue queue;
    private Context mContext;
    private appApiListenert listener;
    private ProgressDialog progressDialog;

    public appApiHelpert(Context context, appApiListenert listener) {
        this.mContext = context;
        this.listener = listener;
        // Using the application context keeps the static queue from holding whichever activity
        // created the first instance.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public void requestGetStringApi(String url, final int tag, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                // The answer is passed on as raw text; parsing it is the listener's job.
                listener.onResponse(response, tag);
            }
        }, errorListener(tag));
        queue.add(request);
    }

    /**
     * Posts json with the header "Authorization: key=" + key, as the FCM send endpoint wants it.
     */
    public void requestJsonPostData(String url, final int tag, JSONObject json, final String key, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgress();
                // The JSON answer is turned back into text so both request kinds reach the same
                // onResponse(String, int).
                listener.onResponse(response.toString(), tag);
            }
        }, errorListener(tag)) {
            // Adds the Authorization header. JsonObjectRequest sets the JSON content type
            // separately through getBodyContentType, so it is not needed here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "key=" + key);
                return headers;
            }
        };
        queue.add(request);
    }

    /**
     * Shared by both request kinds; the captured tag lets the listener match an error to its
     * request.
     */
    private Response.ErrorListener errorListener(final int tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                listener.onResponseError(error, tag);
            }
        };
    }

    /**
     * A spinner dialog over the calling screen; Back dismisses it.
     */
    public void showProgress() {
        // Skipped for a non-activity context, since a dialog needs an activity window, and for a
        // finishing activity. A dialog that is already showing is reused, so two pending requests
        // share one dialog and the first answer to arrive hides it.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()
                && (progressDialog == null || !progressDialog.isShowing())) {
            // Indeterminate and cancelable: Back dismisses the dialog but not the request, whose
            // answer still reaches the listener.
            progressDialog = ProgressDialog.show(mContext, null, "Please wait...", true, true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
