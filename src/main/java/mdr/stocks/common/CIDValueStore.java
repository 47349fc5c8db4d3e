/*
 * Caches strings fetched per date key, behind one lazily created shared instance. Both lookups
 * fetch through mdr.stock.commons.Util only on a cache miss, each into its own map.
 */
package mdr.stocks.common;

import java.util.HashMap;

import mdr.util.Util;

public class CIDValueStore
{
    /**
     * Both maps hold only non-empty fetched values, so a null or empty result is fetched again
     * on the next call.
     */
    private HashMap<String, String> cidMap = new HashMap<String, String>();
    private HashMap<String, String> currencyMap = new HashMap<String, String>();
    private static CIDValueStore instance = null;

    private CIDValueStore()
    {
    }

    /**
     * Creates the instance on the first call; later calls return that same one.
     */
    public static CIDValueStore getInstance()
    {
        if (instance == null)
        {
            instance = new CIDValueStore();
        }
        return instance;
    }

    /**
     * A null or empty date returns null without fetching; otherwise the cached value, or a fresh
     * getCIDValues result.
     */
    public String getCIDValue(String date)
    {
        String cidValue = null;
        if (!Util.isNullOrEmpty(date))
        {
            if (cidMap.containsKey(date))
            {
                cidValue = cidMap.get(date);
            }
            else
            {
                cidValue = mdr.stock.commons.Util.getCIDValues(date);
                if (!Util.isNullOrEmpty(cidValue))
                {
                    cidMap.put(date, cidValue);
                }
            }
        }
        return cidValue;
    }

    /**
     * Works like getCIDValue but fetches with getCIDValuesOld on a miss and caches in currencyMap.
     */
    public String getCIDValueCurrency(String date)
    {
        String cidValue = null;
        if (!Util.isNullOrEmpty(date))
        {
            if (currencyMap.containsKey(date))
            {
                cidValue = currencyMap.get(date);
            }
            else
            {
                cidValue = mdr.stock.commons.Util.getCIDValuesOld(date);
                if (!Util.isNullOrEmpty(cidValue))
                {
                    currencyMap.put(date, cidValue);
                }                
            }
        }
        return cidValue;
    }
}
