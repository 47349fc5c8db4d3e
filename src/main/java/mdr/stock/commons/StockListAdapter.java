/*
 * Binds each StockQuote to a stocklist_row view showing the upper-cased name, last price and
 * change, colouring the change red when the quote reports negative and green otherwise.
 */
package mdr.stock.commons;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StockListAdapter extends ArrayAdapter<StockQuote> {
	private ArrayList<StockQuote> items;
	private LayoutInflater vi = null;        

    public StockListAdapter(Context context,
			int textViewResourceId, ArrayList<StockQuote> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses a recycled row when the list supplies one, inflating a new row only when none is
		// available.
		if (v == null) {
			v = vi.inflate(R.layout.stocklist_row, null);
		}
		StockQuote quote = items.get(position);
		// A null entry returns the row unchanged, which for a recycled view still shows an earlier
		// quote's text.
		if (quote != null) {
			TextView stkname = (TextView) v.findViewById(R.id.stkname);
			stkname.setText(quote.getName().toUpperCase());
			
			TextView stkprice = (TextView) v.findViewById(R.id.stkprice);
			stkprice.setText(quote.getLastTradePriceOnly());
			
			TextView stkchange = (TextView) v.findViewById(R.id.stkchange);
			stkchange.setText(quote.getChange());
			
			// Colour is set on both branches because recycled rows keep the last colour applied.
			if (quote.isNegative()) {
				stkchange.setTextColor(Color.RED);
			} else {
				stkchange.setTextColor(Color.GREEN);
			}
			
		}
		return v;
	}
	

}
