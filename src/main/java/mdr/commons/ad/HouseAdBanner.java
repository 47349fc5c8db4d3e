/*
 * Serves a house banner as a mediation custom event: requestBannerAd stores the listener and
 * activity, then formAd builds a FrameLayout at the ad's height in pixels and hands it back
 * through onReceivedAd. The banner is randomly either a drawable image or a centred text label.
 * Either way a tap reports click, present and leave to the listener, then opens another app.
 */
package mdr.commons.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.Random;

import mdr.util.Util;
import mdr.utilhelper.R;

public class HouseAdBanner implements CustomEventBanner {
	private static final String TAG = "HouseAdBanner";
	protected Activity activity;
	
	private CustomEventBannerListener listener;

	@Override
	public void destroy() {
		
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParametersMap,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		this.listener = listener;
		this.activity = activity;		
		formAd(adSize);		
	}

	private void formAd(AdSize adSize) {

		int w = adSize.getWidth();
		// Only the height is converted to pixels for this activity and used for layout; the width
		// is only logged.
		int h = adSize.getHeightInPixels(activity);
		Log.d(TAG,"w:"+w+"|h:"+h);
		
		// randInt gives 1 or 2, so the image and the text banner each come up about half the time.
		int rand = randInt();			
		
		FrameLayout fl = new FrameLayout(activity);
		
		// The frame fills its parent's width and is exactly the ad's pixel height.
		LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
		fl.setLayoutParams(fp);
		
		
		if(rand==1)
			fl.setBackgroundResource(R.drawable.banner_1);
		else{
			String tx="BALL MATRIX";
			// Landscape has room for the longer label.
			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				tx = "BALL MATRIX BY SAMPLESTUDIO";
			
			TextView t = new TextView(activity);
			t.setText(tx);
			// Text size is in pixels from the pixel height, e.g. h=50 gives about 22.7.
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, h/2.2f);
			t.setGravity(Gravity.CENTER);
			fl.addView(t);
		}
		
	fl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Any exception from the callbacks or from opening the app is swallowed, so a
					// failing tap does nothing visible.
					listener.onClick();
					listener.onPresentScreen();
					listener.onLeaveApplication();
					Util.goToApp("mdr.shooter", activity);
				} catch (Throwable e) {}				
			}
		});
	
		// The view is delivered synchronously inside requestBannerAd, so the listener must already
		// be stored.
		listener.onReceivedAd(fl);
	}

	/**
	 * nextInt(2) yields 0 or 1, and adding 1 shifts that to 1 or 2; a new Random is made on each
	 * call.
	 */
	public static int randInt() {
	    Random rand = new Random();
	    return rand.nextInt(2) + 1;
	}	
	
	public Activity getActivity() {
		return activity;
	}

	/**
	 * The container the banner shows in; a subclass gives its activity's ad view.
	 */
	public ViewGroup getAdView() {
		return null;
	}
}
