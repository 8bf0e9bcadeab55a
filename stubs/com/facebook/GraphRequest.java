// Stand-in for the Facebook SDK's GraphRequest: what to ask the Graph, and whom to tell.
// GraphRequestAsyncTask answers it from the stand-in Graph's table.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    final AccessToken accessToken;
    final String graphPath;
    final Bundle parameters;
    final HttpMethod httpMethod;
    final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }
}
