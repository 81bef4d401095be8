// Stand-in for the Appnext ad SDK: a network with no ad to give.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
