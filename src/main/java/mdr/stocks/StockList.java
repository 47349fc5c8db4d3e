/*
 * Shows a tabbed list of quotes for either an editable stock symbol list or a market-index list,
 * fetched in the background and displayed through a list adapter. The active list lives in
 * currString as comma-separated, single-quoted symbols. stkString and indxString keep each tab's
 * list, and storeState writes the active one to the activity's private preferences after every
 * add, remove or rearrange. loadStockData starts a StockListTask whose onPostExecute refills the
 * adapter, then picks between a daily hint, a notification and a timed rating dialog. Ads exist
 * only in non-pro packages and follow the activity lifecycle callbacks.
 */
package mdr.stocks;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.mdr.Gson;
import com.google.mdr.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import mdr.commons.MoreApps;
import mdr.commons.ad.AdController;
import mdr.commons.cofig.RemoteConfigUtil;
import mdr.commons.eea.EEAUtil;
import mdr.marketspro.GUtil;
import mdr.stock.commons.Constants;
import mdr.stock.commons.R;
import mdr.stock.commons.ReArrange;
import mdr.stock.commons.StockCountryNotification;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockListAdapter;
import mdr.stock.commons.StockNotiObject;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.Util;
import mdr.stocks.portfolio.PortfolioActivity;
import mdr.util.HTTPUtil;

