/*
 * Claims activity results whose request code is RC_REQUEST, logs the result code with the
 * RESPONSE_CODE extra, and returns true so the caller knows they were handled. After dispose
 * clears the context, every result returns false.
 */
package org.cocos2dx.util.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Billing helper: it takes the results of its own purchase request until it is disposed.
 */
public class IabHelper {
    public static final int RC_REQUEST = 10001;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    protected static String TAG = "IabHelper";
    private Context mContext;

    public IabHelper(Context context) {
        mContext = context;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContext == null || requestCode != RC_REQUEST) {
            return false;
        }
        // A null intent, or one with no extras, logs null instead of failing.
        Object responseCode = data == null || data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE);
        Log.i(TAG, "purchase result " + resultCode + ", " + RESPONSE_CODE + " " + responseCode);
        return true;
    }

    public void dispose() {
        Log.i(TAG, "dispose");
        mContext = null;
    }
}
