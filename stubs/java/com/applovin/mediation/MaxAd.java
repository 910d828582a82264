/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): every ad load answers no fill. */
package com.applovin.mediation;

/**
 * Declares nothing here; the SDK's MaxAd gives the ad unit id and format.
 */
public interface MaxAd {
}
