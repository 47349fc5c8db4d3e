/*
 * Lets the user pick a fund through a search screen, enter units and a purchase price, and hands
 * the resulting Holding back to the caller as a JSON string. In edit mode, onCreate loads a
 * Holding from the "holding_edit" extra and prefills the fields; otherwise the search result in
 * onActivityResult sets mf_code and mf_name. populateMFNames then shows the choice and starts
 * MFListTask, which fetches the current price in the background and feeds it into setUIValues.
 * setUIValues is the one place where units, prices, totals and gain are recomputed, and every text
 * edit also calls it, so the shared numeric fields follow the latest input.
 */
package mdr.stocks.portfolio;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import mdr.marketspro.gnew.GNewUtil;
import mdr.stock.commons.R;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stocks.AddStock;
import mdr.stocks.Details;
import mdr.stocks.portfolio.model.Holding;
import mdr.stocks.portfolio.service.MFService;
import mdr.util.HTTPUtil;
import mdr.util.Util;

public class MFAdd extends Activity {

	// Intent Call-args
	private final int REQ_CODE_SEARCH_MF = 1;

	/**
	 * Non-null only when the activity was opened to edit an existing holding; it picks the title
	 * and whether the fields are prefilled.
	 */
	private Holding editHolding = null;

	private String mf_code;
	private String mf_name;
	/**
	 * Id of the edited holding, passed back unchanged in the result; stays 0 for a new
	 * transaction.
	 */
	private long holdingId = 0;
	private double unit;
	private double pur_price;
	/**
	 * Set only by MFListTask; while it is 0 or less, setUIValues leaves the current total and gain
	 * views untouched.
	 */
	private double curr_price;
	private String curr_change;
	private double pur_total;
	private double curr_total;
	/**
	 * Taken only from an edited holding and copied onto the returned Holding when not null.
	 */
	private String cid;

	private TextView selectedMfTv;
	private TextView selectedMf_codeTv;
	private TextView curr_priceTv;
	private TextView curr_gainTv;
	private TextView curr_totalTv;
	private EditText unitEt;
	private EditText pur_priceEt;

	// Control Variables (ack following values)
	private TextView unitTv;
	private TextView pur_priceTv;
	private TextView pur_totalTv;

	private View ctrlArea;

	/**
	 * Single-element backing array for the spinner; populateMFNames overwrites element 0 with the
	 * chosen code, so the spinner shows that code instead of "Select".
	 */
	private String[] spinnerArray = new String[] { "Select" };
	private ArrayAdapter<String> spinnerAdapter;

