// Stand-in for the AppLovin MAX SDK (not the real SDK): the reward given by a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
