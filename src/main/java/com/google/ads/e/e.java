/*
 * Overrides onShowCustomView so that it calls the callback's onCustomViewHidden at once. The
 * requested custom view is therefore never shown.
 */
package com.google.ads.e;

import android.view.View;
import android.webkit.WebChromeClient;

import com.google.ads.ak;

public final class e extends q {
    public e(ak ak)
    {
        super(ak);
        return;
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)
    {
        callback.onCustomViewHidden();
        return;
    }
}
