/*
 * Decides when to show a periodic prompt and remembers its state per key in the activity's private
 * preferences as "type;time". The constructor loads that state or stores a fresh NEW entry.
 * checkForNotification asks isNotiTime and then shows either the rating dialog or the promotion
 * dialog, whose buttons write the outcome back through storeState. A prompt moves from NEW to
 * ACTIVE when shown and to INACTIVE when the user picks the first or Never button, after which
 * isNotiTime returns false.
 */
package mdr.stock.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class StockNotiObject {

	/**
	 * Wait before a NEW prompt, counted from lastNotiTime; activeTimeInDays is the wait between
	 * repeated ACTIVE prompts.
	 */
	protected int newTimeInMins = 15;
	protected int activeTimeInDays = 4;
	protected long lastNotiTime=0;
	protected long activityStartTime = 0;
	public static final int TYPE_NEW=0;
	public static final int TYPE_ACTIVE=1;
	public static final int TYPE_INACTIVE=2;
	protected int notiType=TYPE_NEW;
	protected String noti_key;
	protected Activity ctx;
	
	/**
	 * One minute; no prompt appears until this long after the object was created.
	 */
	public static final long DIALOG_SHOW_AND_ACTIVITY_DIFF = 1*1000*60;
	
	public StockNotiObject(Activity ctx, String noti_key) {
		super();
		this.noti_key = noti_key;
		this.ctx = ctx;
		activityStartTime = System.currentTimeMillis();
		
		String val = ctx.getPreferences(Activity.MODE_PRIVATE).getString(this.noti_key,null);
			
		
		// A stored value with non-numeric parts throws NumberFormatException from the parse calls;
		// a missing value starts the NEW wait from now.
		if(val != null && val.contains(";")) {
			String splits[] = val.split(";");
			notiType = Integer.parseInt(splits[0]);
			lastNotiTime = Long.parseLong(splits[1]);
		}
		else {
			notiType = TYPE_NEW;
			lastNotiTime = System.currentTimeMillis();
			storeState();
		}
	}
	
	
	/**
	 * The custom timings are set after the base constructor has loaded or stored state, which does
	 * not depend on them.
	 */
	public StockNotiObject(Activity ctx, String noti_key, int newTimeInMins, int activeTimeInDays) {
		this(ctx, noti_key);
		this.newTimeInMins = newTimeInMins;
		this.activeTimeInDays = activeTimeInDays;
	}
	
	public void checkForNotification(boolean rateMode) {
		if(isNotiTime()) {
			try {
				if(rateMode) {
					showRateDialog();
				}
				else {
					showStockDialog();
				}
			}catch (Exception e) {
				//Handle when dialogs cannot be shown
			}
		}
	}
	
	public boolean isNotiTime() {
		if(notiType == TYPE_INACTIVE) {
			return false;
		}
		
		if((System.currentTimeMillis() - activityStartTime) > DIALOG_SHOW_AND_ACTIVITY_DIFF ) {
			
			// Example: NEW with the default 15 minutes fires once diff exceeds 900000 ms; ACTIVE
			// with 4 days needs more than 345600000 ms.
			long diff = System.currentTimeMillis()-lastNotiTime;
			
			if( (notiType == TYPE_NEW && diff > (newTimeInMins * 60 * 1000L )) || 
					(notiType==TYPE_ACTIVE && diff > (activeTimeInDays * 24 * 60 * 60 * 1000L))) {
				return true;
			}		
		}
		return false;
	}
	
	
	public void showRateDialog() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle(ctx.getResources().getString(R.string.stk_dialog_rate_title));
		alertDialog.setMessage(ctx.getResources().getString(R.string.stk_dialog_rate_txt));
		
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	notiType = TYPE_INACTIVE;
		            	storeState();
		            	Util.goToApp(ctx.getPackageName(), ctx);
		            } });
		
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Never",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	notiType = TYPE_INACTIVE;
		            	storeState();
		            } });
		
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Later",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	storeState();
		            } });
		 
		// Later stores the ACTIVE state set here, so the next prompt waits activeTimeInDays from
		// now.
		notiType = TYPE_ACTIVE;
		lastNotiTime = System.currentTimeMillis();
		
		alertDialog.show();
		
	}
	
	public void showStockDialog() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle(ctx.getString(R.string.dialogtitle_tab));
		alertDialog.setMessage(ctx.getString(R.string.dialogtext_tab));
		
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	notiType = TYPE_INACTIVE;
		            	storeState();
		            	Util.goToApp("mdr.stocks.tab", ctx);
		            } });
		
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Never",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	notiType = TYPE_INACTIVE;
		            	storeState();
		            } });
		
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	storeState();
		            } });
		 
		notiType = TYPE_ACTIVE;
		lastNotiTime = System.currentTimeMillis();
		
		alertDialog.show();
	}
	
	public long getLastNotiTime() {
		return lastNotiTime;
	}


	public void setLastNotiTime(long lastNotiTime) {
		this.lastNotiTime = lastNotiTime;
	}

	public int getNotiType() {
		return notiType;
	}

	public void setNotiType(int notiType) {
		this.notiType = notiType;
	}
	
	/**
	 * Commits synchronously; the value must stay in "type;time" form for the constructor to parse
	 * it back.
	 */
	public void storeState() {
		SharedPreferences.Editor editor = ctx.getPreferences(Activity.MODE_PRIVATE).edit();
		String val = notiType+";"+lastNotiTime;
		editor.putString(this.noti_key, val);
	    editor.commit();
	}


	
	
}
