/*
 * Drives a banner and two interstitials (Google Mobile Ads and Audience Network) for one activity
 * and decides when an interstitial may show. loadAd places the banner. The banner's load and
 * failure callbacks arrive at this object and start both interstitial loads, so within this class
 * interstitials are requested only after the banner has answered. The host must forward pause,
 * resume, start, stop and destroy, which feed the timers and the background flag that isAppRunning
 * reads. showInterstitial serves app exit and ends at the ByeBye screen or a direct exit;
 * showInterstitialInside shows only the Google interstitial under stricter timing.
 */
package mdr.commons.ad;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mdr.commons.cofig.RemoteConfigUtil;
import mdr.util.Util;

public class AdController extends AdListener implements InterstitialAdListener {
    static final String TAG = "Interstitial_ad";
    private AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * isInterstitialLoaded means a Google interstitial is loading or loaded. It is set before the
     * request and cleared on failure or close, which lets the next banner callback reload it.
     * isExit holds the last showInterstitial argument and decides what closing an ad does.
     */
    private boolean isInterstitialLoaded = false, isExit = false;
    /**
     * All three hold wall-clock milliseconds. latestShownTime starts at 0, so until an ad opens,
     * the time since the last show equals the whole epoch time and passes every interval check.
     */
    private long activityStartTime, awayTimer, latestShownTime;
    /**
     * 74000 ms is the wait after start, or after a long absence, before timed shows. 1800000 ms
     * (30 minutes) spaces in-app shows, and 120000 ms (2 minutes) spaces exit shows.
     */
    final static long INITAL_DELAY_MS = 74000;
    final static long INTERVAL_DELAY_MS = 1800000;
    final static long EXIT_DELAY_MS = 120000;
    private Activity context;

    private String ad_id_banner;
    private String ad_id_interstitial, ad_id_fbInterstitial;

    private ViewGroup layout;
    private InterstitialAd fbInterstitial;
    /**
     * isInterstShownOnce is set only when the Google interstitial opens. isBackGround is toggled
     * by start and stop.
     */
    private boolean isInterstShownOnce, isBackGround = false;
    

    /**
     * With this constructor there is no Audience Network id, so only the banner and the Google
     * interstitial are used.
     */
    public AdController(Activity activity, String banner, String interstitial, ViewGroup layout) {
        context = activity;
        this.ad_id_banner = banner;
        this.ad_id_interstitial = interstitial;
        this.layout = layout;
        activityStartTime = System.currentTimeMillis();
    }

    public AdController(Activity activity, String banner, String interstitial, String fbAdId, ViewGroup layout) {
        context = activity;
        this.ad_id_banner = banner;
        this.ad_id_interstitial = interstitial;

        // The Audience Network id is kept, and its SDK initialized, only outside the EEA and only
        // when an id is given. Otherwise ad_id_fbInterstitial stays null and the banner callbacks
        // never load that interstitial.
        if (!StaticData.isEEA()) {
            if (fbAdId != null) {
                this.ad_id_fbInterstitial = fbAdId;
                AudienceNetworkAds.initialize(context);
            }
        }

        this.layout = layout;
        activityStartTime = System.currentTimeMillis();
    }

    public void loadAd() {
        try {
            // Nothing is created for ad-free users. Any exception is logged rather than thrown, so
            // the host screen keeps running.
            if (context != null && !StaticData.isAdFree(context)) {
                mAdView = new AdView(context);
                mAdView.setAdUnitId(ad_id_banner);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                // This object becomes the banner listener only when a Google interstitial id
                // exists. The banner callbacks are where both interstitials get loaded, so without
                // that id the Audience Network interstitial is not loaded from here either.
                if (ad_id_interstitial != null) {
                    mAdView.setAdListener(this);
                }
                layout.addView(mAdView);

                Bundle extras = new Bundle();
                // The npa extra set to "1" asks AdMob for non-personalized ads for EEA users.
                if (StaticData.isEEA()) {
                    Log.d("EEA", "EEA so only non personalize");
                    extras.putString("npa", "1");
                }
                // The listed devices receive test ads; loadInterstitial repeats the same list.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("4731F889794BBC3B912155926C988B53")
                        .addTestDevice("1C0F0A09F36DA3C5DCA7C322092CDF49")
                        .addTestDevice("AA73A338F958B35ACE4303B727575EA7")
                        .addTestDevice("9B03929876B3791E5954C39970A15465")
                        .addTestDevice("9364C97E8F018E9B439BA05949285276")
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).addKeyword("Finance")
                        .build();

                AdSettings.addTestDevice("a1f5a80c556484852645d0769b5f023e");
                AdSettings.addTestDevice("eb543b701362ef5c23c2cbb4fd9d430c");
                AdSettings.addTestDevice("4bdf3c5e-cb6b-4d93-9772-c95498f332e8");
                AdSettings.addTestDevice("ab2e67a5-033f-48d0-a0a8-69e56aa825fc");
                AdSettings.addTestDevice("8cb61233-b57e-406d-ab6b-8f0f9165449b");
                AdSettings.addTestDevice("bc69512d-37a2-40f8-be91-5aacef37056e");

                mAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading banner", e);
        }
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "banner - onAdLoaded");
        // Banner refreshes call this repeatedly. The isInterstitialLoaded check and the null
        // fbInterstitial check keep each interstitial from being requested twice.
        if (!isInterstitialLoaded && this.ad_id_interstitial != null) {
            loadInterstitial();
        }
        if (!Util.isNullOrEmpty(ad_id_fbInterstitial) && fbInterstitial == null) {
            loadFBInterstitial();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d(TAG, "banner - onAdFailedToLoad");

        // A failed banner still starts the interstitial loads, so they do not depend on the banner
        // filling.
        if (!isInterstitialLoaded && this.ad_id_interstitial != null) {
            loadInterstitial();
        }
        if (!Util.isNullOrEmpty(ad_id_fbInterstitial) && fbInterstitial == null) {
            loadFBInterstitial();
        }
    }

