/*
 * Lets the user reorder a saved list of symbols and returns the new order to the caller. The
 * intent carries the list as a quoted, comma-joined string, plus an optional index-aligned
 * comma-separated id list and an optional JSON map of display names. onCreate parses these, the
 * adapter draws each row with up and down buttons, and each press swaps neighbours in both lists.
 * save rebuilds both strings and returns RESULT_OK, while cancel returns RESULT_CANCELED.
 */
package mdr.stock.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.mdr.Gson;
import com.google.mdr.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class ReArrange extends Activity {
	
	private ArrayList<String> list;
	/**
	 * Kept index-aligned with list: every swap in list is repeated here when both positions exist.
	 */
	private ArrayList<String> cidList;
	private ArrayList<View> colorList = new ArrayList<View>();
	private ReArrangAdapter r_adapter;
	private ListView lv;
	private HashMap<String, String> nameMap;
	String currString;
	String cidString;

	private Handler colorHandler = new Handler();
	private	Runnable colorRunnable = new Runnable() {
		
		@Override
		public void run() {
			for (View outer: colorList) {
				outer.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rearrange);
		Intent in = getIntent();
		currString = in.getStringExtra("currString");
		cidString = in.getStringExtra("cidCurrString");

		String nameString = in.getStringExtra("nameString");
		Log.d("ReArrange", "Original currString-" + currString);
		if (nameString != null && nameString.trim().length() > 0) setNameMap(nameString);
		// More than one character is required because setList strips the outer quotes. The list
		// view is set up only in this case.
		if (currString != null && currString.trim().length() > 1) {
			setList(currString);
			lv = (ListView) findViewById(R.id.rearrng_list);
			r_adapter = new ReArrangAdapter(this, R.layout.rearrange_row, list);
			lv.setAdapter(r_adapter);
			if (!mdr.util.Util.isNullOrEmpty(cidString)) {
				String[] ids = cidString.split(",");
				cidList = new ArrayList<String>(Arrays.asList(ids));
			}
		}
	}
	
	/**
	 * nameString is a JSON object mapping symbol to display name, parsed by Gson into nameMap.
	 */
	private void setNameMap(String nameString) {
		Gson gson = new Gson();
		java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {}.getType();
		nameMap = gson.fromJson(nameString, type);
	}
	
	/**
	 * Drops the first and last characters and splits on quote-comma-quote. For example,
	 * 'ABC','XYZ' becomes ABC','XYZ and then [ABC, XYZ].
	 */
	private void setList(String str) {
		str = str.substring(1, str.length() - 1);
		String[] symbols = str.split("','");
		list = new ArrayList<String>(Arrays.asList(symbols));
	}

	/**
	 * Swaps pos with pos plus direction (minus 1 for up, plus 1 for down) only when both indexes
	 * are in range, so up on the first row or down on the last does nothing. The id list is
	 * swapped only when it is long enough for both positions.
	 */
	private void performUpDown(int pos, int direction, View v) {
		int secondPos = pos + direction;
		if (list != null && pos >= 0 && secondPos >= 0 && pos < list.size() && secondPos < list.size()) {
			Collections.swap(list, pos, secondPos);
			r_adapter.notifyDataSetChanged();
			if (cidList != null && pos < cidList.size() && secondPos < cidList.size())
				Collections.swap(cidList, pos, secondPos);
		}
	}
	public void save(View view) {
		// Reverses setList by joining with quote-comma-quote and wrapping the result in outer
		// quotes, so [ABC, XYZ] becomes 'ABC','XYZ'. An empty result cancels instead.
		String newStr = mdr.util.Util.listToString(list, "','");
		if (newStr != null && newStr.trim().length() > 0) {
			newStr = "'" + newStr + "'";
			Intent i = new Intent();
			i.putExtra("currString", newStr);
			String outCidStr = mdr.util.Util.listToString(cidList, ",");
			// The id string is returned only when it is non-empty.
			if (!mdr.util.Util.isNullOrEmpty(outCidStr)) i.putExtra("cidCurrString", outCidStr);
			setResult(RESULT_OK, i);
		} else
			setResult(RESULT_CANCELED);
		Log.d("ReArrange", "Return String:" + newStr);
		finish();
	}
	
	public void cancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
	private class ReArrangAdapter extends ArrayAdapter<String> {

		private LayoutInflater vi = null;

		private ArrayList<String> items;

		public ReArrangAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = vi.inflate(R.layout.rearrange_row, null);
			}

			final String symbol = items.get(pos);
			if (symbol != null) {
				final TextView name = (TextView) convertView.findViewById(R.id.stkname);
				String displayName = symbol;
				// The display name comes from nameMap when the map has the symbol, and falls back
				// to the symbol itself. It is shown upper-cased.
				if (nameMap != null && nameMap.containsKey(symbol))  displayName = nameMap.get(symbol);
				name.setText(displayName.toUpperCase());
				// Listeners are rebound on every call because a recycled row would otherwise keep
				// the position it was last bound to.
				convertView.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						performUpDown(pos, -1, name);
					}
				});
				
				convertView.findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						performUpDown(pos, 1, v);
					}
				});
			}
			return convertView;
		}
	}
}
