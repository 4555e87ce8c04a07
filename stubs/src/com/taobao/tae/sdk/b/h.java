// Stand-in for the Taobao TAE SDK's JSON helper: a Result as JSON text.
package com.taobao.tae.sdk.b;

import com.taobao.tae.sdk.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class h {

    /** {"code":..,"message":..,"data":..}; data is null when the result has none. */
    public static String a(Result<?> result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", result.code);
            json.put("message", result.message);
            json.put("data", JSONObject.wrap(result.data));
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which a code never is
        }
        return json.toString();
    }
}
