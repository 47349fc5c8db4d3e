/*
 * Fragment form of the more-apps list. onCreateView only inflates the layout. onActivityCreated
 * fills the list, since it runs after the view exists and the fragment is attached to its host. It
 * filters the same parallel resource arrays against the host activity's package name and wraps the
 * result in the inner adapter. Clicked rows send their package to Util.goToApp together with the
 * host activity.
 */
package mdr.commons;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class MoreAppsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.moreapps_main, container, false);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// getView() returns null when onCreateView produced no view, and the whole list setup is
		// then skipped.
		if (view != null) {
			ListView mylist = (ListView) view.findViewById(R.id.ma_list);
			ArrayList<App> ma_list = new ArrayList<App>();
			
			// Parallel to titles, summaries and packages by index; each array needs at least
			// packages.length entries.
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
				// A Fragment has no package name of its own, so the host activity's name is used.
				// The match is a substring test, as in the activity version.
				if(!packages[i].contains(getActivity().getPackageName())){
					app = new App(titles[i],summaries[i],packages[i],logos[i]);
					ma_list.add(app);
				}
				
			}
			mylist.setAdapter(new MoreAppsAdapter(getActivity(), R.layout.moreapps_row,ma_list));
			mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id){
					App o = (App) parent.getItemAtPosition(position);
					// getActivity() is read at click time, so the call uses whatever activity the
					// fragment is attached to then.
					Util.goToApp(o.getPkg(), getActivity());
				}
			});
		}
		
	}
	
	@Override
	public void onStart() {
		// Only delegates to the superclass.
		super.onStart();
	}

	
    /**
     * Builds rows from moreapps_row with title and logo set, recycling convertView when given.
     * Positions match the list passed to the superclass.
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
                if (v == null) {
                    // Inflation uses the host activity's LayoutInflater service because a Fragment
                    // is not a Context.
                    LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.moreapps_row, null);
                }
                App a = items.get(position);
                if (a != null) {
                        String title = a.getTitle();
                        int logo = a.getLogo();
                        
                                TextView tt = (TextView) v.findViewById(R.id.app_title);
                                ImageView ti = (ImageView)  v.findViewById(R.id.app_logo);
                                
                                tt.setText(title);
                                ti.setImageDrawable(getResources().getDrawable(logo));
                        }
                return v;
        }
}
	

}
