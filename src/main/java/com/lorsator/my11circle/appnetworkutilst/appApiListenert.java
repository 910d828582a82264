/*
 * Callback pair for appApiHelpert. Exactly one of the two runs for each request sent, and a JSON
 * answer arrives already turned into text.
 */
package com.lorsator.my11circle.appnetworkutilst;

import com.android.volley.VolleyError;

/**
 * Answers of appApiHelpert, on the main thread, with the tag the request was sent with.
 */
public interface appApiListenert {
    void onResponse(String response, int tag);

    void onResponseError(VolleyError error, int tag);
}
