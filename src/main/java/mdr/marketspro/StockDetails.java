/*
 * Shows the quote details and a price chart for one symbol passed in the starting Intent. Every
 * load runs StockTask in the background: a full load fetches the quote and the chart, while a
 * chart load fetches only the chart for the span chosen through linkHandler. The background step
 * stores the chart in the chart field, and onPostExecute then applies it and fills the text views.
 */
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

import java.util.HashMap;

import mdr.stock.commons.R;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.Util;

public class StockDetails extends Activity {

	public static final String TYPE_FULL = "typeFull";
	public static final String TYPE_CHART= "typeChart";

	private ProgressDialog det_proDialog = null;
	private String stk_name = null;
	private String symbl = null;
	/**
	 * The current chart span. It is also the key of the highlighted link in links, so it must
	 * always be one of those keys.
	 */
	private String chartTime ="1d";
	/**
	 * The symbol wrapped in single quotes for the quote query, so "ABC" becomes "'ABC'". It stays
	 * null when no symbol was passed, and that disables every load.
	 */
	private String stkString = null;
	private Drawable chart = null;
	private ImageView iv = null;
	private HashMap<String, TextView> links = new HashMap<String, TextView>();
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stk_details_pro);
		links.put("1d", (TextView)findViewById(R.id.chartLink1d));
		links.put("5d", (TextView)findViewById(R.id.chartLink5d));
		links.put("1m", (TextView)findViewById(R.id.chartLink1m));
		links.put("3m", (TextView)findViewById(R.id.chartLink3m));
		links.put("1y", (TextView)findViewById(R.id.chartLink1y));
		links.put("5y", (TextView)findViewById(R.id.chartLink5y));
		links.put("max", (TextView)findViewById(R.id.chartLinkMax));
		iv = (ImageView)findViewById(R.id.detChartImg);
		Intent i = getIntent();
		if(i!=null) {
		    symbl = i.getStringExtra("stk_symbol");
		    stk_name = i.getStringExtra("stk_name");
		    if(symbl != null) {
			   StringBuilder sb = new StringBuilder();
			   sb.append("'").append(symbl).append("'");
			   stkString = sb.toString();
		    }
		}
		loadDetails(TYPE_FULL);
		ImageButton refresh = (ImageButton)findViewById(R.id.sd_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadDetails(TYPE_FULL);
			}
		});
		ImageButton bk = (ImageButton)findViewById(R.id.sd_back);
		bk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StockDetails.this.finish();
			}
		});
		
	}
	
	/**
	 * Click handler for the span links. The clicked view's text must match a key of links, such as
	 * "1d", or links.get returns null and the colour call throws. Unhighlights the old span before
	 * highlighting the new one, then reloads only the chart.
	 */
	public void linkHandler(View v) {
		
		TextView tv = (TextView)v;
		String prev = chartTime;
		chartTime = tv.getText().toString();
		links.get(prev).setBackgroundColor(Color.TRANSPARENT);
		links.get(chartTime).setBackgroundColor(Color.YELLOW);
		loadDetails(TYPE_CHART);
	}
	
	private void loadDetails(String type) {
		if(stkString != null && stkString.trim().length() > 0) {
			new StockTask().execute(type);
		}
	}
	
	/**
	 * Avoids opening a second dialog while one is still showing.
	 */
	private void showProcessDialog() {
		if(det_proDialog == null || !det_proDialog.isShowing())
			det_proDialog = ProgressDialog.show(this, "", "Loading details...", true);
	}
	
	/**
	 * Any exception from dismiss is only printed, so onPostExecute still completes.
	 */
	private void stopProcessDialog() {
		try{
			if(det_proDialog!=null && det_proDialog.isShowing()) {
				det_proDialog.dismiss();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private class StockTask extends AsyncTask<String, Void, StockJSONResponse> {

		@Override
		protected void onPreExecute() {
			showProcessDialog();
		}
		/**
		 * Offline, it returns an error response and keeps the previous chart. A full load also
		 * turns a missing quote list into an error response. A chart load returns null, so
		 * onPostExecute updates only the image.
		 */
		@Override
		protected StockJSONResponse doInBackground(String... params) {
			
			StockJSONResponse sResp= null;
			if(!Util.isOnline(StockDetails.this)){
				sResp = new StockJSONResponse(true);
			}
			else {
				if(TYPE_FULL.equals(params[0])) {
					sResp = Util.getStockDataFromWeb(stkString, mdr.stock.commons.Constants.STK_QUERY);
					if(sResp == null || sResp.getQuotes() == null) {
						sResp = new StockJSONResponse(true);
					}
				}
				
				// The chart is fetched for both load types, using the current chartTime.
				chart = Util.loadImageFromWeb(chartTime, symbl, null);
			}
			
			return sResp;
		}
		
		@Override
		protected void onPostExecute(StockJSONResponse sResp) {
			
			try{
				// The chart is applied first, even when the quote part failed.
				iv.setBackgroundDrawable(chart);
				if(sResp != null&& sResp.isError()) {
					Util.showErrorDialog(null, StockDetails.this);
				}else if(sResp != null && sResp.getQuotes() != null){
					// Only the first quote is shown, since stkString names a single symbol.
					StockQuote sq = sResp.getQuotes().get(0);
					// A name from the Intent takes precedence over the quote's name.
					if(stk_name == null) {
						stk_name = sq.getName();
					}
					String ltd = sq.getLastTradeDate()+" "+sq.getLastTradeTime();
					TextView tv = (TextView)findViewById(R.id.stkName);
					tv.setText(stk_name);
					tv = (TextView)findViewById(R.id.stkValue);
					tv.setText(sq.getLastTradePriceOnly());
					tv = (TextView)findViewById(R.id.stkChange);
					// Red for a loss; otherwise the layout's colour, which the price keeps.
					if(sq.isNegative()) {
						tv.setTextColor(Color.RED);
					} else {
						tv.setTextColor(((TextView)findViewById(R.id.stkValue)).getTextColors());
					}
					tv.setText(sq.getChange());
					tv = (TextView)findViewById(R.id.prevCloseVal);
					tv.setText(sq.getPreviousClose());
					tv = (TextView)findViewById(R.id.openVal);
					tv.setText(sq.getOpen());
					tv = (TextView)findViewById(R.id.dayRangeVal);
					tv.setText(sq.getDaysRange());
					tv = (TextView)findViewById(R.id.yearRangeVal);
					tv.setText(sq.getYearRange());
					tv = (TextView)findViewById(R.id.lastTrdTimeVal);
					tv.setText(ltd);
				}
			}finally {
				stopProcessDialog();
			}
			
		}
		
	}
}
