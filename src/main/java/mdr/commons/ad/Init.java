/*
 * Startup activity that loads consent, remote config and ad settings on a background task, then
 * opens the app's main activity, whose class name comes from a string resource. Without a
 * connection it shows an error dialog whose Retry button calls loadData again.
 * StaticData.initialize may call startIab to begin a billing query; its result arrives in
 * updateForQuery, which sets the ad-free flag and then triggers the consent flow.
 */
package mdr.commons.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import mdr.commons.billing.BillingActivity;
import mdr.commons.billing.SKU;
import mdr.commons.billing.util.Inventory;
import mdr.commons.cofig.RemoteConfigUtil;
import mdr.commons.eea.EEAUtil;
import mdr.util.HTTPUtil;
import mdr.util.Util;
import mdr.utilhelper.R;

public class Init extends BillingActivity{
	
	Class cls;
	private AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_init);
		
		try {
			// If the class is not found, cls stays null: no main activity is started and no
			// consent is triggered.
			cls = Class.forName(getString(R.string.app_activity_class));
		} catch (ClassNotFoundException e) {			
			e.printStackTrace();
		}
		
		loadData();		
	}
	
	private void loadData(){
		if(HTTPUtil.isOnline(this))		
			new InitTask().execute();			
		else{
			dialog = Util.getErrorDialog(getString(R.string.dialog_conn_error), this);			
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {				
					loadData();
				}
			});
			
			dialog.show();
		}
	}
	
	public void startIab()
	{			
		iabSetup(getString(R.string.play_key),new SKU[]{
				new SKU(getString(R.string.sku_1yr),1), 
				new SKU(getString(R.string.sku_unlimited),-1)
			},true);
	
	}

	@Override
	public void updateForQuery(long purchaseTime) {
		// Any nonzero time counts as ad-free, including the -1 stored for the unlimited product.
		if(purchaseTime != 0)
		{
			StaticData.setAdFree(true);
		}
		else
		{
			StaticData.setAdFree(false);
		}	
		
		super.updateForQuery(purchaseTime);
		if(cls != null)
			EEAUtil.triggerEEAConsent(this, false, cls);
	}
	
	private  class InitTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			EEAUtil.configureEEA(Init.this);
			RemoteConfigUtil.initiallize(Init.this);
			// The result is the ad-free flag, so an app that is not ad-free stays on this screen
			// and continues through updateForQuery.
			if(StaticData.initialize(Init.this))
				return true;
			else
				return false;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			if(success)
			{				
				if(cls != null)
				{
					Intent i = new Intent(Init.this,cls);
					// CLEAR_TOP drops any activities above an existing instance of the target in
					// the task.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				finish();			
			}
		}
		
		
	}

	@Override
	protected void setSkuDetails(Inventory inv) {		
		StaticData.setInventory(inv);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving its activity's window.
		if(dialog!=null && dialog.isShowing()) dialog.dismiss();
		
		super.onDestroy();
	}

}