public class StockList extends Activity implements Constants,
		ActionBar.TabListener {

	/**
	 * Quotes from the last successful load, sorted; each fetch replaces the whole list, and it
	 * feeds the remove and rearrange dialogs.
	 */
	private ArrayList<StockQuote> stockList;

	private ProgressDialog m_ProgressDialog = null;
	StockListAdapter m_adapter = null;

	/**
	 * Default symbol lists in the stored format; onCreate replaces them with saved preferences
	 * when present.
	 */
	private String stkString = "'GOOG','AABA','MSFT','IBM','AAPL','JPM','INFY','CSCO'";
	private String indxString = "'^FCHI','^GDAXI','^IXIC','^DJI','^HSI','^AORD','^N225'";
	/**
	 * List for the current tab. Adds, removes and rearrange results edit this string, and
	 * storeState copies it back into stkString or indxString according to mode.
	 */
	private String currString = stkString;

	/**
	 * 0 is the stocks tab and any other value the markets tab; tab positions 2 and 3 launch other
	 * activities and never change it.
	 */
	private int mode = 0;
	private static final int REQ_CODE_ADDSTK = 0;
	private static final int REQ_CODE_REARRANGE = 1;

	static final String PREF_KEY_TAB_NOTI = "stocklist_tabnoti_key";
	static final String PREF_STOCK_TYPE_KEY = "prefkey_stktype";
	static final String PREF_STOCK_LASTNOTI_KEY = "prefkey_stkLastNoti";
	static final String PREF_NAME = "pref_stocklist";

	private static final String PREF_MKT_STRING_KEY = "pref_key_mktString";
	private static final String PREF_STK_STRING_KEY = "pref_key_stockString";

	private static final String PREF_KEY_STOCK_COUNTRY_NOTI_OBJ = "pref_key_stock_cntry_noti_obj";

	private StockNotiObject notiObj = null;
	private StockCountryNotification stkCntryNotiObj = null;
	/**
	 * Rating-dialog state used by checkForStockAppDialog; both at 0 means not yet read from
	 * preferences.
	 */
	private long stkDialogTime = 0;
	private int stkDialogType = 0;
	/**
	 * Milliseconds since epoch; lastTimeDialogShown is shared by the rating dialog and the country
	 * notification so neither appears within five minutes of the other.
	 */
	private long lastTimeDialogShown;
	private long activityStartTime;

	static final String PREF_KEY_LASTNOTI_DET = "prefKey_LastNotifDetails";

	/**
	 * Holds the most recently started fetch, which onDestroy cancels.
	 */
	private StockListTask stkListTask;
	private AlertDialog dialog;
	private ListView stkListView;

	/**
	 * Rating-dialog stages; 0 means no stage stored yet.
	 */
	static final int STOCKDLG_TYPE_NEW = 1;
	static final int STOCKDLG_TYPE_ACTIVE = 2;
	static final int STOCKDLG_TYPE_INACTIVE = 3;

	/**
	 * Earliest time, in milliseconds, at which the details hint may show again.
	 */
	long lastNotiTime = 0;

	private boolean isTab = false;
	private boolean isPro = false;
	private AdController ad = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tab that was active before recreation, as saved by onSaveInstanceState.
		int savedMode = 0;
		if (savedInstanceState != null) {
			savedMode = savedInstanceState.getInt("mode");
		}
		setContentView(R.layout.stocklist_main);

		isTab = getResources().getBoolean(R.bool.is_tab);
		String pkg = this.getPackageName();
		// A package name ending in "pro" marks the paid build, which gets no ads, no more-apps tab
		// and no consent menu item.
		if (pkg.endsWith("pro")) {
			isPro = true;
		} 

        // Non-empty remote config IDs override the resource IDs; any exception leaves ad null, so
        // every later ad call is skipped by its null check.
        try {
            Log.d("RemoteConfig-Inside", "is_ad - " + RemoteConfigUtil.isAd());
            Log.d("RemoteConfig-Inside","is_int_ad - " + RemoteConfigUtil.isIntAd());
            Log.d("RemoteConfig-Inside","banner_id - " + RemoteConfigUtil.getBannerId());
            Log.d("RemoteConfig-Inside","interstitial_id - " + RemoteConfigUtil.getInterstitialId());
            Log.d("RemoteConfig-Inside","fb_id - " + RemoteConfigUtil.getFBId());

            String bId = RemoteConfigUtil.getBannerId();
            String iId = RemoteConfigUtil.getInterstitialId();

            if (!isPro && RemoteConfigUtil.isAd()) {
                LinearLayout lLayout = (LinearLayout) findViewById(R.id.ad);

                if (lLayout != null) {
                    String bannerId = Util.isNullOrEmpty(bId) ? getString(R.string.adid_stklist) : bId;
                    String intId = Util.isNullOrEmpty(iId) ? getString(R.string.adid_stkinterstitial) : iId;

                    if (StaticData.isMediate) {
                        bannerId = Util.isNullOrEmpty(bId) ? getString(R.string.adid_stklist_mediate) : bId;
                        intId = Util.isNullOrEmpty(iId) ? getString(R.string.adid_stkinterstitial_mediate) : iId;
                    }

                    ad = new AdController(this, bannerId, intId, lLayout);
                    ad.loadAd();
                }
            }
        }catch(Exception e){}
		
		// Tabs must exist before setSelectedNavigationItem is called below.
		actionBar();

		SharedPreferences settings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		lastNotiTime = settings.getLong(PREF_KEY_LASTNOTI_DET,
				lastNotiTime);

		stockList = new ArrayList<StockQuote>();

		m_adapter = new StockListAdapter(this, R.layout.stocklist_row,
				stockList);

		stkListView = (ListView) findViewById(R.id.stock_listview);
		stkListView.setAdapter(m_adapter);

		stkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				showInterstitialInside();
				StockQuote quote = (StockQuote) a.getItemAtPosition(position);

				Intent intent = new Intent(StockList.this, Details.class);
				intent.putExtra("stk_symbol", quote.getSymbol());
				intent.putExtra("stk_isdow", quote.isGcode);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// getPreferences is per-activity storage, separate from the PREF_NAME file used for
		// notification timing.
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

		stkString = prefs.getString(PREF_STK_STRING_KEY, stkString);
		indxString = prefs.getString(PREF_MKT_STRING_KEY, indxString);

		if (mode == 0) {
			currString = stkString;
		} else {
			currString = indxString;
		}

		// mode is still 0 here, so for the stocks tab the list loads directly; otherwise selecting
		// the saved tab fires onTabSelected, which switches mode and loads that tab's list.
		if (savedMode == mode) {
			loadStockData(currString);
		} else {
			getActionBar().setSelectedNavigationItem(savedMode);
		}
		
		activityStartTime = System.currentTimeMillis();
	}

	/**
	 * Tab order matters because positions 0 to 3 map to the cases in onTabSelected; the fourth tab
	 * exists only in the free build.
	 */
	private void actionBar() {

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab()
				.setText(getResources().getString(R.string.tab_head_stks))
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab()
				.setText(getResources().getString(R.string.tab_head_mkt))
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab()
				.setText(getResources().getString(R.string.tab_head_pf))
				.setTabListener(this));
		if (!isPro) {
			actionBar.addTab(actionBar.newTab()
					.setText(getResources().getString(R.string.tab_head_moreapps))
					.setTabListener(this));
		}
	}

	/**
	 * Blank symbols clear the adapter instead of fetching. When offline, an error dialog's Retry
	 * calls this method again with the same symbols. The task reads currString and mode itself, so
	 * the argument only decides whether a fetch starts.
	 */
	private void loadStockData(final String symbols) {

		if (symbols != null && symbols.trim().length() > 0) {
			if (HTTPUtil.isOnline(this)) {
				stkListTask = new StockListTask();
				stkListTask.execute(symbols);
			} else {

				dialog = Util.getErrorDialog(getString(R.string.dialog_conn_error),
						this);
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								loadStockData(symbols);
							}
						});
				dialog.show();
			}
		} else {
			if (m_adapter != null) {
				m_adapter.clear();
			}
		}
	}

	/**
	 * AddStock gets the current mode, and its result comes back through onActivityResult under
	 * REQ_CODE_ADDSTK.
	 */
	public void searchStock() {
		Intent intent = new Intent(this, AddStock.class);
		intent.putExtra("type", mode);
		startActivityForResult(intent, REQ_CODE_ADDSTK);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_CODE_ADDSTK) {
			if (resultCode == RESULT_OK) {
				String addStk = data.getStringExtra("addStk");

				// A change_mode of 0 or more switches lists without loading, so addStock appends
				// to the other tab's list. The tab selection that follows fires onTabSelected, but
				// changeMode then sees no change, so only addStock's load runs. A value of -1
				// keeps the current tab.
				int changeMode = data.getIntExtra("change_mode", -1);
				if (changeMode >= 0) {
					changeMode(changeMode, false);
					getActionBar().setSelectedNavigationItem(changeMode);
				}
				addStock(addStk);
			}
		} else if (requestCode == REQ_CODE_REARRANGE) {
			if (resultCode == RESULT_OK) {
				// A non-blank rearranged list replaces currString completely and is saved for the
				// current mode.
				String currStr = data.getStringExtra("currString");
				if (currStr != null && currStr.trim().length() > 0) {
					currString = currStr.trim();
					loadStockData(currString);
					storeState();
				}
			}
		}
	}

	/**
	 * The symbol is quoted to match the stored format, so MSFT becomes 'MSFT'. Checking the quoted
	 * form keeps 'MS' from matching inside 'MSFT'. A duplicate is reported and the list reloaded
	 * unchanged. Otherwise it is appended with a comma, so "'GOOG'" plus AAPL gives
	 * "'GOOG','AAPL'".
	 */
	private void addStock(String addStk) {
		if (addStk != null && addStk.trim().length() > 0) {
			String addStkStr = "'" + addStk + "'";
			if (currString != null && currString.contains(addStkStr)) {
				displayToast(R.string.toast_stk_exist, addStk);
				loadStockData(currString);
				return;
			}

			if (currString != null && currString.trim().length() > 0) {

				currString = currString + ","
						+ addStkStr;
			} else {
				currString = addStkStr;
			}

			storeState();

			if (mode == 0) {
				displayToast(R.string.toast_stk_added, addStk);
			} else {
				displayToast(R.string.toast_mkt_added, addStk);
			}

			loadStockData(currString);
		}
	}

	/**
	 * Row 0 holds codes and row 1 names, and the dialog indexes both by the same position.
	 * Checking adds a code to tobeRemList and unchecking removes it by value. With no loaded
	 * quotes, or an empty selection, nothing happens.
	 */
	public void remove() {
		final String[][] masterList = getDeleteDisplays();
		if (masterList != null && masterList.length > 1) {
			final String[] codes = masterList[0];
			final String[] names = masterList[1];
			final ArrayList<String> tobeRemList = new ArrayList<String>();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Remove")
					.setMultiChoiceItems(names, null,
							new DialogInterface.OnMultiChoiceClickListener() {
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									if (isChecked) {
										tobeRemList.add(codes[which]);
									} else {
										tobeRemList.remove(codes[which]);
									}
								}
							})
					.setPositiveButton("Remove Selected",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									if (tobeRemList.isEmpty()) {
										return;
									}
									processRemove(tobeRemList);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
			builder.create().show();
		}
	}

	/**
	 * Returns null when no quotes are loaded. For isGcode quotes the symbol is mapped through
	 * GUtil.dow_map, so the code matches the form stored in currString; a symbol with no entry
	 * stays as it is.
	 */
	private String[][] getDeleteDisplays() {
		String[][] masterListArry = null;
		if (stockList != null && stockList.size() > 0) {
			masterListArry = new String[2][];
			String[] all_codes = new String[stockList.size()];
			String[] all_names = new String[stockList.size()];
			int index = 0;
			for (StockQuote q : stockList) {
				String symbol = q.getSymbol();
				if (q.isGcode && GUtil.dow_map.get(symbol) != null) {
					symbol = GUtil.dow_map.get(symbol);
				}
				all_codes[index] = symbol;
				all_names[index] = q.getName();
				index = index + 1;
			}
			masterListArry[0] = all_codes;
			masterListArry[1] = all_names;
		}
		return masterListArry;
	}

	/**
	 * Codes are removed from currString one at a time, then the result is saved and reloaded once.
	 */
	private void processRemove(ArrayList<String> tobeRemList) {

		for (String r : tobeRemList) {
			currString = Util.removeStockFromStr(currString, r);
		}
		storeState();
		loadStockData(currString);
		if (mode == 0) {
			displayToast(R.string.toast_stk_removed, null);
		} else {
			displayToast(R.string.toast_mkt_removed, null);
		}
	}

	public void refresh() {
		showInterstitialInside();
		loadStockData(currString);
	}

	public void topApps() {

	}

	/**
	 * Sends currString plus a JSON map of symbol to name; the result comes back under
	 * REQ_CODE_REARRANGE.
	 */
	public void reArrange() {
		if (currString != null && currString.trim().length() > 0) {
			Intent intent = new Intent(this, ReArrange.class);
			intent.putExtra("currString", currString);
			intent.putExtra("nameString", getNameStringForReArrange());
			startActivityForResult(intent, REQ_CODE_REARRANGE);
		}
	}

	/**
	 * Like getDeleteDisplays, this keeps the original symbol when dow_map has no entry. Repeated
	 * symbols collapse into one map entry. Returns null when no quotes are loaded.
	 */
	private String getNameStringForReArrange() {
		String s = null;
		if (stockList != null && stockList.size() > 0) {
			HashMap<String, String> snMap = new HashMap<String, String>();
			for (StockQuote q : stockList) {
				String symbol = q.getSymbol();
				if (q.isGcode && GUtil.dow_map.get(symbol) != null) {
					symbol = GUtil.dow_map.get(symbol);
				}
				snMap.put(symbol, q.getName());
			}
			Gson gson = new Gson();
			s = gson.toJson(snMap,
					new TypeToken<HashMap<String, String>>() {
					}.getType());
		}
		return s;
	}

	public void exit() {
		handleBack();
	}

	/**
	 * The dialog is not cancelable, so the user must choose; only Leave takes the exit path.
	 */
	public void handleBack() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setCancelable(false);
		alertbox.setMessage("Are you sure want to leave current screen?");
		alertbox.setNeutralButton("Leave",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showInterstitial(true);
					}
				});

		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertbox.show();
	}

	public void goPro() {
		Util.displayUpgradeDialog(this, 0);
	}

	private void share() {
		Util.share(getResources().getString(R.string.stk_share_txt),
				getResources().getString(R.string.stk_share_email_subj), this);
	}

	/**
	 * Updates the per-mode field as well as preferences, so a later changeMode restores the edited
	 * list. Values are trimmed before saving, and commit writes synchronously.
	 */
	private void storeState() {
		if (currString != null) {
			SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			if (mode == 0) {
				stkString = currString;
				editor.putString(PREF_STK_STRING_KEY, stkString.trim());
			} else {
				indxString = currString;
				editor.putString(PREF_MKT_STRING_KEY, indxString.trim());
			}

			editor.commit();
		}
	}

	/**
	 * Does nothing when mod already equals mode, which prevents a second load when a tab is
	 * selected after changeMode has run.
	 */
	public void changeMode(final int mod, final boolean loadData) {
		if (this.mode != mod) {
			this.mode = mod;
			if (mod == 0) {
				currString = stkString;
			} else {
				currString = indxString;
			}
			if (loadData) {
				loadStockData(currString);
			}
		}
	}

	/**
	 * Dismisses any existing progress dialog first, so repeated loads do not stack dialogs.
	 */
	private void showProcessDialog() {
		stopProcessDialog();
		m_ProgressDialog = ProgressDialog.show(StockList.this, "",
				"Retrieving data ...", true);
	}

	private void stopProcessDialog() {
		// Any exception from dismissing is swallowed, so callers such as onDestroy and onCancelled
		// proceed regardless.
		try {
			if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		boolean result = super.onCreateOptionsMenu(menu);
		if (menu != null) {
			// The consent item stays visible only for EEA users of the free build.
			MenuItem mi = menu.findItem(R.id.menu_consent);
			if (mi != null) {
				if (!mdr.commons.ad.StaticData.isEEA() || isPro) {
					mi.setVisible(false);
				}
			}
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_refresh) {
			refresh();
			return true;
		} else if (id == R.id.menu_remove) {
			remove();
			return true;
		} else if (id == R.id.menu_rearrange) {
			reArrange();
			return true;
		} else if (id == R.id.menu_search) {
			searchStock();
			return true;
		} else if (id == R.id.menu_exit) {
			exit();
			return true;
		} else if (id == R.id.menu_rate) {
			Log.d("StockList", "package:" + getPackageName());
			Util.goToApp(this.getPackageName(), this);
			return true;
		} else if (id == R.id.menu_share) {
			share();
			return true;
		} else if (id == R.id.menu_policy) {
			mdr.util.Util.triggerPrivacyPolicy(this);
		} else if (!isPro) {
            if (id == R.id.menu_web) {
                Util.showWebDialog(this, "http://app-blog.example");
                return true;
            } else if (id == R.id.menu_stockspro) {
				goPro();
				return true;
			} else if (id == R.id.menu_consent) {
				EEAUtil.triggerEEAConsent(this, true, null);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		// Every tab selection may show an interstitial. Tabs 0 and 1 switch mode and load data.
		// Tabs 2 and 3 launch other activities without touching mode, and onResume reselects the
		// mode tab on return.
		int pos = tab.getPosition();

		showInterstitialInside();

		switch (pos) {
		case 0:
			changeMode(0, true);
			break;
		case 1:
			changeMode(1, true);
			break;
		case 2:
			Intent i = new Intent(StockList.this, PortfolioActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		case 3:
			Intent m = new Intent(StockList.this, MoreApps.class);
			m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(m);
			break;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * With str, say AAPL, the toast reads "AAPL : " followed by the resource text; with null it
	 * shows the text alone.
	 */
	private void displayToast(int id, String str) {
		String msg;
		if (str == null) {
			msg = getResources().getString(id);
		} else {
			msg = str + " : " + getResources().getString(id);
		}

		Toast.makeText(StockList.this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first back press opens the leave confirmation instead of finishing; key repeats go to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With no ad controller, a forced call simply finishes the activity.
	 */
	public void showInterstitial(boolean force) {
		if (ad != null) {
			ad.showInterstitial(force);
		} else if (force) {
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		if (ad != null) {
			ad.start();
		}
	}

	@Override
	public void onStop() {
		if (ad != null) {
			ad.stop();
		}
		super.onStop();
	}

	/**
	 * Fetches on a background thread, while the progress dialog and adapter updates run on the UI
	 * thread in onPreExecute and onPostExecute.
	 */
	private class StockListTask extends
			AsyncTask<String, Void, StockJSONResponse> {

		@Override
		protected void onCancelled() {
			stopProcessDialog();
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				showProcessDialog();
			}
		}

		@Override
		protected StockJSONResponse doInBackground(String... params) {
			// Connectivity is checked again at run time; a null result is shown as an error by
			// onPostExecute.
			if (isCancelled() || !Util.isOnline(StockList.this)) {
				return null;
			}
			StockJSONResponse response = null;
			// mode and currString are read here when the task runs, not from params.
			if (mode == 0) {
				response = Util
						.getStockDataFromWeb(
								currString,
								"select%20Symbol%2CName%2CLastTradePriceOnly%2CChange_PercentChange%2CErrorIndicationreturnedforsymbolchangedinvalid%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(#C#)");
			} else {
				response = GUtil.getMarketDataFromWeb(currString);
			}
			return response;
		}

		@Override
		protected void onPostExecute(StockJSONResponse stockJsonResponse) {

			// The progress dialog is dismissed before the cancel check, so it never stays up after
			// cancellation.
			stopProcessDialog();
			if (isCancelled()) {
				return;
			}

			// A null or empty response shows an error whose Retry reloads currString; the previous
			// rows stay on screen.
			if (stockJsonResponse == null || stockJsonResponse.getQuotes() == null
					|| stockJsonResponse.getQuotes().size() <= 0) {
				dialog = Util.getErrorDialog(
						getString(R.string.stklist_syserr_msg), StockList.this);
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								loadStockData(currString);
							}
						});
				dialog.show();
				return;
			}
			// Sorted by StockQuote's natural order, then the adapter is cleared and refilled row
			// by row.
			stockList = stockJsonResponse.getQuotes();

			if (stockList != null) {
				Collections.sort(stockList);
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();

				for (StockQuote q : stockList) {
					m_adapter.add(q);
				}
			}

			// Show the details hint at most once a day
			if (System.currentTimeMillis() > lastNotiTime) {
				Util.displayToast(StockList.this,
						R.string.toast_notify_stockdet, null);
				// One day on; it is persisted so the limit survives restarts.
				lastNotiTime = System.currentTimeMillis() + DAY_MS;
				Util.storeLongSharedPref(PREF_NAME, StockList.this,
						PREF_KEY_LASTNOTI_DET, lastNotiTime);
			}

			// On free tablet builds, the first load only constructs StockNotiObject and later
			// loads call checkForNotification. Pro builds, or an unknown country, go straight to
			// the rating dialog. Otherwise the country notification shows when due and at least
			// 300,000 ms (five minutes) after the last dialog, and the rating check runs instead
			// when it does not.
			if (!isPro && isTab) {
				if (notiObj != null) {
					notiObj.checkForNotification(false);
				} else {
					notiObj = new StockNotiObject(StockList.this,PREF_KEY_TAB_NOTI);
				}
			} else {
				String country = mdr.commons.ad.StaticData.getCountry();
				if (isPro || country == null) {
					checkForStockAppDialog();
				} else {
					if (stkCntryNotiObj == null) {
						stkCntryNotiObj = new StockCountryNotification(StockList.this,
								PREF_KEY_STOCK_COUNTRY_NOTI_OBJ, country);
					}

					if (stkCntryNotiObj.isNotiTime()
							&& (System.currentTimeMillis() - lastTimeDialogShown > 300000L)) {
						stkCntryNotiObj.checkForNotification(false);
						lastTimeDialogShown = System.currentTimeMillis();
					} else {
						checkForStockAppDialog();
					}
				}
			}
		}
	}

	/**
	 * Stages move from unset to NEW on the first call, to ACTIVE once shown, and to INACTIVE after
	 * Rate or Never, after which this always returns false. Preferences are read only while both
	 * fields are 0. NEW shows after 900,000 ms (15 min) from the first call, and ACTIVE after
	 * 345,600,000 ms (four days) from the last showing. Both also need five minutes since any
	 * dialog and 90 s since activity start. Example: first load at 0, then a load at 16 min with
	 * the activity open 2 min shows it.
	 */
	private boolean checkForStockAppDialog() {

		if (stkDialogType == STOCKDLG_TYPE_INACTIVE) {
			return false;
		}

		if (stkDialogTime == 0 && stkDialogType == 0) {
			SharedPreferences settings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			stkDialogTime = settings.getLong(
					PREF_STOCK_LASTNOTI_KEY, stkDialogTime);
			stkDialogType = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(
					PREF_STOCK_TYPE_KEY, stkDialogType);
		}

		if (stkDialogTime == 0) {
			stkDialogTime = System.currentTimeMillis();
			stkDialogType = STOCKDLG_TYPE_NEW;
			Util.storeLongSharedPref(PREF_NAME, this,
					PREF_STOCK_LASTNOTI_KEY, stkDialogTime);
			Util.storeIntSharedPref(PREF_NAME, this,
					PREF_STOCK_TYPE_KEY, stkDialogType);
		} else {
			if (stkDialogType == STOCKDLG_TYPE_NEW) {
				long now = System.currentTimeMillis();
				if (now - stkDialogTime > 900000L
						&& (now - lastTimeDialogShown > 300000L &&
                        now - activityStartTime > 90000L)) {
					showStockDialog();
					return true;
				}
			} else if (stkDialogType == STOCKDLG_TYPE_ACTIVE) {
				long now = System.currentTimeMillis();
				if (now - stkDialogTime >= 345600000L
						&& (now - lastTimeDialogShown > 300000L &&
                        now - activityStartTime > 90000L)) {
					showStockDialog();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * ACTIVE and the timestamp are set in memory before showing, but only a button click persists
	 * them. Later persists ACTIVE with the new time, deferring the next showing four days. Rate
	 * and Never persist INACTIVE.
	 */
	private void showStockDialog() {
		lastTimeDialogShown = System.currentTimeMillis();
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(
				R.string.stk_dialog_rate_title));
		alertDialog.setMessage(getResources().getString(
				R.string.stk_dialog_rate_txt));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						stkDialogType = STOCKDLG_TYPE_INACTIVE;
						storeStkDlgPrefs();
						Util.goToApp(StockList.this.getPackageName(),
								StockList.this);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Never",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						stkDialogType = STOCKDLG_TYPE_INACTIVE;
						storeStkDlgPrefs();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						storeStkDlgPrefs();
					}
				});
		stkDialogType = STOCKDLG_TYPE_ACTIVE;
		stkDialogTime = System.currentTimeMillis();
		alertDialog.show();
	}

	private void storeStkDlgPrefs() {
		Util.storeLongSharedPref(PREF_NAME, this,
				PREF_STOCK_LASTNOTI_KEY, stkDialogTime);
		Util.storeIntSharedPref(PREF_NAME, this,
				PREF_STOCK_TYPE_KEY, stkDialogType);
	}

	@Override
	protected void onResume() {
        try {
            // Returning from the portfolio or more-apps tab, whose index is above 1, reselects the
            // mode tab. changeMode then sees no change, so nothing reloads. Exceptions are
            // ignored.
            if (getActionBar().getSelectedNavigationIndex() > 1) {
                getActionBar().setSelectedNavigationItem(mode);
            }
        } catch (Exception e) {

        }

		super.onResume();
		if (ad != null) {
			ad.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only mode is saved; the list itself is refetched after recreation.
		outState.putInt("mode", mode);
	}

	@Override
	public void onDestroy() {
		// Tears down the ad, the progress and error dialogs, and the running fetch; cancel(true)
		// makes the task run onCancelled instead of onPostExecute.
		if (ad != null) {
			ad.destroy();
		}
		stopProcessDialog();

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		try {
			if (stkListTask != null && !stkListTask.isCancelled()) {
				stkListTask.cancel(true);
			}
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (ad != null) {
			ad.pause();
		}
		super.onPause();
	}
	
	public void showInterstitialInside() {
		if (ad != null) {
			ad.showInterstitialInside();
		}
	}
}
