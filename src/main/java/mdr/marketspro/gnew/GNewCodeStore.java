/*
 * Caches lookups made through GNewUtil in one shared instance, created on the first getInstance
 * call. getGNewValue and getGNewIndividualValue each check their own map first. On a miss they ask
 * GNewUtil and store the answer only when it is non-empty, so a null or empty answer is looked up
 * again on the next call. Null or empty keys return null without any lookup.
 */
package mdr.marketspro.gnew;

import java.util.HashMap;

import mdr.util.Util;

public class GNewCodeStore {

	private static GNewCodeStore instance;
	private HashMap<String, String> gnewMap = new HashMap<>();
	// this map stores the gnew individual codes per symbol,
	// either found or not found
	private HashMap<String, String> gnewIndividualMap = new HashMap<>();

	private GNewCodeStore() {
	}

	public static GNewCodeStore getInstance() {
		if (instance == null)
			instance = new GNewCodeStore();
		return instance;
	}

	public String getGNewValue(String yscStr) {
		if (!Util.isNullOrEmpty(yscStr)) {
			if (gnewMap.containsKey(yscStr)) {
				return gnewMap.get(yscStr);
			} else {
				String yscVal = GNewUtil.getGNewStkString(yscStr);
				if (!Util.isNullOrEmpty(yscVal)) {
					gnewMap.put(yscStr, yscVal);
				}
				return yscVal;
			}
		}
		return null;
	}
	
	public String getGNewIndividualValue(String yscStr) {
		if (!Util.isNullOrEmpty(yscStr)) {
			if (gnewIndividualMap.containsKey(yscStr)) {
				return gnewIndividualMap.get(yscStr);
			} else {
				String yscVal = GNewUtil.getGNewCode(yscStr);
				if (!Util.isNullOrEmpty(yscVal)) {
					gnewIndividualMap.put(yscStr, yscVal);
				}
				return yscVal;
			}
		}
		return null;
	}

	/**
	 * Unlike the getters, this stores any value, even null or empty. isGNewIndividualFound then
	 * reports true for that key, and getGNewIndividualValue returns the stored value without
	 * calling GNewUtil.
	 */
	public void setGNewIndividualValue(String yscSy, String yscVal) {
		gnewIndividualMap.put(yscSy, yscVal);
	}

	public boolean isGNewIndividualFound(String yscStr) {
		return gnewIndividualMap.containsKey(yscStr);
	}

}
