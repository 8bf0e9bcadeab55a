// Stand-in for the Facebook SDK's GraphResponse: the body or the error the stand-in Graph
// answered.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    // The body is parsed from its text, as the SDK reads it from the network, so it shares no
    // object (no string either) with the stand-in Graph's table.
    GraphResponse(JSONObject jsonObject, FacebookRequestError error) throws JSONException {
        this.jsonObject = jsonObject == null ? null : new JSONObject(jsonObject.toString());
        this.error = error;
    }

    public final JSONObject getJSONObject() {
        return jsonObject;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
