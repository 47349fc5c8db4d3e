/*
 * Lets the user search for a symbol and hands the chosen one back to the screen that launched it.
 * onCreate turns the launch mode into a type code, which then steers the title, the lookup, the
 * error wording and the result extras. searchStock starts an AddStockTask. The task's background
 * step picks a lookup path, and its UI-thread step either fills the shared adapter or shows an
 * error. A row's add button calls returnToParent, which sets the result and finishes.
 */
package mdr.stocks;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mdr.stock.commons.Constants;
import mdr.stock.commons.suggest.SuggestElement;
import mdr.stock.commons.suggest.SuggestionUtil;
import mdr.util.Util;

/**
 * step1) default view with suggestion search box step2) get input from searchTxt
 * and fill addstk_list list step3) on click of any value go back to the calling screen
 * 
 */
public class AddStock extends Activity implements Constants {
	/**
	 * This dialog is created in showProcessDialog and dismissed in stopProcessDialog, and each new
	 * search replaces the reference.
	 */
	private ProgressDialog m_ProgressDialog = null;
	private EditText txt = null;
	AddStockAdapter m_adapter = null;
	private TextView errView;
	private ListView adStklistview;
	
	/**
	 * Every branch in onCreate overwrites this, so the starting value is never read.
	 */
	private String type = "I";
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(mdr.stock.commons.R.layout.addstock_main);
		// A missing extra reads as 0 and so gives the NINDX mode. A value of 1, or any value
		// outside 0 to 5, falls through to I.
		int mode = getIntent().getIntExtra("type", 0);
		if(mode == 0) type = "NINDX";
		else if(mode == 2) type = "CM";
		else if(mode == 3) type = "WM";
		else if(mode == 4) type = "BOND";
		else if(mode == 5) type = "M";
		else type = "I";
		txt = ((EditText) findViewById(mdr.stock.commons.R.id.searchTxt));
		errView = (TextView) findViewById(mdr.stock.commons.R.id.errTxt);
		
