/*
 * Stand-in for the AdMob network adapter class; the app only names it as the key of its network
 * extras (npa) in an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