    public void loadInterstitial() {
        try {
            // Nothing loads when remote config disables interstitials, the app is not in the
            // foreground, the package name ends in "pro" or the user is ad-free.
            if (RemoteConfigUtil.isIntAd() && isAppRunning() && !isInterstitialLoaded && context != null
                    && !context.getPackageName().endsWith("pro") && !StaticData.isAdFree(context)) {
                // The flag is set before the request so that a second banner callback during
                // loading does not start another request.
                isInterstitialLoaded = true;
                this.interstitial = new com.google.android.gms.ads.InterstitialAd(context);
                interstitial.setAdUnitId(ad_id_interstitial);

                interstitial.setAdListener(new InterstitialListener());
                Bundle extras = new Bundle();
                if (StaticData.isEEA()) {
                    Log.d("EEA", "EEA so only non personalize interstitial");
                    extras.putString("npa", "1");
                }
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("4731F889794BBC3B912155926C988B53")
                        .addTestDevice("1C0F0A09F36DA3C5DCA7C322092CDF49")
                        .addTestDevice("AA73A338F958B35ACE4303B727575EA7")
                        .addTestDevice("9B03929876B3791E5954C39970A15465")
                        .addTestDevice("9364C97E8F018E9B439BA05949285276")
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).addKeyword("Finance")
                        .build();

                interstitial.loadAd(adRequest);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading Interstitial", e);
        }
    }

