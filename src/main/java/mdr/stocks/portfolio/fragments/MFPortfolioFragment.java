/*
 * Shows a list of mutual-fund holdings with totals for amount invested, current value and profit,
 * and refreshes prices on a background task. In onActivityCreated the holdings are read as JSON
 * from the activity's private preferences into holdingList, and MFService derives the quote
 * request string currString from that list (plus cidCurrString for the "G" data source). Adding,
 * editing or removing a holding rebuilds those strings, saves the JSON again and calls
 * loadListData, which starts a new MFListTask. The task copies the list when it is created,
 * fetches quotes off the UI thread, passes them to the holdings and computes total; onPostExecute
 * then redraws the adapter and the total views. Add and edit go through MFAdd, and settings
 * through Settings, using startActivityForResult; onActivityResult sorts the returned data by
 * request code.
 */
package mdr.stocks.portfolio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import mdr.marketspro.GUtil;
import mdr.marketspro.gnew.GNewUtil;
import mdr.stock.commons.R;
import mdr.stock.commons.Settings;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stocks.portfolio.MFAdd;
import mdr.stocks.portfolio.model.Holding;
import mdr.stocks.portfolio.service.MFService;
import mdr.util.Constants;
import mdr.util.HTTPUtil;
import mdr.util.Util;

public class MFPortfolioFragment extends Fragment {
    private static final String TAG = "MFPortfolioFragment";

	/**
	 * Preference key under which the whole holdings list is kept as one JSON string in the
	 * activity's private preferences; getHoldingState reads it and storeHoldingsState writes it.
	 */
	private static final String PREF_KEY_HOLDING_JSON = "pref_key_mf_holdings";

	/**
	 * Request codes tell results apart in onActivityResult: any code other than REQ_CODE_SETTINGS
	 * is read as holding data, and only REQ_CODE_EDIT_MF makes it an edit.
	 */
	private static final int REQ_CODE_ADD_MF = 1;

	private static final int REQ_CODE_EDIT_MF = 2;

	private static final int REQ_CODE_SETTINGS = 3;

	/**
	 * The adapter is constructed on this list object, so in-place add, set and remove calls show
	 * up after notifyDataSetChanged.
	 */
	private ArrayList<Holding> holdingList;

	/**
	 * Time in milliseconds after which the edit-hint toast may show again; it starts at 0, so the
	 * first finished load shows it.
	 */
	long lastNotiTime = 0;

	private TextView invTv;

	private TextView currValTv;

	private TextView profitTv;

	private AlertDialog dialog;

	private View rootView;

	private ListView lv;

	static final String PREF_KEY_LASTNOTI_DET = "prefKey_mf_LastNotifDetails";

	private ProgressDialog m_ProgressDialog = null;

	private ProgressBar progressBar = null;

	MFListAdapter m_adapter = null;

	private MFListTask mfTask;

	/**
	 * Quote request string built by MFService.getMFString from holdingList; when it is null or
	 * blank, loadListData clears the list and shows "-" in the totals.
	 */
	private String currString = null;

	private String holdingString = null;

	/**
	 * Written by the background task from MFService.getTotal and read in onPostExecute; while it
	 * is null, the total views keep their text.
	 */
	private Holding total;

	/**
	 * Display mode from the "pref_key_pf_settings" preference: "C" shows the code after its colon,
	 * "N" the name, "CN" both; any other value shows the raw code.
	 */
	private String stockNameDisp;

	/**
	 * Alternate request string used only for the "G" data source; when it is null or empty, the
	 * background task builds it with getCIDString.
	 */
	private String cidCurrString = null;

	/**
	 * Starts true; once HTTPUtil.isCID() returns false during a load, the CID request is skipped
	 * on every later load by this fragment instance.
	 */
	private boolean isCid = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mf_holdings, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A stored value replaces the default only if the key exists; otherwise lastNotiTime stays
		// 0.
		lastNotiTime = getActivity().getPreferences(Activity.MODE_PRIVATE)
				.getLong(
						PREF_KEY_LASTNOTI_DET, lastNotiTime);

