/*
 * Builds a screen that lists sibling apps from parallel resource arrays and shows each one as a
 * row with a title and a logo. Any entry whose package string contains this app's package name is
 * left out. onCreate assembles the App list and hands it to the inner MoreAppsAdapter, which
 * builds the row views. It also wires a click listener that passes the clicked row's package to
 * Util.goToApp. An action bar title and a back menu item that finishes the activity complete the
 * screen.
 */
package mdr.commons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import mdr.util.Util;
import mdr.utilhelper.R;

public class MoreApps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps_main);
		
		ListView mylist = (ListView) findViewById(R.id.ma_list);
		ArrayList<App> ma_list = new ArrayList<App>();
		
		// logos, titles, summaries and packages are parallel arrays: index i in each describes the
		// same app. Each of them needs at least packages.length entries, or the loop throws
		// ArrayIndexOutOfBoundsException.
		int[] logos = {R.drawable.logo_currency,R.drawable.logo_comm,R.drawable.logo_mkt,
				R.drawable.logo_stock,R.drawable.logo_currency_tab,R.drawable.logo_bond,
				R.drawable.logo_usmf,R.drawable.logo_ballmatrix,R.drawable.logo_news,
				R.drawable.logo_stocks_tab};
		String[] titles = getResources().getStringArray(R.array.apps_title);
		String[] summaries = getResources().getStringArray(R.array.apps_summary);
		String[] packages = getResources().getStringArray(R.array.apps_pkg);
		App app;
		// skip this app itself
		for (int i = 0; i < packages.length; i++) {
			// contains is a substring test, so when this app's package is "x.y", an entry
			// "x.y.pro" is skipped as well as "x.y" itself.
			if(!packages[i].contains(getPackageName())){
				app = new App(titles[i],summaries[i],packages[i],logos[i]);
				ma_list.add(app);
			}
			
		}
		mylist.setAdapter(new MoreAppsAdapter(this, R.layout.moreapps_row,ma_list));
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id){
				// The adapter wraps ma_list, so position indexes the filtered App list, not the
				// resource arrays.
				App o = (App) parent.getItemAtPosition(position);
				Util.goToApp(o.getPkg(), MoreApps.this);
			}
		});
		
		actionbar();
	}
	
	private void actionbar(){
		getActionBar().setTitle(R.string.ma_title);
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.ma_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	  }

	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  // Only menu_back is handled here; every other item goes to the superclass.
		  if (item.getItemId() == R.id.menu_back) {
			  finish();
			  return true;
		  }
		return super.onOptionsItemSelected(item);
	  }
	
		/**
		 * Overrides getView so each row comes from moreapps_row with app_title and app_logo filled
		 * in, instead of ArrayAdapter's default binding. items is the same list the superclass
		 * holds, so positions agree.
		 */
		private class MoreAppsAdapter extends ArrayAdapter<App> {

	        private ArrayList<App> items;

	        public MoreAppsAdapter(Context context, int textViewResourceId, ArrayList<App> ma_list) {
	                super(context, textViewResourceId, ma_list);
	                this.items = ma_list;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                View v = convertView;
	                // A recycled row is reused when the list offers one; a fresh row is inflated
	                // only when convertView is null.
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.moreapps_row, null);
	                }
	                App a = items.get(position);
	                if (a != null) {
	                        String title = a.getTitle();
	                        int logo = a.getLogo();
	                        
	                                TextView tt = (TextView) v.findViewById(R.id.app_title);
	                                ImageView ti = (ImageView)  v.findViewById(R.id.app_logo);
	                                
	                                // Only the title and logo reach the row.
	                                tt.setText(title);
	                                ti.setImageDrawable(getResources().getDrawable(logo));
	                        }
	                return v;
	        }
	}
	
	
}
