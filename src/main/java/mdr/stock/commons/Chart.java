/*
 * Shows a price chart for one symbol, with action-bar tabs that choose the time period. onCreate
 * reads the symbol and feature flags from the intent, builds the tabs, may start an ad, and then
 * loads the first period. Each tab selection starts a ChartTask, which fetches either a ready
 * image or raw chart data off the main thread and puts the result into the chart layout. The task
 * and the activity share symbl, isGSource and yChartData, and one progress dialog is shown before
 * each fetch and dismissed when it ends. The ad follows the activity's pause, resume and destroy
 * calls.
 */
package mdr.stock.commons;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mdr.commons.ad.AdController;
import mdr.commons.ad.StaticData;
import mdr.commons.cofig.RemoteConfigUtil;
import mdr.stock.commons.chart.YChartService;
import mdr.stock.commons.chart.model.YChartData;
import mdr.util.HTTPUtil;

public class Chart extends Activity implements ActionBar.TabListener {

	private ProgressDialog det_proDialog = null;
	/**
	 * Period codes in tab order, so a tab's position indexes this array. The array is static, so
	 * the mutual-funds replacement in onCreate also holds for every later instance in the same
	 * process.
	 */
	private static String[] times = new String[] { "1d", "5d", "1m", "2m", "3m", "6m", "1y", "2y", "3y", "5y", "max" };
	private String stk_name = null;
	private String symbl = null;
	private LinearLayout chartLayout = null;
	private boolean isPro = false;
	private boolean allCharts = false;
	private boolean isGSource = false;
	private AdController ad;
	boolean isGoogPlay = true;
	