		adStklistview = (ListView) findViewById(mdr.stock.commons.R.id.addstk_list);
		ArrayList<SuggestElement> list = new ArrayList<SuggestElement>();
		m_adapter = new AddStockAdapter(this, mdr.stock.commons.R.layout.addstock_row, list);
		adStklistview.setAdapter(m_adapter);
		actionbar();
	}
	
	private void actionbar() {
		/** ACTION BAR CONFIGS **/
		ActionBar bar = getActionBar();
		bar.setDisplayUseLogoEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		// Only the NINDX and CM modes get the stock title; I, WM, BOND and M all get the market
		// title.
		if("NINDX".equalsIgnoreCase(type) || "CM".equalsIgnoreCase(type)) {
			bar.setTitle(mdr.stock.commons.R.string.as_title_stk);
		} else {
			bar.setTitle(mdr.stock.commons.R.string.as_title_mkt);
		}
	}
	
	public void searchStock(View view) {
		Editable searchTxt = txt.getText();
		if (searchTxt != null & searchTxt.length() > 0) {
			String search = searchTxt.toString().trim();
			// Spaces and ampersands are percent-encoded by hand before the query goes out. For
			// example, "abc & co" becomes "abc%20%26%20co". The length check counts the typed
			// characters, not the encoded ones.
			search = search.replace(" ", "%20").trim();
			search = search.replace("&", "%26");
			// A single typed character, such as "a", gets the minimum-length message. An old error
			// stays visible until the task's result replaces it.
			if (searchTxt.toString().trim().length() >= 2) {				
				new AddStockTask().execute(new String[]{search});
				
			} else {
				errView.setText(mdr.stock.commons.R.string.as_err_minstklen);
			}
		} else {
			errView.setText(mdr.stock.commons.R.string.as_err_blank);
		}
	}
	
	private class AddStockAdapter extends ArrayAdapter<SuggestElement> {

		/**
		 * This is the same list given to ArrayAdapter, so the adapter's clear and add calls change
		 * what getView reads by position.
		 */
		private ArrayList<SuggestElement> items;

		public AddStockAdapter(Context context, int textViewResourceId, ArrayList<SuggestElement> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as it is, and only a new row is inflated. Its labels are
			// rewritten only when the element at that position is non-null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(mdr.stock.commons.R.layout.addstock_row, null);
			}
			final SuggestElement o = items.get(position);
			if (o != null) {
				final String addSymbol = o.getSymbol();
				TextView stkname = (TextView) v.findViewById(mdr.stock.commons.R.id.stkname);
				stkname.setText(o.getName()+" ("+o.getSymbol()+")");
				TextView stkdet = (TextView) v.findViewById(mdr.stock.commons.R.id.stkdet);
				stkdet.setText(o.getTypeDisp()+" - "+o.getExchDisp());
				ImageButton addBtn = (ImageButton) v.findViewById(mdr.stock.commons.R.id.addBtn);
				addBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// A row with a null or empty symbol still shows, but its add button
							// does nothing.
							if (addSymbol != null && addSymbol.length() > 0) {
								returnToParent(o);
							}
						}
				});
			}
			return v;
		}
	}
	
	private class AddStockTask extends AsyncTask<String, Void, ArrayList<SuggestElement>> {
		@Override
		protected void onPreExecute() {		
			AddStock.this.showProcessDialog();
		}
		
		protected ArrayList<SuggestElement> doInBackground(String... params) {
			ArrayList<SuggestElement> suggestions = null;			
			if ("G".equalsIgnoreCase(getString(mdr.stock.commons.R.string.stk_data_source))) {
				return getGSuggestions(params[0], getResources().getBoolean(mdr.stock.commons.R.bool.is_hybrid_data));
			} else {
				if("CM".equals(type) || "WM".equals(type) || "M".equals(type)) {					
					suggestions = SuggestionUtil.getSuggestions(params[0], type);			
				} else {
					suggestions = SuggestionUtil.getSuggestions(params[0]);
				}
				// A null or empty first answer falls back to the broader search, which always
				// receives the type.
				if(suggestions == null || suggestions.size() == 0 ) {
					suggestions= SuggestionUtil.getYAllSuggestions(params[0], type);
				}
				return suggestions;
			}			
		}

		protected void onPostExecute(ArrayList<SuggestElement> rslt) {
			if (rslt != null && rslt.size() > 0) {
				// The finally block dismisses the dialog even if filling the adapter throws.
				try {					
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					errView.setText(null);
					for (SuggestElement se : rslt) {
						m_adapter.add(se);
					}
				} finally {
					stopProcessDialog();
				}
			} else {
				stopProcessDialog();
				if (m_adapter != null)
					m_adapter.clear();

				if ("NINDX".equalsIgnoreCase(type) || "CM".equalsIgnoreCase(type)) {
					errView.setText(mdr.stock.commons.R.string.as_err_stk_noresult);
				} else {
					errView.setText(mdr.stock.commons.R.string.as_err_mkt_noresult);
				}
			}
		}
	}
	
	private void returnToParent(SuggestElement se) {
	    	String addStk = se.getSymbol();
	    	String addName = se.getName();
	    	String addType = se.getType();
	    	
	        Intent data = new Intent();
	        data.putExtra("addStk", addStk);
	        data.putExtra("addName", addName);
	        // The cid extra is added only when it is non-empty, so callers must allow for it being
	        // absent.
	        if(!Util.isNullOrEmpty(se.getCid())) {
	        	data.putExtra("cid", se.getCid());
	        }
	        if("I".equals(type) && !"I".equals(addType)) {
	        	data.putExtra("change_mode", 0);
	        } else if("NINDX".equals(type) && "I".equals(addType)) {
	        	data.putExtra("change_mode", 1);
	        }
	        setResult(Activity.RESULT_OK, data);
	        finish();
	    }
	
	public ArrayList<SuggestElement> getGSuggestions(String query, boolean hybrid) {
		// The locale passed here is always null, because that is what getLocale returns.
		ArrayList<SuggestElement> suggestions = SuggestionUtil.getGSuggestions(query, getLocale());
		List<String> exchs = Arrays.asList(getResources().getStringArray(mdr.stock.commons.R.array.supported_exchanges));
		// With extended search on, the query is repeated once per supported exchange as
		// EXCH:query, and the answers are merged without removing duplicates. If the base answer
		// was null, the first non-null exchange answer becomes the list.
		if(exchs != null && getResources().getBoolean(mdr.stock.commons.R.bool.isExtendedSearch)){
			for(String e : exchs) {
				ArrayList<SuggestElement> exchSuggestions = SuggestionUtil.getGSuggestions (e+":"+query, getLocale());
				if(suggestions != null) {
					if(exchSuggestions != null) {
						suggestions.addAll(exchSuggestions);
					}
				} else {
					suggestions = exchSuggestions;
				}
			}
		}
		
		if(suggestions != null && suggestions.size() > 0){
			List<String> idxExchs = Arrays.asList(getResources().getStringArray(mdr.stock.commons.R.array.index_exchanges));
			List<String> exchnames = Arrays.asList(getResources().getStringArray(mdr.stock.commons.R.array.supported_exchanges_names));
			List<String> idxs = Arrays.asList(getResources().getStringArray(mdr.stock.commons.R.array.other_indices));
			String filterPrefix = getString(mdr.stock.commons.R.string.exchange_filter_prefix);
			if(exchs != null && exchs.size() > 0) {
				ArrayList<SuggestElement> supported = new ArrayList<SuggestElement>();
				for(SuggestElement s: suggestions) {
					// Only elements whose exchange is listed in supported_exchanges survive. The
					// display name comes from supported_exchanges_names at the same index, when
					// that entry exists and is not blank.
					if(exchs.contains(s.getExch())) {
						int exchIndex = exchs.indexOf(s.getExch());
						if(exchnames!=null && exchnames.size()> exchIndex) {
							String exName = exchnames.get(exchIndex);
							if(exName != null && exName.trim().length() > 0)
								s.setExchDisp(exName);
						}
						// An element counts as an index when its exchange is an index exchange,
						// when its name starts with a non-blank filter prefix, or when its
						// upper-cased name is in other_indices. Every other survivor is NINDX.
						if(idxExchs.contains(s.getExch())
								|| ((!"".equals(filterPrefix.trim())) && s.getName().startsWith(filterPrefix))
								|| idxs.contains(s.getName().toUpperCase())){
							s.setType("I");
						} else {
							s.setType("NINDX");
						}
						// A bare symbol gets its exchange prefix: exchange X with symbol ABC
						// becomes X:ABC. Symbols that already hold a colon are left alone.
						if(!s.getSymbol().contains(":")) {
							s.setSymbol(s.getExch()+":"+s.getSymbol());
						}
						supported.add(s);
					}
				}
				suggestions = supported;
			}
		}
		// The hybrid fallback also runs when filtering dropped every element, not only when the
		// service returned nothing.
		if((suggestions == null || suggestions.size() == 0) && hybrid) {
			String newq = mdr.stock.commons.Util.getYCodeforGcode(query);
			suggestions = SuggestionUtil.getYsuggestionsForHybrid(newq, type, Arrays.asList(getResources().getStringArray(mdr.stock.commons.R.array.y_search_suffix)));
		}
		return suggestions;
	}
	
	private void showProcessDialog() {
	    		m_ProgressDialog = ProgressDialog.show( AddStock.this, "", "Retrieving data ...", true);
	    }
	private void stopProcessDialog() {
			// Any exception from dismiss is swallowed, so this may be called whatever state the
			// dialog is in.
			try {
	    		if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
	    			m_ProgressDialog.dismiss();
	    		}
			} catch (Exception ie) {				
			}
			
	}
	
	  @Override
	  public void onStart() {
	    super.onStart();
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	  }

	  @Override
	  public void onDestroy() {
	    // A search still running leaves its dialog up; it goes with the activity.
	    stopProcessDialog();
	    super.onDestroy();
	  }
	
	  public String getLocale(){
		  return null;
		}
}
