/*
 * Base class that gives each instance a process-wide sequence number. Under one shared lock, it
 * also keeps a count of live instances per concrete class. The count goes up in the constructor
 * and down in finalize, and toString prints SimpleName[number].
 */
package com.google.ads.e;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class y {
    private static final Object a = new Object();
    private static int b = 0;
    private static HashMap c = new HashMap();
    /**
     * Holds the z values owned by this instance; each z constructor appends itself here.
     */
    final ArrayList e = new ArrayList();
    private int d;

    public y()
    {
        synchronized (a) {
            this.d = b++;
            Integer count = (Integer) c.get(this.getClass());
            if (count == null) {
                c.put(this.getClass(), Integer.valueOf(1));
            } else {
                c.put(this.getClass(), Integer.valueOf((count.intValue() + 1)));
            }
        }
        h.d(new StringBuilder().append("State created: ").append(this.toString()).toString());
        return;
    }

    @Override
    protected void finalize() throws Throwable
    {
        synchronized (a) {
            // The get cannot return null here, because the constructor stored an entry for this
            // class before finalize could run.
            c.put(this.getClass(), Integer.valueOf((((Integer) c.get(this.getClass())).intValue() - 1)));
        }
        super.finalize();
        return;
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append(this.getClass().getSimpleName()).append("[").append(this.d).append("]").toString();
    }
}