	private YChartData yChartData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		isGoogPlay = getResources().getBoolean(R.bool.is_goog_play);
		chartLayout = (LinearLayout) findViewById(R.id.chart);
		Intent in = getIntent();
		boolean isFree = false;
		if (in != null) {
			symbl = in.getStringExtra("stk_symbol");
			stk_name = in.getStringExtra("stk_name");
			// Each extra falls back to a stored or resource default when it is absent. isGSource
			// defaults to true only when the data-source string equals G, ignoring case.
			isFree = in.getBooleanExtra("isAdFree", StaticData.isAdFree(this));
			allCharts = in.getBooleanExtra("allCharts", this.getResources().getBoolean(R.bool.allCharts));
			isGSource = in.getBooleanExtra("isGSource", "G".equalsIgnoreCase(getString(R.string.stk_data_source)));

		}
		if (getPackageName().contains("mdr.mutualfunds"))
			times = new String[] { "1mo", "2m", "3m", "6m", "1y", "2y", "3y", "5y", "max" };
		// A package name ending in pro unlocks every tab and turns off the ad.
		if (getPackageName().endsWith("pro"))
			isPro = true;
		actionbar();
		// Any failure in the ad setup is swallowed, so the chart load below still runs.
		try {
			if (!isPro) Log.d("RemoteConfig-Inside", "is_ad - " + RemoteConfigUtil.isAd());
			if (!isPro) Log.d("RemoteConfig-Inside", "chart_id - " + RemoteConfigUtil.getChartId());
			if (!isPro && !isFree && RemoteConfigUtil.isAd()) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
				if (layout != null) {
					if (isGoogPlay) {
						String id = RemoteConfigUtil.getChartId();
						// The remote-config ad id is used first, and the resource id is the
						// fallback only when it is null or empty.
						if (Util.isNullOrEmpty(id)) id = getString(R.string.adid_chart);
						ad = new AdController(this, id, null, layout);
						ad.loadAd();
					} else {
						loadAmzAd();
					}
				}
			}
		} catch (Exception e) {}
		loadChart(times[0]);
	}

	private void loadAmzAd() {
	}
	
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// In limited mode only positions 0 and 1 are periods. Position 2 is the more tab that
		// actionbar adds, so selecting it opens the upgrade dialog instead of indexing times.
		if (!isPro && !allCharts && tab.getPosition() > 1)
			Util.displayUpgradeDialog(this, Constants.DIALOG_PROEXIT);
		else
			loadChart(times[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	private void loadChart(String timeS) {
		// Every call starts a new task, and earlier tasks keep running.
		new ChartTask().execute(timeS);
	}

	private class ChartTask extends AsyncTask<String, Void, Drawable> {
		@Override
		protected void onPreExecute() {
			showProcessDialog();
		}

		/**
		 * Tries for a ready image first. When the non-G path gets no image, it falls back to raw
		 * data in yChartData. On the G path, a CID setup fetches an image; otherwise the symbol is
		 * translated and only data is fetched, so image stays null.
		 */
		protected Drawable doInBackground(String... args) {
			Drawable image = null;
			if (!isGSource) {
				if (!getPackageName().contains("mdr.currency")) {
					image = Util.loadImageFromWeb(args[0], symbl, "high");
					if (image == null) yChartData = YChartService.getYChartData(symbl, args[0]);
				} else {
					image = Util.loadCurrencyImageFromWeb(args[0], symbl, "high");
					if (image == null) yChartData = YChartService.getYChartData(symbl, args[0]);
				}
			} else {
				if (HTTPUtil.isCID()) {
					image = Util.getGChartImage(args[0], symbl, "high");
				} else {
					String ySymbl = Util.getYStringForGString(symbl);
					Log.d("Util", "Showing chart for G-" + symbl + "-Y sym:" + ySymbl);
					if (ySymbl != null)
						yChartData = YChartService.getYChartData(ySymbl, args[0]);
				}
			}
			return image;
		}

		/**
		 * setBackground needs API 16, hence the lint suppression.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Drawable image) {
			try {
				// An image fills the whole layout as a background. Otherwise the layout is cleared
				// and a view built from yChartData is added, if one can be built.
				if (image != null) {
					chartLayout.removeAllViews();
					ImageView bg = new ImageView(Chart.this);
					bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					bg.setBackground(image);
					chartLayout.addView(bg);
				} else {
					chartLayout.removeAllViews();
					if (yChartData != null) {
						View yView = YChartService.generateYChart(yChartData, Chart.this);
						if (yView != null) {
							chartLayout.addView(yView);
						}
					}
				}
			} finally {
				// Running this in finally closes the dialog even when building the view throws.
				stopProcessDialog();
			}
		}
	}

	private void actionbar() {
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// i counts the tabs added so far, so the limit check fires after the second period.
		// Example: with the 11 default periods and neither pro nor allCharts, the tabs are 1d, 5d
		// and, on Google Play builds outside commodities and .tab packages, a more tab.
		// Commodities packages keep only two tabs even when pro.
		int i = 0;
		for (String s : times) {
			Tab tab = getActionBar().newTab();
			tab.setText(times[i++]);
			tab.setTabListener(this);
			getActionBar().addTab(tab);
			// Without all charts only the first two periods get tabs, followed by a "more" tab
			if (!((isPro || allCharts) && !getPackageName().contains("commodities")) && i > 1) {
				if (isGoogPlay && !getPackageName().contains("commodities") && !getPackageName().contains(".tab")) {
					Tab moreTab = getActionBar().newTab();
					moreTab.setText(getResources().getString(R.string.stkdet_chrtLinkMore));
					moreTab.setTabListener(this);
					getActionBar().addTab(moreTab);
				}
				break;
			}
		}
		getActionBar().setTitle(stk_name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chart_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_back) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showProcessDialog() {
		// A dialog that is still showing is reused, so overlapping tasks share one dialog and the
		// first task to finish dismisses it.
		if (det_proDialog == null || !det_proDialog.isShowing())
			det_proDialog = ProgressDialog.show(this, "", "Loading Chart...", true);
	}

	private void stopProcessDialog() {
		// dismiss can throw once the window is gone, so the exception is only printed.
		try {
			if (det_proDialog != null && det_proDialog.isShowing())
				det_proDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before destruction so it is not left attached to the finishing
		// activity.
		stopProcessDialog();
		if (ad != null)
			ad.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The ad pauses before super.onPause and resumes after super.onResume, mirroring the
		// lifecycle order.
		if (ad != null)
			ad.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ad != null)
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

}
