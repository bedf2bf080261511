// Stand-in for Google's Play Games client, which no registry here serves: connect signs in at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient {

    private static final String TAG = "GoogleApiClient";

    public void connect() {
        Log.d(TAG, "connected");
    }

    public void disconnect() {
        Log.d(TAG, "disconnected");
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
