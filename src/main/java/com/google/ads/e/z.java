/*
 * A named value owned by a y. Construction appends it to the owner's list e, and toString renders
 * owner[number].name = value.
 */
package com.google.ads.e;

public abstract class z {
    protected final String b;
    protected Object a;
    private y c;

    private z(y owner, String name)
    {
        this(owner, name, null);
        return;
    }

    /**
     * The byte argument only selects this overload; the value starts as null.
     */
    z(y owner, String name, byte ignored)
    {
        this(owner, name);
        return;
    }

    private z(y owner, String name, Object value)
    {
        this.c = owner;
        this.b = name;
        // Registration happens before the value is assigned, so the owner's list holds this object
        // from construction on.
        owner.e.add(this);
        this.a = value;
        return;
    }

    z(y owner, String name, Object value, byte ignored)
    {
        this(owner, name, value);
        return;
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append(this.c.toString()).append(".").append(this.b).append(" = ").append(this.a).toString();
    }
}
