/*
 * Binds each NewsItem to a newslist_row view with its title and a "source - time" line, and makes
 * the title open NewsDetails with the item's URL as the news_url extra.
 */
package mdr.stock.commons;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mdr.newscommons.NewsDetails;
import mdr.newscommons.json.NewsItem;
import mdr.newscommons.util.NewsUtil;

public class StockNewsListAdapter extends ArrayAdapter<NewsItem> {
	ArrayList<NewsItem> items;
	Context context = null;
	LayoutInflater vi = null;        

    public StockNewsListAdapter(Context context,
			int textViewResourceId, ArrayList<NewsItem> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = vi.inflate(R.layout.newslist_row, null);
		}
		// final so the click listener below can capture the item for this position.
		final NewsItem item = items.get(position);
		if (item != null) {
			
			String time = NewsUtil.getNewsDateString(item.getPublish_date());
			
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(item.getTitle());
			
			TextView sourcendate = (TextView) v.findViewById(R.id.sourcendate);
			sourcendate.setText(item.getSource()+" - "+time);
			
			// A new listener replaces the old one on each bind, so a recycled row opens the
			// current item rather than the one it showed before.
			title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent intent = new Intent(context, NewsDetails.class);
					 intent.putExtra("news_url", item.getUrl());

					 // If NewsDetails is already in the task, CLEAR_TOP closes the activities
					 // above it rather than stacking them.
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 context.startActivity(intent);
					
				}
			});
			
			
		}
		return v;
	}
	

}
