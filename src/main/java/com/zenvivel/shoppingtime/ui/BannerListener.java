/*
 * Callbacks for a banner load beginning and for its end, whether it succeeds or fails.
 */
package com.zenvivel.shoppingtime.ui;

public interface BannerListener {
    void onLoadStart();

    void onLoadFinish();
}
