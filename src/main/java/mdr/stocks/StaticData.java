/*
 * Holds app-wide values that initialize fills in: the country from Util.getCountry and a flag read
 * from a remote string. getCountry returns null until initialize has run.
 */
package mdr.stocks;

import android.app.Activity;
import android.util.Log;

import mdr.util.HTTPUtil;
import mdr.util.Util;

public class StaticData
{
    private static String country = null;
    public static boolean isMediate = false;

    /**
     * Blocks on a web fetch; isMediate becomes true only when the reply equals M in any case, and
     * false for null or anything else.
     */
    public static void initialize(Activity activity)
    {
        long start = System.currentTimeMillis();
        country = Util.getCountry(activity);
        Log.d("StaticData", "country:" + country + "|time:" + (System.currentTimeMillis() - start));
        String ad = HTTPUtil.getStringFromWeb("http://adconfig.example/stockad.jsp", null);
        if ("M".equalsIgnoreCase(ad))
        {
            isMediate = true;
        }
        else
        {
            isMediate = false;
        }
        Log.d("StaticData", "isMediate-" + isMediate);
    }

    public static String getCountry()
    {
        return country;
    }
}
