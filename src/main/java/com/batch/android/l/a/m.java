package com.batch.android.l.a;

import com.batch.android.CodeErrorInfo;
import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple holder for a call result
 *
 */
public final class m
{
    public List<Offer> i;

    public List<Offer> h;

    public List<Offer> g;

    public List<Offer> f;

    // User code
    // Can be null if not in the response
    public String a;

    // User code result
    public com.batch.android.d.c b;

    // Info in case of user code error
    public CodeErrorInfo c;

    // Offer associated with the code
    public Offer e;

    public List<Offer> d;

    /**
     * Every offer list starts empty rather than null; only the code field may be null.
     */
    public m(String code)
    {
        this.d = new ArrayList<Offer>();
        this.f = new ArrayList<Offer>();
        this.g = new ArrayList<Offer>();
        this.h = new ArrayList<Offer>();
        this.i = new ArrayList<Offer>();
        this.a = code;
    }

    /**
     * True only when g holds at least one offer.
     */
    public boolean a()
    {
        return !this.g.isEmpty();
    }

    /**
     * True when the response carried a user code.
     */
    public boolean b()
    {
        return a != null;
    }

    /**
     * True only when d holds at least one offer.
     */
    public boolean c()
    {
        return !d.isEmpty();
    }
}
