// Stand-in for the AdMob SDK (old API), which no registry here serves.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class PublisherAdRequest extends AdRequest {

    public boolean isTestDevice(Context context) {
        return true;
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
