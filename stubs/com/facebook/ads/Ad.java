/*
 * Stand-in for Audience Network's Ad (com.facebook.ads): the ad object handed back to listeners.
 */
package com.facebook.ads;

public interface Ad {
}
