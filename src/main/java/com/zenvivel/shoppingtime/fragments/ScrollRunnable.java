/*
 * Runnable that smoothly scrolls the given ScrollView to a fixed vertical offset, with x held at
 * zero; the fragment argument is not stored.
 */
package com.zenvivel.shoppingtime.fragments;

import android.widget.ScrollView;

/**
 * Runnable smoothly scrolling a ScrollView to a given vertical position
 */
final class ScrollRunnable implements Runnable {
    private final ScrollView scrollView;
    private final int scrollY;

    ScrollRunnable(final ShopEditFragment fragment, final ScrollView scrollView, final int scrollY) {
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        scrollView.smoothScrollTo(0, scrollY);
    }
}
