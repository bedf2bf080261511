package org.cocos2dx.util.google;

import android.app.Activity;

/**
 * Process-wide singleton that holds the billing helper; it is null until initActivity.
 */
public class IabUtil {
    private static final IabUtil iabUtil = new IabUtil();
    private IabHelper mHelper = null;

    public static IabUtil get() {
        return iabUtil;
    }

    public void initActivity(Activity activity, boolean gcm) {
        mHelper = new IabHelper(activity);
    }

    public IabHelper getIabHelper() {
        return mHelper;
    }
}