	private MFListTask mfTask;
	private ProgressDialog m_ProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mf_add);

		// loading extras
		Intent myCallingIntent = getIntent();
		if (myCallingIntent != null) {
			// Edit transaction
			if (myCallingIntent.getStringExtra("holding_edit") != null) {
				String holdingStr = myCallingIntent.getStringExtra("holding_edit");
				// An empty extra is ignored, so the screen opens in add mode.
				if (holdingStr != null && holdingStr.length() > 0) {
					editHolding = MFService.getMFHoldingFromJson(holdingStr);
				}
			}
		}

		// action bar title
		String title = editHolding != null ? "Edit Transaction" : "Add Transaction";
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle(title);
		}
		// / ------- Spinner - Touch to choose MF
		Spinner spinner = (Spinner) findViewById(R.id.mfadd_spinner);
		// A touch on the spinner opens the search screen instead of the dropdown; the chosen fund
		// comes back through onActivityResult.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Class<?> c = null;
					try {
						// The search activity class is named by a string resource; if no such
						// class can be loaded, AddStock is used.
						c = Class.forName(MFAdd.this.getString(R.string.activity_class_add_stock));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						c = AddStock.class;
					}

					Intent intent = new Intent(MFAdd.this, c);
					startActivityForResult(intent, REQ_CODE_SEARCH_MF);
					return true; // event consumed. Dropdown not displayed
				}
				return false;
			}
		});
		// Spinner - set adapter
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
		spinner.setAdapter(spinnerAdapter);

		// -- Fields to be shown after choosing MF
		selectedMfTv = (TextView) findViewById(R.id.mfadd_selFund);
		selectedMf_codeTv = (TextView) findViewById(R.id.mfadd_selFund_code);

		curr_priceTv = (TextView) findViewById(R.id.mfadd_currPrice);
		curr_gainTv = (TextView) findViewById(R.id.mfadd_gainLoss);
		curr_totalTv = (TextView) findViewById(R.id.mfadd_currTotal);
		ctrlArea = findViewById(R.id.ctrl_area);

		unitEt = (EditText) findViewById(R.id.mfadd_unit);
		pur_priceEt = (EditText) findViewById(R.id.mfadd_price);
		// -- Acknowledgment
		unitTv = (TextView) findViewById(R.id.mfadd_unit_ack);
		pur_priceTv = (TextView) findViewById(R.id.mfadd_price_ack);

		// Text change watcher
		OnTextChanged txtWatcher = new OnTextChanged();
		// One watcher serves both fields, because any change recomputes every derived value.
		unitEt.addTextChangedListener(txtWatcher);
		pur_priceEt.addTextChangedListener(txtWatcher);

		// -- Investment
		pur_totalTv = (TextView) findViewById(R.id.mfadd_investment);

		// Edit transactions
		if (editHolding != null) {
			// The identifying fields are restored before populateMFNames, which needs mf_code for
			// the price lookup.
			holdingId = editHolding.getId();
			mf_code = editHolding.getMf_code();
			mf_name = editHolding.getMf_name();
			cid = editHolding.getCid();
			if (unitEt != null) {
				unitEt.setText(editHolding.getUnit() + "");
			}
			if (pur_priceEt != null) {
				pur_priceEt.setText(editHolding.getBuy_price() + "");
			}

			populateMFNames();
			setUIValues();
		}
	}

	/**
	 * Does nothing until a fund is chosen; the stk_isdow flag is added only when the data source
	 * resource is "G".
	 */
	public void details(View v) {
		if (mf_code == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("stk_symbol", mf_code);
		b.putString("stk_name", mf_name);
		if ("G".equalsIgnoreCase(this.getString(R.string.stk_data_source))) {
			b.putBoolean("stk_isdow", true);
		}
		Intent intent = new Intent(this, Details.class);
		intent.putExtras(b);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void cancel(View v) {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Recomputes from the fields, then checks in order: fund chosen, units > 0, price > 0. Only
	 * the first failure is shown. For example, unit text "abc" parses to 0 and gives the units
	 * message. On success the activity finishes with RESULT_OK.
	 */
	public void addTransaction(View v) {
		setUIValues();
		String error = null;
		if (mf_code != null) {
			if (unit > 0) {
				if (pur_price > 0) {
					// The current price and totals are whatever the last fetch produced, and 0 if
					// it has not finished.
					Holding h = new Holding(holdingId, mf_code, mf_name, unit, pur_price, curr_price, curr_change, pur_total, curr_total,
							null);
					if (cid != null) {
						h.setCid(cid);
					}
					String holdingStr = MFService.getJsonString(h);

					Intent i = new Intent();
					i.putExtra("holdingStr", holdingStr);
					setResult(RESULT_OK, i);
					finish();

				} else {
					error = "Please enter purchased price per unit";
				}
			} else {
				error = "Please enter no. of stocks purchased";
			}
		} else {
			error = "Please select stock from the list";
		}

		if (error != null) {
			Util.showAlertDialog(this, "Error", error, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search updates the selection; cancelling keeps the previous fund.
		if (requestCode == REQ_CODE_SEARCH_MF && resultCode == Activity.RESULT_OK) {
			mf_code = data.getStringExtra("addStk");
			mf_name = data.getStringExtra("addName");

			populateMFNames();
		}
	}

	private void populateMFNames() {
		if (selectedMfTv != null) {
			selectedMfTv.setText(mf_name);
		}
		if (selectedMf_codeTv != null) {
			selectedMf_codeTv.setText(mf_code);
		}
		spinnerArray[0] = mf_code;
		spinnerAdapter.notifyDataSetChanged();

		// Each call creates a new task, because an AsyncTask instance can run only once; only the
		// latest reference is kept, so onDestroy cancels only that one.
		mfTask = new MFListTask();
		mfTask.execute();

		if (ctrlArea != null) {
			ctrlArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing if the units field is missing. Example: units 10 and price 12.5 give pur_total
	 * 125; with curr_price 15, curr_total is 150 and the gain is 25, shown as "25 (20%)" in green.
	 * A negative gain turns red. The gain is shown only when both curr_price and pur_total are
	 * above 0.
	 */
	private void setUIValues() {

		if (unitEt != null && unitEt.getText() != null) {
			String unitStr = unitEt.getText().toString().trim();

			unit = getDouble(unitStr);
			if (unitTv != null) {
				unitTv.setText(mdr.stock.commons.Util.formatNumber(unit));
			}

			if (pur_priceEt != null && pur_priceEt.getText() != null) {
				String pur_priceStr = pur_priceEt.getText().toString();
				if (pur_priceTv != null) {
					// The price acknowledgment shows the raw text, while the units acknowledgment
					// shows the formatted parsed number.
					pur_priceTv.setText(pur_priceStr);
				}
				pur_price = getDouble(pur_priceStr);
				pur_total = unit * pur_price;
				if (pur_totalTv != null) {
					pur_totalTv.setText(mdr.stock.commons.Util.formatNumber(pur_total));
				}

				if (curr_price > 0) {
					curr_total = unit * curr_price;
					if (curr_totalTv != null) {
						curr_totalTv.setText(mdr.stock.commons.Util.formatNumber(curr_total));
					}

					double gain = curr_total - pur_total;
					String gainStr = mdr.stock.commons.Util.formatNumber(gain);
					if (pur_total > 0) {
						double gainPer = (gain / pur_total) * 100;
						String gain_per = mdr.stock.commons.Util.formatNumber(gainPer);
						gainStr += " (" + gain_per + "%)";
						if (curr_gainTv != null) {
							curr_gainTv.setText(gainStr);
							if (gain < 0) {
								curr_gainTv.setTextColor(Color.RED);
							} else {
								curr_gainTv.setTextColor(Color.GREEN);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns 0 for null, blank or unparsable text, so bad input reads as 0 and fails the > 0
	 * checks in addTransaction.
	 */
	private double getDouble(String str) {
		double d = 0;
		if (str != null) {
			try {
				if (str.trim().length() > 0) {
					d = Double.parseDouble(str.trim());
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return d;
	}

	private void showProcessDialog() {
		// Dismisses any earlier dialog first, so at most one is showing.
		stopProcessDialog();
		m_ProgressDialog = ProgressDialog.show(MFAdd.this, "", "Retrieving data ...", true);
	}

	/**
	 * Any exception from dismissing is ignored, so cleanup from onDestroy or the task never
	 * throws.
	 */
	private void stopProcessDialog() {
		try {
			if (null != m_ProgressDialog) {
				if (m_ProgressDialog.isShowing()) {
					m_ProgressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	protected void onDestroy() {
		stopProcessDialog();
		// Cancelling keeps onPostExecute from running against this destroyed activity; AsyncTask
		// calls onCancelled instead, which only closes the dialog.
		if (mfTask != null && !mfTask.isCancelled()) {
			mfTask.cancel(true);
		}
		super.onDestroy();
	}

	private class OnTextChanged implements TextWatcher {

		public void afterTextChanged(Editable s) {
			setUIValues();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * Fetches one quote for mf_code while a progress dialog is shown; the result is null when
	 * offline or cancelled.
	 */
	private class MFListTask extends AsyncTask<String, Void, StockJSONResponse> {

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
			StockJSONResponse stockResponse = null;

			if (!isCancelled()) {
				if (HTTPUtil.isOnline(MFAdd.this)) {
					// The code is passed as a one-item list, wrapped in single quotes.
					String stockList = "'" + mf_code + "'";

					// The string resource stk_data_source picks the fetcher: "G" (any case) uses
					// GNewUtil, and anything else uses the web query below.
					if ("G".equalsIgnoreCase(MFAdd.this.getString(R.string.stk_data_source))) {
						boolean isHybridData = MFAdd.this.getResources().getBoolean(R.bool.is_hybrid_data);
						stockResponse = GNewUtil.getIndividualDataFromG(stockList, isHybridData);
					} else {
						// getting data from yahoo
						stockResponse = mdr.stock.commons.Util.getStockDataFromWeb(stockList,
								"select%20Symbol%2CName%2CLastTradePriceOnly%2CChange_PercentChange%2CErrorIndicationreturnedforsymbolchangedinvalid%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(#C#)");
					}
				}
			} else {
				stopProcessDialog();
			}
			return stockResponse;
		}

		@Override
		protected void onPostExecute(StockJSONResponse result) {

			stopProcessDialog();
			if (isCancelled()) {
				return;
			}

			// Only the first quote is used; a null or empty response leaves the price and views
			// unchanged.
			if (result != null && result.getQuotes() != null && result.getQuotes().size() > 0) {
				StockQuote q = result.getQuotes().get(0);
				if (q.getLastTradePriceOnly() != null) {
					try {
						// Thousands separators are stripped first, so "1,234.50" parses to 1234.5;
						// unparsable text resets the price to 0, which stops the current total and
						// gain from being updated.
						String priceStr = q.getLastTradePriceOnly().replaceAll(",", "");
						curr_price = Double.parseDouble(priceStr);
					} catch (Exception e) {
						curr_price = 0;
					}
				}
				curr_priceTv.setText(curr_price + "");
				curr_change = q.getChange();
				setUIValues();
			}
		}
	}
}
