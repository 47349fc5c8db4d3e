/*
 * Feeds an expandable list where each news item is one group with exactly one child.
 * getGenericView builds both kinds of row. The group row shows the title, source and relative
 * date. The child row shows the summary and a button that opens NewsDetails with the item's URL.
 * The adapter keeps the caller's list and context, and positions index straight into that list.
 */
package mdr.newscommons.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mdr.newscommons.NewsDetails;
import mdr.newscommons.R;
import mdr.newscommons.json.NewsItem;

public class NewsListAdapter extends BaseExpandableListAdapter {
	LayoutInflater inflater;

	private ArrayList<NewsItem> items;
	Context context;

	public NewsListAdapter(Context context, ArrayList<NewsItem> items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group's only child shows the same item, so the group position alone picks it.
		return items.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getGenericView(groupPosition, convertView, parent, false);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return getGenericView(groupPosition, convertView, parent, true);
	}
	
	public View getGenericView(final int position, View view, ViewGroup parent, boolean isTop) {
		// A recycled row is reused as is and only its text is overwritten; a layout is inflated
		// only when no row is passed in.
		if (view == null) {
			if(isTop) {
				view = inflater.inflate(R.layout.newslist_row, null);
			} else {
				view = inflater.inflate(R.layout.newslist_row_child, null);
			}
		}
		// A null item leaves the row as it was inflated or last bound.
		final NewsItem item = items.get(position);
		if (item != null) {
			String publishedDate = NewsUtil.getNewsDateString(item.getPublish_date()); 
			if(isTop) {
				((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
				((TextView) view.findViewById(R.id.sourcendate)).setText(item.getSource()+" - "+publishedDate);
			} else {
				((TextView) view.findViewById(R.id.summary)).setText(item.getSummary());
				// A new listener is set each time the child row is bound, so a recycled row opens
				// the current item's URL.
				view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent newsIntent = new Intent(context, NewsDetails.class);
						newsIntent.putExtra("news_url", item.getUrl());
						newsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(newsIntent);						
					}
				});
				
			}
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
