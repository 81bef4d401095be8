// Stand-in for the Appnext ad SDK: no ads.
package com.appnext.core;

public class AppnextError {
}
