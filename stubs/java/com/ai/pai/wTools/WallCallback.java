/* Stand-in for the ai.pai offer-wall SDK (an ad service, not rebuilt): the callback a wall reports to; no wall calls it here. */
package com.ai.pai.wTools;

public interface WallCallback {
    void onResult(String failInfo, int count);

    void onMessage(String userCurrencyName);
}
