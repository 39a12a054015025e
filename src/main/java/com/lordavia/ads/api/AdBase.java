/*
 * Root ad type, nesting the empty listener interface that other ad contracts accept.
 */
package com.lordavia.ads.api;

public interface AdBase {

    interface AdBaseListener {
    }
}
