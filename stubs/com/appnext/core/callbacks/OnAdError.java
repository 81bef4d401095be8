// Stand-in for the Appnext ad SDK: no ads.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
