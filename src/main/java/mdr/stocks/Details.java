/*
 * Shows a quote and a chart for one symbol. onCreate reads the intent extras and sets two strings:
 * stkString, used to fetch the quote, and symbl, used for charts and passed to the chart screens.
 * It then sets up the ad and the chart-range links and starts a StockTask. The task fetches the
 * quote (full loads only) and then a chart image or chart data in the background, keeping them in
 * the chart and yChartData fields. onPostExecute then fills the views and dismisses the shared
 * progress dialog. Tapping a range link changes chartTime and reloads only the chart.
 */
package mdr.stocks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import mdr.commons.ad.AdController;
import mdr.commons.cofig.RemoteConfigUtil;
import mdr.marketspro.GUtil;
import mdr.marketspro.gnew.GNewUtil;
import mdr.stock.commons.Chart;
import mdr.stock.commons.R;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.Util;
import mdr.stock.commons.chart.YChartService;
import mdr.stock.commons.chart.model.YChartData;
import mdr.util.HTTPUtil;

public class Details extends Activity {

	private AdController ad;
	LinearLayout adLayout;
	/**
	 * StockTask fetches the quote only for TYPE_FULL; with any other value the result stays null,
	 * so only the chart area is redrawn.
	 */
	public static final String TYPE_FULL = "typeFull", TYPE_CHART = "typeChart";
	private boolean isPro = false, isDow = false;
	private static boolean isGoogPlay = true;
	/**
	 * chartTime must always be a key in links, because linkHandler looks up the previous value to
	 * clear its highlight.
	 */
	private String cid,stk_name = null,symbl = null,chartTime = "1d",news_key = null,ad_id;
	/**
	 * For non-G sources stkString is symbl wrapped in single quotes; for G sources it is the G
	 * symbol itself.
	 */
	private String stkString = null,ySymbl = null;//yh id for Dow
	private ProgressDialog det_proDialog = null;
	/**
	 * chart and yChartData are written by doInBackground and read by onPostExecute; when both are
	 * set, the image in chart is shown.
	 */
	private Drawable chart = null;
	private LinearLayout chartLayout = null;
	private boolean isGSource = false;
	private YChartData yChartData = null;

	/**
	 * Maps range labels to their link views; "1m" and "1mo" share one view, so the mutual-funds
	 * default "1mo" can still be highlighted and cleared.
	 */
	private HashMap<String, TextView> links = new HashMap<String, TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isPro = getPackageName().endsWith("pro");
		if(intent != null){
			symbl = intent.getStringExtra("stk_symbol");
			cid= intent.getStringExtra("stk_cid");
			isDow = intent.getBooleanExtra("stk_isdow", false);
			// If the intent has no isSource_G extra, the default is true only when the
			// stk_data_source resource equals "G", ignoring case.
			isGSource = intent.getBooleanExtra("isSource_G","G".equalsIgnoreCase(getString(R.string.stk_data_source)));
			stk_name = intent.getStringExtra("stk_name");
			news_key = intent.getStringExtra("news_key");
			ad_id = intent.getStringExtra("ad_id");
			// The ad id is taken in order from the intent extra, then the remote config value,
			// then the adid_stkdetails resource.
			if(!isPro) {
				if(Util.isNullOrEmpty(ad_id)) {
					String ad_id_remote = RemoteConfigUtil.getDetailId();
					ad_id = Util.isNullOrEmpty(ad_id_remote) ? getString(R.string.adid_stkdetails) : ad_id_remote;
				}
				Log.d("RemoteConfig", "detail_ad_id final : "+ad_id);
			}

			// If the Dow lookup finds no entry, symbl becomes null and stkString stays null, so
			// loadDetails never starts a task. For example, symbl "X" gives stkString "'X'".
			if(!isGSource) {
				if(isDow)
					symbl = GUtil.dow_map.get(symbl);//Index to Yh sym
				if(symbl != null)
					stkString = "'"+symbl+"'";
			}
			else{
				ySymbl = intent.getStringExtra("stk_ysymbol");//Like DJI chart in Y
				stkString = symbl; // All Detail g sources with G Sym
				if(ySymbl != null)//Important, when there is Y sym, defer G sym.. Chart in Y
					symbl = ySymbl;// Overwrite G sym "INDEXDJX:.DJI" by Y Sym "^DJI" throughout the activity
			}
		}
		// The mutual-funds default "1mo" matches the extra "1mo" key registered in links below.
		if(getPackageName().contains("mdr.mutualfunds"))
			chartTime = "1mo";