    class InterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "onAdLoaded");
            isInterstitialLoaded = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d(TAG, "onAdFailedToLoad Error:" + errorCode);
            // Clearing the flag lets the next banner callback retry the load.
            isInterstitialLoaded = false;
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed");
            // On a normal close the flag is cleared so a fresh ad loads on the next banner
            // callback. On an exit close the user goes to the ByeBye screen instead.
            if (!isExit) {
                isInterstitialLoaded = false;
            } else {
                try {
                    Log.d(TAG, "Calling bye from gam int");
                    bye();
                } catch (Exception e) {
                    Log.d(TAG, "Exception calling bye");
                }

            }
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication");
            if (!isExit) {
                isInterstitialLoaded = false;
            }
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened");
            // Opening stamps latestShownTime, which both show methods measure their intervals
            // from.
            isInterstShownOnce = true;
            latestShownTime = System.currentTimeMillis();
        }

    }

    public void showInterstitial(boolean isExit) {
        this.isExit = isExit;
        long startDelay = System.currentTimeMillis() - activityStartTime;
        long diffDelay = System.currentTimeMillis() - latestShownTime;

        Log.d(TAG, "fbexit- startDelay-" + startDelay + "|diffDelay-" + diffDelay 
                );

        // The first show needs only a foreground app. Later shows need more than 74 s since start
        // and more than 2 min since the last Google show. Example: startDelay 90000 with diffDelay
        // 150000 passes; startDelay 60000 fails, and on exit the app then exits without an ad.
        if (isAppRunning() && (!isInterstShownOnce
                || (startDelay > INITAL_DELAY_MS && diffDelay > EXIT_DELAY_MS))) {
            // The Audience Network ad is preferred when it is loaded. With neither ad ready, an
            // exit request exits directly.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                Log.d(TAG, "showing fan int at exit");
                fbInterstitial.show();
            } else if (interstitial != null && interstitial.isLoaded()) {
                Log.d(TAG, "no fan so showing gam int at exit");
                interstitial.show();
            } else if (isExit && context != null) {
                exit(context);

            }
        } else if (isExit && context != null) {
            Log.d(TAG, "exiting at no cond met");
            exit(context);
        }

    }

    /**
     * Shows only the Google interstitial, after more than 74 s since start and more than 30
     * minutes since the last show. isExit is left unchanged, so closing this ad follows the value
     * last set by showInterstitial.
     */
    public void showInterstitialInside() {

        long startDelay = System.currentTimeMillis() - activityStartTime;

        long diffDelay = System.currentTimeMillis() - latestShownTime;

        Log.d(TAG, "startDelay-" + startDelay + "|diffDelay-" + diffDelay);
        if (isAppRunning() && startDelay > INITAL_DELAY_MS && diffDelay > INTERVAL_DELAY_MS
                && interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    public void pause() {
        Log.d(TAG, "pause");
        // resume reads awayTimer to measure the time spent away.
        awayTimer = System.currentTimeMillis();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resume() {
        Log.d(TAG, "resume isexit" + isExit);
        // If resume runs without an earlier pause, awayTimer is 0, the difference is huge and the
        // start time is reset.
        long timeAwayDiff = System.currentTimeMillis() - awayTimer;
        // restart the initial delay after more than 10 minutes away
        if (timeAwayDiff > 600000) {
            activityStartTime = System.currentTimeMillis();
        }

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void start() {
        isBackGround = false;
        Log.d(TAG, "start, isBackGround? : " + isBackGround);
    }

    public void stop() {
        // While this flag is true, isAppRunning returns false, so no interstitial loads or shows
        // until start runs.
        isBackGround = true;
        Log.d(TAG, "stop, isBackGround? : " + isBackGround);
    }

    /**
     * After destroy both interstitial references are null; the banner stays referenced but
     * destroyed.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        if (mAdView != null) {
            mAdView.destroy();
        }

        cleanupFBInterstitial();

        interstitial = null;
    }

    public void loadFBInterstitial() {
        try {
            // A non-null fbInterstitial marks a load in progress or done, so this check blocks
            // duplicate requests. cleanupFBInterstitial nulls the field to allow the next load.
            if (RemoteConfigUtil.isIntAd() && isAppRunning() && fbInterstitial == null && context != null
                    && !context.getPackageName().endsWith("pro") && !StaticData.isAdFree(context)) {

                this.fbInterstitial = new InterstitialAd(context, ad_id_fbInterstitial);

                // This object receives the Audience Network callbacks through its
                // InterstitialAdListener methods.
                fbInterstitial.setAdListener(this);

                fbInterstitial.loadAd();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading FB Interstitial", e);
        }

    }

    void cleanupFBInterstitial() {
        try {
            // The field is nulled only when destroy returns normally; errors are only logged.
            if (fbInterstitial != null) {
                fbInterstitial.destroy();
                fbInterstitial = null;
            }
        } catch (Exception e) {
            Log.d(TAG, "fb cleanup error", e);
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(TAG, "fb onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Dropping the closed ad lets the next banner callback load a new one; only an exit show
        // goes on to bye.
        Log.d(TAG, "fb onInterstitialDismissed");
        cleanupFBInterstitial();
        if (isExit) {
            try {
                bye();
            } catch (Exception e) {
                Log.d(TAG, "here");
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d(TAG, "fb onError:" + error.getErrorMessage());
        // Dropping the failed ad lets the next banner callback request a new one.
        cleanupFBInterstitial();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "fb onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "fb onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    void bye() {
        // Opens ByeBye, then finishes the host activity.
        Util.gotoActivity(context, ByeBye.class);
        this.context.finish();
    }
    
    void exit(Activity a) {
        if (a != null) {
            // On API levels above 26 the task is removed and the process ends with System.exit(0).
            // On 26 and below only the activity finishes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                a.finishAndRemoveTask();
                System.exit(0);
            } else {
                a.finish();
            }
        }
    }

    // true if in foreground
    public boolean isAppRunning() {
        // Defaults to true, so a failed lifecycle lookup counts as foreground.
        boolean isStateForeGround = true;

        try {
            isStateForeGround = ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                    .isAtLeast(Lifecycle.State.STARTED);
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving state : " + e.getLocalizedMessage(), e);
        }

        // Both the process lifecycle (at least STARTED) and the start/stop flag must agree that
        // the app is visible.
        boolean isRunning = isStateForeGround && !isBackGround;

        Log.d(TAG, "isBackGround: " + isBackGround + "|stateForeGround : " + isStateForeGround
                + "|So isAppRunning? : " + isRunning);
        return isRunning;
    }
}
