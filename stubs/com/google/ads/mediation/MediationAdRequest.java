/*
 * Stand-in for the old mediation API's MediationAdRequest: what a custom event receives with each
 * request (the app's custom events read nothing from it).
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
