// Stand-in for the AdMob SDK (old API), which no registry here serves.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