		// The Dow layout may lack some views, which is why later lookups are null-checked.
		if(!isDow)
			setContentView(R.layout.details);
		else
			setContentView(R.layout.g_details);
		isGoogPlay = getResources().getBoolean(R.bool.is_goog_play);

		if(getPackageName().endsWith("pro"))
			isPro = true;

		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		try {
			// Ads load only when the app is not pro, not marked ad-free and remote config allows
			// ads.
			if(!isPro && !mdr.commons.ad.StaticData.isAdFree(this) && RemoteConfigUtil.isAd()){
				adLayout = (LinearLayout)findViewById(R.id.ad);
				if(adLayout != null){
					if(isGoogPlay){
						ad = new AdController(this,ad_id,null,adLayout);
						ad.loadAd();
					}else{
						loadAmzAd();
					}
				}
			}
		}catch(Exception ee){
			// Ad failures must not block the details screen
		}

		// A link is registered only if the current layout contains it; linkHandler needs both the
		// old chartTime and the tapped label to be keys.
		if(findViewById(R.id.chartLink1d) != null)
			links.put("1d", (TextView)findViewById(R.id.chartLink1d));
		if(findViewById(R.id.chartLink5d) != null)
			links.put("5d", (TextView)findViewById(R.id.chartLink5d));
		if(findViewById(R.id.chartLink1m) != null){
			links.put("1m", (TextView)findViewById(R.id.chartLink1m));
			links.put("1mo", (TextView)findViewById(R.id.chartLink1m));
			}
		if(findViewById(R.id.chartLink3m) != null)
			links.put("3m", (TextView)findViewById(R.id.chartLink3m));
		if(findViewById(R.id.chartLink1y) != null)
			links.put("1y", (TextView)findViewById(R.id.chartLink1y));
		if(findViewById(R.id.chartLink5y) != null)
			links.put("5y", (TextView)findViewById(R.id.chartLink5y));
		if(findViewById(R.id.chartLinkMax) != null) {
			TextView maxView = (TextView) findViewById(R.id.chartLinkMax);
			// For a G source without a Y symbol, the Max link is hidden and never registered.
			if(isGSource && ySymbl==null){
				maxView.setVisibility(View.GONE);
			}else
				links.put("max", maxView);
		}

