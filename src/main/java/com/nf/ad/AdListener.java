/*
 * Game-side receiver of ad events, each wrapped in an AdInfo.
 */
package com.nf.ad;

public interface AdListener {
    void OnVideoAdReward(AdInfo info);

    void AdStatusListen(AdInfo info);
}
