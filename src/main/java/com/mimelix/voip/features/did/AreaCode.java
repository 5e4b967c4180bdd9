package com.mimelix.voip.features.did;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Bean class for country areas
 *
 */
public final class AreaCode
{
    /**
     * Area name
     */
    public String name = "";

    /**
     * Area code
     */
    public int areaCode = -999;

    /**
     * Area rate
     */
    public int rate = -999;

    /**
     * Area name JSON key
     */
    public static String keyName = "an";

    /**
     * Area code JSON key
     */
    public static String keyAreaCode = "la";

    /**
     * Area rate JSON key
     */
    public static String keyValue = "vg";

    /**
     * Default Ctor
     * @param obj Area descriptor
     */
    public AreaCode(JSONObject obj)
    {
        // Fields are assigned only after all three reads succeed, so a missing or mistyped key
        // leaves every field at its default: "" and -999.
        try
        {
            String nm = obj.getString(keyName);
            int code = obj.getInt(keyAreaCode);
            int vg = obj.getInt(keyValue);
            name = nm;
            areaCode = code;
            rate = vg;
        }
        catch (Exception e)
        {
            
        }
    }

    @Override
    public String toString()
    {
        // Each area ends with a newline, and joinAreas adds another, so logged entries are
        // separated by a blank line.
        String result = name + " " +
                        areaCode + " " +
                        rate + "\n";
        return result;
    }

    /**
     * Joins array of areas into one string for logging purposes
     * @param areas Collection of areas to merge
     * @return String with area properties
     */
    public static String joinAreas(ArrayList areas)
    {
        // An empty list yields "".
        String result = "";
        Iterator it = areas.iterator();
        while(it.hasNext())
        {
            result += ((AreaCode)it.next()).toString() + "\n";
        }
        return result;
    }
}
