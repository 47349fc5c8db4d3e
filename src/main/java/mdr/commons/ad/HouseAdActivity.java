/*
 * Shows a full-screen image ad whose picture follows the screen orientation, and reports its
 * lifecycle to the listener fetched from HouseAd. onCreate sets up a title-less full-screen
 * window, picks the image and then wires both click targets to onClick. A tap on the cross closes
 * the screen and reports a dismiss; a tap on the image reports a leave and opens another app
 * through Util.goToApp.
 */
package mdr.commons.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.mediation.customevent.CustomEventListener;

import mdr.util.Util;
import mdr.utilhelper.R;

/**
 * Full-screen house ad shown by HouseAd; reports present, dismiss (the cross) and leave (a tap
 * on the ad) to the listener HouseAd supplies.
 */
public class HouseAdActivity extends Activity implements OnClickListener {
	
	CustomEventListener listener;
	ImageView imageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  
		setContentView(R.layout.ad);
		// setImage is what looks up imageView, so it must run before the setOnClickListener call
		// at the end of onCreate, which would otherwise hit a null field.
		setImage(getResources().getConfiguration());
		ImageView cross = (ImageView)findViewById(R.id.cross);
		cross.setOnClickListener(this);
		
		listener = HouseAd.getListener();
		if(listener != null)
		{
			listener.onPresentScreen();
		}
		// A null listener only skips the callbacks; the clicks still finish the screen.
		imageView.setOnClickListener(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setImage(newConfig);
	}
	
	private void setImage(Configuration config)
	{
		if(imageView == null) 
			imageView = (ImageView)findViewById(R.id.img);
		
		// Clears the current background before choosing the drawable for the new orientation.
		imageView.setBackgroundResource(0);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageView.setBackgroundResource(R.drawable.ad9land);
		} else {
			imageView.setBackgroundResource(R.drawable.ad9);
			
		}
	
	}

	@Override
	public void onClick(View v) {
		try {			
			if(v.getId() == R.id.cross)
			{				
				// Any exception from finishing, the callbacks or opening the app is caught and
				// ignored, so a failed tap leaves the screen as it was.
				finish();
				if(listener != null)				
					listener.onDismissScreen();
			}
			else {
				if(listener != null)
					listener.onLeaveApplication();
				Util.goToApp("mdr.shooter", this);			
				finish();				
			}
		} catch (Throwable e) {
			
			
		}
		
		
	}
}
