// Stand-in for the Appnext ad SDK: no ads.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
