package mdr.marketspro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mdr.stock.commons.R;
import mdr.stock.commons.Util;

/**
 * Shows the chart and details of a single stock.
 */
public class GStockDetails extends Activity {

	public static final String TYPE_CHART = "typeChart";
	public static final String TYPE_FULL = "typeFull";

	private ProgressDialog det_proDialog = null;

	private String stk_name = null;
	private String symbl = null;
	private String gSymbl = null;
	
	/**
	 * Must match a key of links, since linkHandler looks up the previous value there.
	 */
	private String chartTime = "1d";
	private String stkString = null;

	private Drawable chart = null;
	private ImageView iv = null;

	private HashMap<String, TextView> links = new HashMap<String, TextView>();
	/**
	 * Creates the activity and loads the details for the selected stock. 
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.g_stk_details_pro);
		links.put("1d", (TextView) findViewById(R.id.chartLink1d));
		links.put("5d", (TextView) findViewById(R.id.chartLink5d));
		links.put("1m", (TextView) findViewById(R.id.chartLink1m));
		links.put("3m", (TextView) findViewById(R.id.chartLink3m));
		links.put("1y", (TextView) findViewById(R.id.chartLink1y));
		links.put("5y", (TextView) findViewById(R.id.chartLink5y));
		links.put("max", (TextView) findViewById(R.id.chartLinkMax));
		
		iv = (ImageView) findViewById(R.id.detChartImg);

		Intent intent = getIntent();
		if (intent != null) {
			gSymbl = intent.getStringExtra("stk_gcode");
			symbl = intent.getStringExtra("stk_symbol");
			stk_name = intent.getStringExtra("stk_name");

			// Wrapped in single quotes; loadDetails does nothing while this stays null, which
			// happens when the intent has no stk_symbol.
			if (symbl != null)
				stkString = "'" + symbl + "'";

		}

		loadDetails(TYPE_FULL);

		ImageButton imgButton = (ImageButton) findViewById(R.id.sd_refresh);
		imgButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				loadDetails(TYPE_FULL);
			}
		});

		imgButton = (ImageButton) findViewById(R.id.sd_back);
		imgButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

	}
	/**
	 * On click actions are handled here. 
	 * Various buttons are handled in the activity.  
	 * @param view
	 */
	public void linkHandler(View view) {
		// The TextView's label must be one of the links keys ("1d" to "max"), or links.get returns
		// null and setting its background throws.
		TextView tv = (TextView)view;
		String prvChartTime = chartTime;
		chartTime = tv.getText().toString();
		TextView prev = links.get(prvChartTime);
		prev.setBackgroundColor(Color.TRANSPARENT);
		TextView cur = links.get(chartTime);
		cur.setBackgroundColor(Color.YELLOW);
		loadDetails(TYPE_CHART);
	}
	
	
	/**
	 * Load the details for the selected stock. Chart is loaded
	 * based on the type argument. 
	 * 
	 * @param type
	 * the allowed <code><b>type</b></code> are 
	 * {@link #TYPE_FULL} or {@link #TYPE_CHART}
	 *  
	 */
	private void loadDetails(String type) {
		if (stkString != null && stkString.trim().length() > 0)
			new StockTask().execute(type);
	}

	private class StockTask extends AsyncTask<String, Void, Stock> {

		/**
		 * While loading details in background, shows a loading dialog.
		 */
		protected void onPreExecute() {
			showProcessDialog();
		}

		/**
		 * Actual data retrieval is performed here. 
		 * @param type
		 * type is based on which chart is loaded same as the 
		 * type passed in {@link #loadDetails(String)} 
		 */
		protected Stock doInBackground(String... type) {
			// An offline result is an error Stock, so onPostExecute shows the error dialog and
			// leaves the chart unchanged.
			if (!Util.isOnline(GStockDetails.this))
				return new Stock(true);
			Stock stk = null;
			// For TYPE_CHART stk stays null, so onPostExecute only replaces the chart image and
			// keeps the shown text.
			if (GStockDetails.TYPE_FULL.equals(type[0])) {
				ArrayList<Stock> stkList = GUtil
						.getGStockData(symbl);
				if (stkList == null || stkList.size() <= 0) {
					stk = new Stock(true);
				} else {
					stk = stkList.get(0);
				}
			}
			// Written from the background thread into a field that onPostExecute reads; two
			// overlapping tasks can overwrite each other's chart.
			chart = Util.loadImageFromWeb(chartTime,
					gSymbl, null);

			return stk;
		}

		
		/**
		 * UI updates are done here. 
		 */
		protected void onPostExecute(Stock stk) {
			try {
				iv.setBackgroundDrawable(chart);

				if (stk != null && stk.isError) {
					Util.showErrorDialog(null, GStockDetails.this);
				} else if (stk != null) {

					// The name from the intent wins; the fetched name is used only when none was
					// passed.
					if (stk_name == null) {
						stk_name = stk.getStk();
					}
					TextView tv = (TextView) findViewById(R.id.stkName);
					tv.setText(stk_name);

					tv = (TextView) findViewById(R.id.stkValue);
					tv.setText(stk.getPrice());

					tv = (TextView) findViewById(R.id.stkChange);
					// Red for "chr"; otherwise the layout's colour, which the price keeps.
					if ("chr".equalsIgnoreCase(stk.ccol))
						tv.setTextColor(Color.RED);
					else
						tv.setTextColor(((TextView) findViewById(R.id.stkValue)).getTextColors());
					tv.setText(stk.c + " (" + stk.cp + "%)");

					tv = (TextView) findViewById(R.id.lastTrdTimeVal);
					tv.setText(stk.lt);

				}
			} finally {
				stopProcessDialog();
			}
		}
	}

	/**
	 * Show the process dialog. 
	 */
	private void showProcessDialog() {
		// Reuses a dialog that is still showing, so repeated loads do not stack dialogs.
		if (det_proDialog == null || !det_proDialog.isShowing()) {
			det_proDialog = ProgressDialog.show(GStockDetails.this, "",
					"Loading details...", true);
		}
	}
	/**
	 * Stops/dismisses the process dialog. 
	 */
	private void stopProcessDialog() {
		try {
			if (det_proDialog != null && det_proDialog.isShowing())
				det_proDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
