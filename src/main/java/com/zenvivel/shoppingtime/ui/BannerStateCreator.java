/*
 * Parcelable creator that rebuilds BannerView.SavedState from a parcel; the byte argument only
 * selects that constructor.
 */
package com.zenvivel.shoppingtime.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvivel.shoppingtime.ui.BannerView.SavedState;

final class BannerStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
