/*
 * Purchase screen for ad removal that offers a one-year product and an unlimited product,
 * labelling the buttons with prices from the Inventory cached in StaticData. Each button shows a
 * progress dialog and starts a purchase; the result arrives in updatePurchaseResponse, which
 * stores an ad-free indicator and shows a result dialog. The indicator is the purchase time for
 * the one-year product, -1 for unlimited and 0 when nothing completed. After a success, the
 * dialog's OK opens the init activity named in resources and closes this screen.
 */
package mdr.commons.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import mdr.commons.billing.BillingActivity;
import mdr.commons.billing.SKU;
import mdr.commons.billing.util.IabResult;
import mdr.commons.billing.util.Inventory;
import mdr.commons.billing.util.Purchase;
import mdr.commons.billing.util.SkuDetails;
import mdr.util.Util;
import mdr.utilhelper.R;

public class RemoveAd extends BillingActivity{

	private String    sku_1yr;
	private String    sku_unltd;
	private String    key;
		
	AlertDialog alertDlg;
	private String init_class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.remove_ads_f);

        sku_1yr = getString(R.string.sku_1yr);
        sku_unltd = getString(R.string.sku_unlimited);
        key = getString(R.string.play_key);
        init_class = getString(R.string.init_class);
        
        // The one-year product is on btn2_f and the unlimited one is on btn1_f.
        Button button1yr = (Button)findViewById(R.id.btn2_f);
        Button buttonUnltd = (Button)findViewById(R.id.btn1_f);
        
        button1yr.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showProcessDialog();
				buy(new SKU(sku_1yr,1), key);				
			}
		});
        
        buttonUnltd.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showProcessDialog();
				buy(new SKU(sku_unltd,-1), key);				
			}
		});
        
        // The inventory is null until Init has stored it; the buttons then keep their layout text.
        Inventory skuDetails =  StaticData.getInventory();
        
        if(skuDetails != null)
        {
        	SkuDetails sd = skuDetails.getSkuDetails(sku_1yr);
        	
        	if(sd !=  null)
        		 button1yr.setText(sd.getPrice() + " for 1 Year");
        	
        	sd = skuDetails.getSkuDetails(sku_unltd);
        	
        	if(sd !=  null)
        		buttonUnltd.setText(sd.getPrice() + " for Unlimited");        	
        }       
	}

	@Override
	protected void updatePurchaseResponse(boolean done, IabResult result,
			Purchase purchase, int reason) {	
		
		// The base handler runs first, before the progress dialog closes and the indicator is set.
		super.updatePurchaseResponse(done,result,purchase,reason);
		stopProcessDialog();
		
		// A completed purchase whose SKU matches neither product leaves the indicator unchanged.
		if(done && purchase != null)
		{
			if(purchase.getSku().equalsIgnoreCase(sku_1yr))
			{
				setAdFreeIndicator(purchase.getPurchaseTime());				
			}	
			else if(purchase.getSku().equalsIgnoreCase(sku_unltd))
			{
				setAdFreeIndicator(-1);				
			}	
		}
		else
			setAdFreeIndicator(0);
				
		// The dialog reads the stored indicator back, so it reports the saved state: for example,
		// after an unlimited purchase it gets -1 and shows the unlimited message.
		showPurchaseResultDialog(getAdFreeIndicator());		
	}
	
	private void showPurchaseResultDialog(long purchaseTime) {
		String msg = null;
		
		// 0 means failure, a positive purchase time means the one-year product, and a negative
		// value means unlimited.
		if(purchaseTime == 0)
			msg = "Transaction not completed. Please try again.";
		else if(purchaseTime > 0)
			msg = "Successfully subscribed for 1 year AD free";
		else
			msg = "Successfully subscribed for AD free Unlimited";
		
		alertDlg = new AlertDialog.Builder(this).create();
		alertDlg.setTitle("AD Free");
		alertDlg.setMessage(msg);
		alertDlg.setButton(DialogInterface.BUTTON_NEGATIVE,"OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				// After a failure, OK only closes the dialog, so the user stays here and can try
				// again.
				if(purchaseTime != 0)
				{
					try {
						// If the init class is not found, the trace is printed but this screen
						// still finishes.
						Util.gotoActivity(RemoveAd.this, Class.forName(init_class));
					} catch (ClassNotFoundException e) {						
						e.printStackTrace();
					}
					
					finish();
				}
			}
		});
		
		alertDlg.show();
	
	}	

	public void cancel(View view) {		
		finish();
	}
	
	@Override
	protected void onDestroy() {	
		// Dismissing here keeps a showing result dialog from outliving the activity.
		if(alertDlg!=null && alertDlg.isShowing()) alertDlg.dismiss();		
		super.onDestroy();		
	}
	
	@Override
	public void onStart() {	
		super.onStart();	
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
