/*
 * Process-wide lazily created singleton holding loose properties keyed by SPEC.PROP enum
 * constants, plus a static status int. Values live in a SparseArray indexed by each constant's
 * ordinal, and typed getters convert what was stored.
 */
package com.TalraVik.lyg.nfc;

import android.util.SparseArray;

public class Application
{
    private static Application instance;
    
    private final SparseArray<Object> properties = new SparseArray<>();

    public static int status = 0;

    public static synchronized Application getInstance() {
        if (instance == null)
            instance = new Application();
        return instance;
    }
    
    public final void setProperty(SPEC.PROP k, Object v)
    {
        // Storing null makes hasProperty report the key as absent.
        properties.put(k.ordinal(), v);
    }
    
    public final Object getProperty(SPEC.PROP k)
    {
        return properties.get(k.ordinal());
    }
    
    public final boolean hasProperty(SPEC.PROP k)
    {
        return getProperty(k) != null;
    }
    
    public final String getStringProperty(SPEC.PROP k)
    {
        Object v = getProperty(k);
        return v != null ? v.toString() : "";
    }
    
    /**
     * Returns NaN when nothing is stored and unboxes a stored Float. Any other value is parsed
     * from its text, so the String "3.5" gives 3.5f, and unparseable text throws
     * NumberFormatException.
     */
    public final float getFloatProperty(SPEC.PROP k)
    {
        Object v = getProperty(k);
        if (v == null)
            return Float.NaN;
        if (v instanceof Float)
            return ((Float)v).floatValue();
        return Float.parseFloat(v.toString());
    }

    public static  int getStatus() {
        return  status;
    }

    public static void setStatus(int staus) {
        status = staus;
    }
}
