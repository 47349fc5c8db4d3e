/*
 * An Android screen that searches news articles from a query the user types or one passed in by
 * the launching intent, and lists the results in an expandable list. The query goes to a
 * background task that calls NewsUtil.searchNews, then clears and refills the shared newsList in
 * place and notifies the adapter built on that same list. Only one group stays expanded at a time,
 * and tapping a child opens NewsDetails for that article's URL. The progress dialog is shown
 * before each search and dismissed when results arrive or the activity is destroyed.
 */
package mdr.newscommons;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mdr.newscommons.json.ArticlesJSONResponse;
import mdr.newscommons.json.NewsItem;
import mdr.newscommons.util.NewsListAdapter;
import mdr.newscommons.util.NewsUtil;
import mdr.util.HTTPUtil;
import mdr.util.Util;

public class NewsSearch extends Activity {
	private ProgressDialog m_ProgressDialog = null;
	NewsListAdapter m_adapter = null;
	private EditText txt = null;
	/**
	 * Read from the intent extra "source"; when non-null it triggers the ad and promo handling and
	 * an automatic search on creation.
	 */
	private String source = null;
	/**
	 * Read only when source is present, and used as both the displayed text and the first query.
	 */
	private String stk_search = null;
	private TextView errView;
	/**
	 * Set from the package name suffix; for example a package ending in "pro" skips the ad and
	 * promo block.
	 */
	private boolean isPro = false; 
	
	LinearLayout adLayout;
	
	/**
	 * The same instance is handed to the adapter, so it must be mutated rather than replaced for
	 * the list view to see changes.
	 */
	private ArrayList<NewsItem> newsList;
    private ExpandableListView newsListView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.newssearch_main);
        boolean isGoogPlay = getResources().getBoolean(R.bool.is_goog_play); 
        this.getWindow().setSoftInputMode(
    		      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //Tells whether this build is for Google Play or for the Amazon app store.
        Log.d("News", "**App STORE**" + isGoogPlay);
        String packageName = this.getPackageName();
        txt = (EditText)findViewById(R.id.searchTxt);
        errView = (TextView)findViewById(R.id.errTxt);
        Intent intent = getIntent();
		if (intent != null) {
			source = intent.getStringExtra("source");
			if(null!=source) {
				stk_search = intent.getStringExtra("stk_name");
			}
		}
		if(packageName.endsWith("pro")) {
			isPro = true;
		}

		TextView promoView = null;
		// View lookups and ad loading are guarded so any failure leaves the screen without ads or
		// promo instead of crashing.
		try {
			if(!isPro && null != source) {
				adLayout = (LinearLayout)findViewById(R.id.ad);
				if(adLayout != null && !isGoogPlay) {
					loadAmzAd(); 
				} 
				promoView = (TextView)findViewById(R.id.promoTxt);
				if(promoView != null && isGoogPlay) {
					promoView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			//nothing to do. No ads or promo
		}
		ActionBar actionBar = getActionBar();
	    // set the title
	    actionBar.setTitle(getString(R.string.ns_title));
	    
        newsList = new ArrayList<NewsItem>();
        m_adapter = new NewsListAdapter(this,newsList);
        newsListView = (ExpandableListView)findViewById(R.id.searchNews_list);
        newsListView.setAdapter(m_adapter);
        newsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
        	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // get the group header
                NewsItem nItem = newsList.get(groupPosition);
                Intent i = new Intent(NewsSearch.this, NewsDetails.class);  
            	i.putExtra("news_url", nItem.getUrl());
            	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(i);
                // Returning false leaves the click unconsumed after starting the details screen.
                return false;
            }
        });
        
        newsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
            	collapseOtherGroups(groupPosition);
            }
        });
	
        // This automatic search bypasses the three-character minimum that searchNews enforces on
        // typed input.
        if(source != null) {
        	txt.setText(stk_search);
        	searchNewsForQry(stk_search);
        }	
    }
    
    public void collapseOtherGroups(int groupPosition){
      // Passing -1 collapses every group because no index equals -1.
      for(int x =0; x < newsList.size(); x++){
        if(x != groupPosition) {
        	newsListView.collapseGroup(x);
        }
      }
    }
    public void newsApp(View v){
    	Util.goToApp("mdr.news", this);
    }
    public void searchNews(View v){
    	Editable queryEdit = txt.getText();
		boolean hasText = queryEdit != null;
		hasText = hasText & (queryEdit.length() > 0);
		if(hasText) {
			// Length is checked after trimming, so "  ab " becomes "ab" with length 2 and shows
			// the minimum-length error.
			String query = queryEdit.toString().trim();
			if(query.length() >= 3) {
				searchNewsForQry(query);
			} else {
				errView.setText(R.string.as_err_minstklen);
			}
		} else {
			errView.setText(R.string.as_err_blank);
		}
    	
    }
    
    private void searchNewsForQry(String query) {
    	// A final copy lets the retry listener re-run the same query.
    	final String qry = query;
    	if(HTTPUtil.isOnline(this)) {
			new NewsListTask().execute(query);
			//Collapse all groups.
			collapseOtherGroups(-1);
		} else {
			AlertDialog d = Util.getErrorDialog(getResources().getString(R.string.dialog_conn_error), this);  
			d.setButton(DialogInterface.BUTTON_POSITIVE, "Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Retrying while still offline shows a fresh error dialog with the same retry
					// option.
					searchNewsForQry(qry);
				}
			});             
			d.show(); 
		}
    }
    private void showProcessDialog() {   
    	m_ProgressDialog = ProgressDialog.show(this, "", "Retrieving data ...", true);			
	}
    private class NewsListTask extends AsyncTask<String, Void,ArticlesJSONResponse> {
		@Override
		protected void onPreExecute() {
			showProcessDialog();
		}
		
		@Override
		protected ArticlesJSONResponse doInBackground(String... params) {
			ArticlesJSONResponse items = null;
			// Connectivity is checked again on the background thread; if offline, null is returned
			// and the no-result message is shown.
			if(HTTPUtil.isOnline(NewsSearch.this)) {
				items = NewsUtil.searchNews(params[0]);	
			} 
			return items;
		}
		@Override
		protected void onPostExecute(ArticlesJSONResponse result) {
			stopProcessDialog();
			// The list is cleared before the result check, so a failed or empty search never
			// leaves stale articles on screen.
			newsList.clear();
			if(result != null && result.getArticles() != null && result.getArticles().size() > 0) {
				errView.setText(null);
				newsList.addAll(result.getArticles());
			} else {
				errView.setText(R.string.ns_err_news_noresult);
			}
			m_adapter.notifyDataSetChanged();
		}
    }
    
    private void stopProcessDialog() {
    	// Exceptions from dismissing are ignored, since the dialog's window may already be gone.
    	try {
    		if(m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
    			m_ProgressDialog.dismiss();
    		}
		} catch (Exception e) {
		}
    }
    
    @Override
    public void onDestroy() {
    	// The dialog is dismissed before the activity is torn down so it does not outlive its
    	// window.
    	stopProcessDialog();
    	super.onDestroy();
    }
    
    private void loadAmzAd() {
    }

}
