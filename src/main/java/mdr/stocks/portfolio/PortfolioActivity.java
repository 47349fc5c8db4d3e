/*
 * Hosts the fund portfolio fragment with an options menu and, outside pro builds, a banner ad. A
 * pro build is recognised by a package name ending in "pro". Refresh, remove, search and settings menu items
 * are forwarded to MFPortfolioFragment while it is attached. Lifecycle callbacks are passed on to
 * the ad controller whenever one was created.
 */
package mdr.stocks.portfolio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import mdr.commons.ad.AdController;
import mdr.commons.ad.StaticData;
import mdr.commons.cofig.RemoteConfigUtil;
import mdr.stock.commons.Constants;
import mdr.stock.commons.R;
import mdr.stock.commons.Util;
import mdr.stocks.portfolio.fragments.MFPortfolioFragment;

public class PortfolioActivity extends Activity implements Constants
{
	MenuItem goProMenu;
	private AdController ad;
	protected boolean isPro = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portfolio_main);
		
		if(getPackageName().endsWith("pro"))
			isPro= true; 
		
		// The ad loads only when not pro, remote config enables ads and the user is not ad-free;
		// an empty remote banner id falls back to the resource. Any exception is swallowed, so
		// failed ad setup never stops the screen from opening.
		try {
			if(!isPro && RemoteConfigUtil.isAd()){
				String bannerId = RemoteConfigUtil.getBannerId();
				if(Util.isNullOrEmpty(bannerId)){
					bannerId = getString(R.string.adid_portfolio);
				}
				LinearLayout adParent = (LinearLayout) findViewById(R.id.ad);
				if (adParent != null) {
					if (!StaticData.isAdFree(PortfolioActivity.this)) {
						ad = new AdController(PortfolioActivity.this, bannerId, null, adParent);
						ad.loadAd();
					}
				}
			}
		} catch (Exception e) {}
	}

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.portfolio_menu, menu);
		
        goProMenu = menu.findItem(R.id.menu_stockspro);
		if(goProMenu != null){
			if(isPro)
				goProMenu.setVisible(false);
		}
		
		return(super.onCreateOptionsMenu(menu));
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The fragment is looked up on each selection; when it is missing or detached, only the
		// exit, upgrade and default handling apply.
		MFPortfolioFragment mfPortfolio = (MFPortfolioFragment) getFragmentManager().findFragmentById(R.id.portfolio_f);
		
		int itemId = item.getItemId();
		
		if (mfPortfolio != null && !mfPortfolio.isDetached()) {
			if (itemId == R.id.menu_refresh) {
				mfPortfolio.refresh();
				return true;
			} else if (itemId == R.id.menu_remove) {
				mfPortfolio.remove();
				return true;
			} else if (itemId == R.id.menu_search) {
				mfPortfolio.add();
				return true;
			} else if (itemId == R.id.menu_settings) {
				mfPortfolio.settings();
				return true;
			}
		}
		if (itemId == R.id.menu_exit) {
			PortfolioActivity.this.finish();
			return true;
		}
		// The isPro check keeps the upgrade dialog from opening in pro builds even if the item is
		// selected.
		if(!isPro && itemId == R.id.menu_stockspro) {
			goPro();
			return true;
		}
		return(super.onOptionsItemSelected(item));
	}
	
	public void goPro(){
		Util.displayUpgradeDialog(this, 0);
	}
	
	@Override
	public void onDestroy(){
    	Log.d("**TAG***", "StockListTab:onDestroy");
    	// ad stays null when no ad was set up, so each lifecycle forward checks it.
    	if(ad!=null) {
    		ad.destroy();
    	}
    	super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if(ad!=null){
			ad.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(ad!=null){
			ad.resume();
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		if(ad!=null){
			ad.start();
		}
	}
	
	@Override
	public void onStop(){
		if(ad!=null){
			ad.stop();
		}
		super.onStop();
	}
}
