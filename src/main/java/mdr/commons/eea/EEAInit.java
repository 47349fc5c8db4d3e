/*
 * Launch screen that shows a loading layout and resolves the next activity's class from a string
 * resource. It then runs the EEA country check off the main thread before handing over to the
 * consent flow. When the device is offline it shows an error dialog whose Retry button repeats the
 * online check.
 */
package mdr.commons.eea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import mdr.util.HTTPUtil;
import mdr.util.Util;
import mdr.utilhelper.R;

public class EEAInit extends Activity{

	Class cls;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_init);
        try {
			// If the class is not found, cls stays null and onPostExecute skips the consent step,
			// so this screen stays open.
			cls = Class.forName(getString(R.string.activity_class_post_eea_init));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        loadData();
	}
	
	private class InitTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The country lookup may use the network, so it runs in the background.
			EEAUtil.configureEEA(EEAInit.this);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(cls!=null) {
				EEAUtil.triggerEEAConsent(EEAInit.this, false, cls);			
			}
		}
	}

	private void loadData() {
		if (HTTPUtil.isOnline(this)) {
			new InitTask().execute();
		} else {
			AlertDialog ad = Util.getErrorDialog(getString(R.string.dialog_conn_error), this);
			ad.setButton(DialogInterface.BUTTON_POSITIVE, "Retry",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loadData();	
								
					}
				});
			ad.show();
		}
	}

}
