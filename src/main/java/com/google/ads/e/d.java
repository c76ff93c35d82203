/*
 * A view whose horizontal and vertical scroll checks defer to the object from this.a.e.a(). When
 * that object exists, both answer the negation of its b(). Otherwise the superclass decides.
 */
package com.google.ads.e;

import com.google.ads.ak;

public final class d extends com.google.ads.b.e {
    public d(ak ak, com.google.ads.g g)
    {
        super(ak, g);
        return;
    }

    @Override
    public final boolean canScrollHorizontally(int direction)
    {
        return this.a.e.a() != null ? !((com.google.ads.b.a_2) this.a.e.a()).b() : super.canScrollHorizontally(direction);
    }

    @Override
    public final boolean canScrollVertically(int direction)
    {
        return this.a.e.a() != null ? !((com.google.ads.b.a_2) this.a.e.a()).b() : super.canScrollVertically(direction);
    }
}
