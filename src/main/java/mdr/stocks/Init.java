/*
 * Startup screen: if the device is online, InitTask initializes static data, EEA settings and
 * remote config off the main thread, then passes control to the EEA consent step, which targets
 * StockList. When offline, an error dialog's Retry button calls loadData again, and this repeats
 * until a connection is found.
 */
package mdr.stocks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import mdr.commons.cofig.RemoteConfigUtil;
import mdr.commons.eea.EEAUtil;
import mdr.stock.commons.R;
import mdr.util.HTTPUtil;
import mdr.util.Util;

public class Init extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_stk);
    	loadData();
	}

	private void loadData(){
    	if(HTTPUtil.isOnline(this))
    		new InitTask().execute();
    	else{
    		AlertDialog alertDialog = Util.getErrorDialog(getString(R.string.dialog_conn_error), this);
    		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Retry", new DialogInterface.OnClickListener() {

    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				loadData();
    			}
    		});
    		alertDialog.show();
    	}
	}

	private class InitTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			// These run in order on the background thread and finish before onPostExecute starts
			// the consent step.
			StaticData.initialize(Init.this);
			EEAUtil.configureEEA(Init.this);
			RemoteConfigUtil.initiallize(Init.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			EEAUtil.triggerEEAConsent(Init.this,false,StockList.class);
		}
	}
}