		rootView = getView();
		if (rootView != null) {
			// Falls back to R.string.base_holding_string when no holdings have been stored yet.
			holdingString = getHoldingState();
			holdingList = MFService.getMFListFromJson(holdingString);
			progressBar = (ProgressBar) getView()
					.findViewById(R.id.progress_bar);

			// Must run before the adapter draws rows, because getView branches on stockNameDisp.
			setDisplayPreference();

			lv = (ListView) rootView.findViewById(R.id.mf_holdList);

			m_adapter = new MFListAdapter(getActivity(), R.layout.mf_hold_row,
					holdingList);

			lv.setAdapter(m_adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapter, View v,
						int pos, long id) {
					if (adapter != null && adapter.getAdapter() != null) {
						Object itemAdp = adapter.getAdapter().getItem(pos);
						if (itemAdp != null) {
							Holding holding = (Holding) itemAdp;
							edit(holding);
						}
					}
				}
			});

			invTv = (TextView) rootView.findViewById(R.id.total_inv);
			currValTv = (TextView) rootView.findViewById(R.id.total_curr_val);
			profitTv = (TextView) rootView.findViewById(R.id.total_profit);

			// currString has to be set before loadListData, which otherwise only clears the
			// display.
			currString = MFService.getMFString(holdingList);

			loadListData();
		}
	}

	/**
	 * Opens MFAdd with no extras; its result comes back through onActivityResult under
	 * REQ_CODE_ADD_MF.
	 */
	public void add() {
		Intent intent = new Intent(getActivity(), MFAdd.class);
		startActivityForResult(intent, REQ_CODE_ADD_MF);
	}

	/**
	 * Sends the holding as JSON under "holding_edit"; if serialisation returns null, no screen
	 * opens.
	 */
	public void edit(Holding holding) {
		Intent intent = new Intent(getActivity(), MFAdd.class);
		String holdString = MFService.getJsonString(holding);
		if (holdString != null) {
			intent.putExtra("holding_edit", holdString);
			startActivityForResult(intent, REQ_CODE_EDIT_MF);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled, so a cancelled add, edit or settings screen leaves all state
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_SETTINGS) {
				setDisplayPreference();
				loadListData();
			} else {
				String bundleStr = intent.getStringExtra("holdingStr");
				boolean isEdit = false;
				if (requestCode == REQ_CODE_EDIT_MF) {
					isEdit = true;
				}
				if (bundleStr != null) {
					processAdd(bundleStr, isEdit);
				}
			}
		}
	}

	/**
	 * Parses the returned JSON and then either appends the holding or replaces the entry with the
	 * same id. It then rebuilds the request strings, saves, reloads and shows a toast. Any
	 * exception is only logged at debug level.
	 */
	private void processAdd(String bundleStr, boolean isEdit) {
		if (bundleStr != null && bundleStr.length() > 0) {
			try {
				Holding holding = MFService.getMFHoldingFromJson(bundleStr);
				if (holding != null) {
					if (holdingList == null) {
						holdingList = new ArrayList<Holding>();
					}
					if (!isEdit) {
						holdingList.add(holding);
					} else {
						// Looking the entry up by id keeps the edited holding at its old position
						// in the list.
						int index = MFService.getEditIndex(holdingList, holding
								.getId());
						holdingList.set(index, holding);
					}
					currString = MFService.getMFString(holdingList);
					
					// cidCurrString is rebuilt only for the "G" source, the only branch of the
					// background task that reads it.
					if ("G".equalsIgnoreCase(getString(R.string.stk_data_source))) {
						cidCurrString = MFService.formCIDString(holdingList);
					}

					// The list is saved before the reload starts, so stored holdings already
					// include the change even if the quote fetch fails.
					storeHoldingsState();

					loadListData();

					if (!isEdit) {
						Util.displayToast(getActivity(),
								R.string.toast_trans_added, null);
					} else {
						Util.displayToast(getActivity(),
								R.string.toast_trans_edited, null);
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "exception processAdd " + e.getMessage());
			}
		}
	}

	/**
	 * With a non-blank currString and a network connection, starts a new MFListTask with
	 * currString as its only parameter. When offline it shows an error dialog whose Retry button
	 * calls this method again. A blank currString instead empties the adapter, drops total and
	 * sets the three labels to "-".
	 */
	private void loadListData() {
		if (currString != null && currString.trim().length() > 0) {
			if (mdr.util.HTTPUtil.isOnline(getActivity())) {
				// Each call overwrites mfTask, so onDestroy can cancel only the most recent task.
				mfTask = new MFListTask();
				mfTask.execute(new String[] { currString });
			} else {
				dialog = mdr.stock.commons.Util.getErrorDialog(
						getString(R.string.dialog_conn_error), getActivity());
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Retry",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								loadListData();
							}
						});
				dialog.show();
			}
		} else {
			if (m_adapter != null) {
				m_adapter.clear();
			}
			total = null;
			if (invTv != null) {
				invTv.setText("-");
			}
			if (currValTv != null) {
				currValTv.setText("-");
			}
			if (profitTv != null) {
				profitTv.setText("-");
			}
		}
	}

	/**
	 * Shows a multi-choice dialog of the holdings; ids of checked rows collect in tobeRemList, and
	 * nothing is removed unless "Remove Selected" is pressed with at least one row checked.
	 */
	public void remove() {
		String[] deleteStrings = getDeleteDisplays();
		if (deleteStrings != null && deleteStrings.length > 0) {
			final ArrayList<Long> tobeRemList = new ArrayList<Long>();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("Remove");
			// Item positions in the dialog match holdingList positions because getDeleteDisplays
			// builds the labels in list order, so which can index holdingList directly.
			builder.setMultiChoiceItems(deleteStrings, null,
					new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
							if (isChecked) {
								tobeRemList.add(Long.valueOf(holdingList.get(which).getId()));
							} else {
								// Wrapping the id as a Long makes this remove(Object), taking out
								// the value rather than the element at that index.
								tobeRemList.remove(Long.valueOf(holdingList.get(which)
										.getId()));

							}
						}
					});
			builder.setPositiveButton("Remove Selected",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (!tobeRemList.isEmpty()) {
								processRemove(tobeRemList);
							}
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Builds one label per holding in list order: the name when the mode is "N" and the name is
	 * non-null, otherwise the code. Returns null for a null or empty list, and remove then shows
	 * no dialog.
	 */
	private String[] getDeleteDisplays() {
		String deleteStrings[] = null;
		if (holdingList != null && holdingList.size() > 0) {
			deleteStrings = new String[holdingList.size()];
			int index = 0;
			Iterator<Holding> i = holdingList.iterator();
			while (i.hasNext()) {
				Holding holding = i.next();
				if ("N".equals(stockNameDisp) && holding.getMf_name() != null) {
					deleteStrings[index++] = holding.getMf_name();
				} else {
					deleteStrings[index++] = holding.getMf_code();
				}
			}
		}
		return deleteStrings;
	}

	/**
	 * Removes by id rather than by dialog position, so earlier removals cannot shift later
	 * targets; ids no longer found (index below 0) are skipped. It then rebuilds, saves and
	 * reloads in the same way as processAdd.
	 */
	private void processRemove(ArrayList<Long> tobeRemList) {
		Iterator<Long> ritr = tobeRemList.iterator();
		while (ritr.hasNext()) {
			Long rid = ritr.next();
			int index = MFService.getEditIndex(holdingList, rid);
			if (index >= 0) {
				holdingList.remove(index);
			}
		}
		currString = MFService.getMFString(holdingList);
		if ("G".equalsIgnoreCase(getString(R.string.stk_data_source))) {
			cidCurrString = MFService.formCIDString(holdingList);
		}
		storeHoldingsState();

		loadListData();

		Util.displayToast(getActivity(), R.string.toast_trans_removed, null);
	}

	public void refresh() {
		loadListData();
	}

	public void settings() {
		Intent intent = new Intent(getActivity(), Settings.class);
		startActivityForResult(intent, REQ_CODE_SETTINGS);
	}

	/**
	 * Background price load: onPreExecute shows the progress bar, doInBackground fetches quotes
	 * and sets total, and onPostExecute updates the UI on the main thread.
	 */
	private class MFListTask extends AsyncTask<String, Void, StockJSONResponse> {
		// Taken on the UI thread when the task is made, so adds and removes there leave the
		// background load's list and totals alone.
		private final ArrayList<Holding> holdings = holdingList == null ? null : new ArrayList<Holding>(holdingList);

		@Override
		protected void onCancelled() {
			stopProcessDialog();
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			if (!this.isCancelled()) {
				showProcessDialog();
			}
		}

		@Override
		protected StockJSONResponse doInBackground(String... params) {
			// Stays null when the task was cancelled before doInBackground started work.
			StockJSONResponse response = null;
			if (!this.isCancelled()) {
				if ("G".equalsIgnoreCase(getString(R.string.stk_data_source))) {
					StockJSONResponse cidResponse = null;
					long startTime = System.currentTimeMillis();
					// For the "G" source, up to three sources are tried in order, each only when
					// the one before returned null or no quotes: the CID request, GNewUtil with
					// currString, then the Y quote call.
					if (isCid) {
						isCid = HTTPUtil.isCID();
						if (isCid) {
							boolean cidPortChanged = false;
							if (mdr.stock.commons.Util.isNullOrEmpty(cidCurrString)) {
								// A CID string built here marks the response with
								// setPortfolioChanged(true), so onPostExecute calls
								// storeHoldingsState.
								cidCurrString = MFService.getCIDString(holdings, currString);
								if (!mdr.stock.commons.Util.isNullOrEmpty(cidCurrString)) {
									cidPortChanged = true;
								}
							}
							if (!mdr.stock.commons.Util.isNullOrEmpty(cidCurrString)) {
								cidResponse = GUtil.getIndividualDataFromG(cidCurrString);
								if (cidResponse != null) {
									cidResponse.setPortfolioChanged(cidPortChanged);
								}
							}
						}
					}
					Log.d("perfTimePortfolio", "cid-time"
							+ (System.currentTimeMillis() - startTime));
					// Fall back to the newer G source, then to the Y quotes
					StockJSONResponse gNewResponse = cidResponse;
					if (cidResponse == null
							|| cidResponse.getQuotes() == null
							|| cidResponse.getQuotes().size() == 0) {
						gNewResponse = GNewUtil.getIndividualDataFromG(
								currString, getResources().getBoolean(
										R.bool.is_hybrid_data));
					}
					Log.d("perfTimePortfolio", "total-time"
							+ (System.currentTimeMillis() - startTime));
					if (gNewResponse == null
							|| gNewResponse.getQuotes() == null
							|| gNewResponse.getQuotes().size() == 0) {
						response = mdr.stock.commons.Util.getYQuoteDataForGString(currString,
								null);
					} else {
						response = gNewResponse;
					}
				} else {
					response = mdr.stock.commons.Util.getStockDataFromWeb(currString,
							"select%20Symbol%2CName%2CLastTradePriceOnly%2CChange_PercentChange%2CErrorIndicationreturnedforsymbolchangedinvalid%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(#C#)");
				}
				// Every quote goes to setPrice on every holding in the snapshot; 3 quotes and 4
				// holdings make 12 calls.
				if (response != null && response.getQuotes() != null
						&& response.getQuotes().size() > 0) {
					ArrayList<StockQuote> quoteList = response.getQuotes();
					if (quoteList != null && holdings != null) {
						Iterator<StockQuote> qitr = quoteList.iterator();
						while (qitr.hasNext()) {
							StockQuote stock = qitr.next();
							Iterator<Holding> i = holdings.iterator();
							while (i.hasNext()) {
								Holding holding = i.next();
								holding.setPrice(stock);
							}
						}
					}
				}
				// The total is computed even when no quotes came back, from the holdings as they
				// stand.
				total = MFService.getTotal(holdings);
			} else if (progressBar != null) {
				// Runs on the worker thread when the task was cancelled before it started work, so
				// the progress bar is hidden on the UI thread.
				progressBar.post(new Runnable() {
					public void run() {
						stopProcessDialog();
					}
				});
			}
			return response;
		}

		@Override
		protected void onPostExecute(StockJSONResponse jsonResponse) {
			// The progress bar is hidden before the cancel check, so it also clears when the task
			// returns early.
			stopProcessDialog();
			if (this.isCancelled()) {
				return;
			}
			// Holdings are saved only when this run built the CID string.
			if (jsonResponse != null && jsonResponse.isPortfolioChanged()) {
				storeHoldingsState();
			}
			// The snapshot is a shallow ArrayList copy, so prices set on its Holding objects are
			// the same objects the adapter shows.
			m_adapter.notifyDataSetChanged();

			if (total != null) {
				if (invTv != null) {
					invTv.setText(mdr.stock.commons.Util.formatNumber(total.getBuy_total()));
				}
				if (currValTv != null) {
					currValTv.setText(mdr.stock.commons.Util
							.formatNumber(total.getCurr_total()));
				}

				if (profitTv != null) {
					profitTv.setText(mdr.stock.commons.Util.formatNumber(total
							.getProfit())
							+ "\n("
							+ mdr.stock.commons.Util.formatNumber(total.getProfitPercent())
							+ "%)");
					// A profit of exactly zero is shown in green.
					if (total.getProfit() < 0) {
						profitTv.setTextColor(Color.RED);
					} else {
						profitTv.setTextColor(Color.GREEN);
					}
				}
			}
			
			// After the toast, lastNotiTime becomes now plus DAY_MS and is stored, so the next
			// toast needs a load that finishes at least one day later.
			if (System.currentTimeMillis() > lastNotiTime) {
				mdr.stock.commons.Util.displayToast(getActivity(),
						R.string.toast_notification_edit,
						null);
				lastNotiTime = System.currentTimeMillis()
						+ Constants.DAY_MS;
				mdr.stock.commons.Util.storeLongSharedPref(getActivity(),
						PREF_KEY_LASTNOTI_DET, lastNotiTime);
			}

		}
	}

	/**
	 * Keeps the same list reference as its superclass, and getView reads rows straight from items.
	 */
	private class MFListAdapter extends ArrayAdapter<Holding> {

		private ArrayList<Holding> items;

		private LayoutInflater vi = null;

		public MFListAdapter(Context context, int textViewResourceId,
				ArrayList<Holding> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				// Rows are recycled through convertView. Every field that can be set must be set
				// on each call, or a reused row shows stale values; a null name or change clears
				// its field.
				v = vi.inflate(R.layout.mf_hold_row, null);
			}

			Holding holding = items.get(position);

			if (holding != null) {
				TextView tt = (TextView) v.findViewById(R.id.mf_hold_code);
				if (tt != null) {
					String codeStr = holding.getMf_code();
					// "C" is matched case-sensitively but "CN" ignores case. For a code "X:ABC",
					// "C" shows "ABC"; with the name "fund", "CN" shows "ABC-FUND".
					if ("C".equals(stockNameDisp) && codeStr.contains(":")) {
						codeStr = codeStr.substring(codeStr.indexOf(":") + 1);
					} else if ("N".equals(stockNameDisp)
							&& holding.getMf_name() != null) {
						codeStr = holding.getMf_name().toUpperCase();
					} else if ("CN".equalsIgnoreCase(stockNameDisp)) {
						if (codeStr.contains(":")) {
							codeStr = codeStr
									.substring(codeStr.indexOf(":") + 1);
						}
						if (holding.getMf_name() != null) {
							codeStr = codeStr + "-"
									+ holding.getMf_name().toUpperCase();
						}
					}
					tt.setText(codeStr);
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_name);
				if (tt != null) {
					if (holding.getMf_name() != null) {
						tt.setText(holding.getMf_name().toUpperCase());
					} else {
						tt.setText(null);
					}
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_unitPrice);
				if (tt != null) {
					tt.setText(mdr.stock.commons.Util.formatNumber(holding
							.getCurr_price()));
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_priceChange);
				if (tt != null) {
					String change = holding.getCurr_change();
					if (change != null) {
						tt.setText(holding.getCurr_change());
						// A leading ASCII hyphen or Unicode minus sign marks a fall and shows red;
						// anything else shows green.
						if (change.trim().startsWith("-")
								|| change.trim().startsWith("\u2212")) {
							tt.setTextColor(Color.RED);
						} else {
							tt.setTextColor(Color.GREEN);
						}
					} else {
						tt.setText(null);
					}
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_currVal);
				if (tt != null) {
					tt.setText(mdr.stock.commons.Util.formatNumber(holding
							.getCurr_total()));
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_gain);
				if (tt != null) {
					tt.setText(mdr.stock.commons.Util.formatNumber(holding.getProfit()));
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_gain_percent);
				if (tt != null) {
					String percent = mdr.stock.commons.Util.formatNumber(holding
							.getProfitPercent())
							+ "%";
					tt.setText("(" + percent + ")");
					// The colour follows the sign of the formatted text rather than the number
					// itself.
					if (percent.startsWith("-") || percent.startsWith("\u2212")) {
						tt.setTextColor(Color.RED);
					} else {
						tt.setTextColor(Color.GREEN);
					}
				}

				tt = (TextView) v.findViewById(R.id.mf_hold_purcAmt);
				if (tt != null) {
					tt.setText(mdr.stock.commons.Util.formatNumber(holding
							.getBuy_total()));
				}

			}
			return v;

		}
	}

	/**
	 * Reads the default shared preferences, not the activity's private ones, with
	 * R.string.portfolio_stock_display as the default; does nothing while the fragment is
	 * detached.
	 */
	private void setDisplayPreference() {
		Activity act = getActivity();
		if (act != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(act);

			stockNameDisp = preferences.getString(
					"pref_key_pf_settings",
					getString(R.string.portfolio_stock_display));
		}
	}

	private String getHoldingState() {
		return getActivity().getPreferences(Activity.MODE_PRIVATE)
				.getString(
						PREF_KEY_HOLDING_JSON,
						getString(R.string.base_holding_string));
	}

	/**
	 * Serialises holdingList when it exists and otherwise writes the string last read. The value
	 * is trimmed and written with commit, which blocks until it is saved.
	 */
	private void storeHoldingsState() {
		if (holdingList != null) {
			holdingString = MFService.getJsonStringFromList(holdingList);
		}
		if (holdingString != null) {
			SharedPreferences.Editor editor = getActivity().getPreferences(
					Activity.MODE_PRIVATE).edit();
			editor.putString(PREF_KEY_HOLDING_JSON, holdingString.trim());
			editor.commit();
		}
	}

	private void showProcessDialog() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void stopProcessDialog() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the progress bar, closes any offline dialog and cancels the latest task with
	 * interruption; exceptions from cancel are ignored.
	 */
	@Override
	public void onDestroy() {
		stopProcessDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		try {
			if (mfTask != null && !mfTask.isCancelled()) {
				mfTask.cancel(true);
			}
		} catch (Exception e) {
			// ignore
		}
		super.onDestroy();
	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

}
