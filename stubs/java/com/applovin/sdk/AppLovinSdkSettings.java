/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): every ad load answers no fill. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    /**
     * Only stored here; the SDK turns on verbose logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
