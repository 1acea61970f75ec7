/* Stand-in for the ad SDK (an ad service, not rebuilt): a load or show error. */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = "ad error " + errorCode;
    }
}
