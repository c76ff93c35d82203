package com.zenvivel.shoppingtime.ui.image;

import android.graphics.Bitmap;

/**
 * Told on the main thread how an {@link ImageLoadTask} goes: onLoadStart, then onLoadSuccess or
 * onLoadError, then onLoadFinish.
 */
public interface ImageLoadCallback {
    void onLoadStart();

    void onLoadSuccess(Bitmap bitmap);

    void onLoadError(Throwable error);

    void onLoadFinish();
}