		chartLayout = (LinearLayout)findViewById(R.id.detChartImg);
		if(chartLayout != null){
			chartLayout.setClickable(true);
			chartLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fullChart(v);
				}
			});
		}

		// The first load fetches both the quote and the chart.
		loadDetails(TYPE_FULL);
	}

	public void news(View v){ //Disabled
	}

	/**
	 * The tapped link's text becomes the new chartTime. For example, tapping "5d" while on "1d"
	 * clears the 1d highlight, highlights 5d and reloads only the chart.
	 */
	public void linkHandler(View v){
		TextView txt = (TextView)v;
		String previous = chartTime;
		chartTime = txt.getText().toString();
		links.get(previous).setBackgroundColor(Color.TRANSPARENT);
		links.get(chartTime).setBackgroundColor(getResources().getColor(R.color.ics_bar));
		loadDetails(TYPE_CHART);
	}
	
	public void fullChart(View v){
		// symbl may hold the Y symbol here, because onCreate overwrites the G symbol when a Y
		// symbol is given.
		Intent intent = new Intent(this,Chart.class);
		intent.putExtra("stk_symbol", symbl);
		intent.putExtra("stk_name", stk_name);
		intent.putExtra("isGSource", isGSource);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void moreDetails(View v){
		Intent intent = new Intent(this,MoreDetails.class);
		intent.putExtra("stk_symbol", symbl);
		intent.putExtra("stk_name", stk_name);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void loadDetails(String type){
		// Does nothing when stkString is null or blank; each call builds a new task, since an
		// AsyncTask instance runs only once.
		if(stkString != null && stkString.trim().length() > 0)
		new StockTask().execute(new String[]{type});
	}
	
	public void moreCharts(View v){
		Util.displayUpgradeDialog(this, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_refresh){
			loadDetails(TYPE_FULL);
			return true;
		}else if(item.getItemId() == R.id.menu_back){
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void showProcessDialog(){
		// A new dialog is created only when none is showing, so overlapping loads share one
		// dialog, and the first task to finish dismisses it.
		if(det_proDialog==null || !det_proDialog.isShowing())
			det_proDialog = ProgressDialog.show(this,"", "Loading details...", true);
	}

	private void stopProcessDialog(){
		// Called from both onPostExecute and onDestroy; any exception from dismiss is printed and
		// ignored.
		try{
			if(det_proDialog!=null && det_proDialog.isShowing())
				det_proDialog.dismiss();
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

	private class StockTask extends AsyncTask<String,Void,StockJSONResponse>{

		@Override
	    protected void onPreExecute() {
			showProcessDialog();
	    }
	    
	    @Override
		protected StockJSONResponse doInBackground(String... param) {
	    	// When offline, the task returns at once and skips the chart fetch, so chart and
	    	// yChartData keep the values from any earlier run.
	    	if(!Util.isOnline(Details.this))
	    		return new StockJSONResponse(true);
	    	String query = null;
	    	StockJSONResponse stockRes = null;
			if(TYPE_FULL.equals(param[0])){
				if(!isGSource){
					// The #C# placeholder and stkString are both passed to
					// Util.getStockDataFromWeb; the Dow path fetches by stkString alone and leaves
					// query unused.
					if(!isDow)
						query = "select Ask,Bid,Symbol,Name,LastTradePriceOnly,Change_PercentChange,LastTradeDate,LastTradeTime,ErrorIndicationreturnedforsymbolchangedinvalid,DaysRange,DaysRangeRealtime,Open,PreviousClose,YearRange,StockExchange from yahoo.finance.quotes where symbol in (#C#)";
					if(isDow)
						stockRes = GUtil.getMarketDataFromWeb(stkString);
					else
						stockRes = Util.getStockDataFromWeb(stkString,query);
				}
				else{
					// The CID path is tried first; GNewUtil is used when that gives no response or
					// no quotes.
					if(HTTPUtil.isCID()) {
						stockRes = GUtil.getIndividualDetailsDataFromG(stkString);
					}
					if(stockRes == null  || stockRes.getQuotes() ==null) {
						stockRes = GNewUtil.getIndividualDataFromG(stkString, getResources().getBoolean(R.bool.is_hybrid_data));
					}
				}
			}
			
			// When there is a Y symbol (or a non-G source), the chart image is tried first, and
			// chart data is fetched only if no image came back.
			if(!isGSource || ySymbl!=null){
				chart = Util.loadImageFromWeb(chartTime, symbl,null);
				if(chart==null)
					yChartData = YChartService.getYChartData(symbl,chartTime);
			}else{
				// In the G path without CID, a Y symbol is derived from the G symbol; if none is
				// found, no chart data is fetched.
				if(HTTPUtil.isCID()) {
					chart = Util.getGChartImage(chartTime, symbl, null);
				}else{
					// No Y symbol given, derive one from the G symbol for the chart
					String ySymForG = Util.getYStringForGString(symbl);
					Log.d("Util", "Showing chart for G-" + symbl + "-Y sym:" + ySymForG);
					if(ySymForG != null)
						yChartData = YChartService.getYChartData(ySymForG, chartTime);
				}
			}
			return stockRes;
		}
		
		@Override
		protected void onPostExecute(StockJSONResponse result){
			try{
			// The container is cleared in both branches, so an old chart never stays under a new
			// one.
			if(chart != null){
				chartLayout.removeAllViews();
				ImageView gview = new ImageView(Details.this);
				LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gview.setLayoutParams(glp);
				// If setBackground throws, the older setBackgroundDrawable is used instead.
				try {
					gview.setBackground(chart);
				}catch (Exception e){
					gview.setBackgroundDrawable(chart);
				}
				chartLayout.addView(gview);
			}else{
				chartLayout.removeAllViews();
				if(yChartData != null){
					View yView = YChartService.generateYChart(yChartData,Details.this);
					if(yView != null)
						chartLayout.addView(yView);
				}
			}
			// TYPE_CHART loads return null and leave the quote fields as they are; only the first
			// quote in the list is shown.
			if(result != null && result.isError()){
				Util.showErrorDialog(null, Details.this);
			}else if(result != null && result.getQuotes() != null){
				StockQuote quote = result.getQuotes().get(0);
				// A name passed in the intent takes priority over the name in the quote.
				if(stk_name == null)
					stk_name = quote.getName();
				String lastTradeDate = (quote.getLastTradeDate() + " "+ mdr.util.Util.notNull(quote.getLastTradeTime(), null)).trim();
				
				getActionBar().setTitle(stk_name) ;
				
				((TextView)findViewById(R.id.stkValue)).setText(quote.getLastTradePriceOnly());
				
				TextView chng = (TextView)findViewById(R.id.stkChange);
				// A negative change is red; any other takes back the layout's colour, which the
				// price beside it keeps.
				if(quote.isNegative())
					chng.setTextColor(Color.RED);
				else
					chng.setTextColor(((TextView)findViewById(R.id.stkValue)).getTextColors());
				chng.setText(quote.getChange());
				
				// Each optional field shows its value when present and otherwise hides its label;
				// the views are null-checked because the two layouts differ.
				TextView prevCloseValView = (TextView)findViewById(R.id.prevCloseVal);
				if(prevCloseValView != null) {
					if (!mdr.util.Util.isNullOrEmpty(quote.getPreviousClose()))
						prevCloseValView.setText(quote.getPreviousClose());
					else
						findViewById(R.id.prevCloseTxt).setVisibility(View.GONE);
				}

				TextView openValView = (TextView)findViewById(R.id.openVal);
				if(openValView != null) {
					if (!mdr.util.Util.isNullOrEmpty(quote.getOpen())) {
						openValView.setText(quote.getOpen());
					} else {
						View openTxt = findViewById(R.id.openTxt);
						if (openTxt != null)
							openTxt.setVisibility(View.GONE);
					}
				}
				TextView dayRangeView = (TextView)findViewById(R.id.dayRangeVal);
				if(dayRangeView != null)
					dayRangeView.setText(quote.getDaysRange());
				TextView yrRangeView = (TextView)findViewById(R.id.yearRangeVal);
				if(yrRangeView != null)
					yrRangeView.setText(quote.getYearRange());
				TextView timeView = (TextView)findViewById(R.id.lastTrdTimeVal);
				if(timeView != null) {
					if (!mdr.util.Util.isNullOrEmpty(lastTradeDate)) {
						timeView.setText(lastTradeDate);
					} else {
						View lastTrdTimeTxt = findViewById(R.id.lastTrdTimeTxt);
						if(lastTrdTimeTxt != null)
							lastTrdTimeTxt.setVisibility(View.GONE);
					}
				}
				TextView exchngView = (TextView)findViewById(R.id.exchngVal);
				if(exchngView != null)
					exchngView.setText(quote.getStockExchange());
				TextView dayHiView = (TextView)findViewById(R.id.dayHighVal);
				if(dayHiView != null) {
					// The high and low values are also hidden when they are the placeholder "-".
					if (!mdr.util.Util.isNullOrEmpty(quote.getHi()) && !"-".equals(quote.getHi())) {
						dayHiView.setText(quote.getHi());
					} else {
						View dayHiTxt = findViewById(R.id.dayHighTxt);
						if(dayHiTxt != null)
							dayHiTxt.setVisibility(View.GONE);
					}
				}
				TextView dayLoView = (TextView)findViewById(R.id.dayLowVal);
				if(dayLoView != null) {
					if (!mdr.util.Util.isNullOrEmpty(quote.getLo()) && !"-".equals(quote.getLo())) {
						dayLoView.setText(quote.getLo());
					} else {
						View dayLoTxt = findViewById(R.id.dayLowTxt);
						if (dayLoTxt != null)
							dayLoTxt.setVisibility(View.GONE);
					}
				}
			}
			}finally{
				// The finally block dismisses the dialog even if filling the views throws.
				stopProcessDialog();
			}
		}
	}

	@Override
	public void onDestroy(){
		// The ad is released, and a dialog still showing is dismissed before the activity goes
		// away.
		if(ad != null)
			ad.destroy();
		stopProcessDialog();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The ad is paused and resumed along with the activity.
		if(ad != null)
			ad.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(ad != null)
			ad.resume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();		
	}

	private void loadAmzAd(){
	}
}
