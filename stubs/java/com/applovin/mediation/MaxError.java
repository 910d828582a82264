/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): every ad load answers no fill. */
package com.applovin.mediation;

public interface MaxError {
    /**
     * NO_FILL exists only in this stub and carries no code, unlike the SDK's MaxError, which has
     * getCode.
     */
    MaxError NO_FILL = new MaxError() {
        @Override
        public String getMessage() {
            return "No fill";
        }

        @Override
        public String toString() {
            return getMessage();
        }
    };

    String getMessage();
}
