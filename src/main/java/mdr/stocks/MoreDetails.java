/*
 * Shows a detail screen for the stock symbol passed in the launching intent, with an optional
 * banner ad. onCreate reads the symbol and name, picks an ad unit id, inflates the layout, starts
 * the ad and then calls loadDetails, which runs StockTask. The task shows a progress dialog on the
 * UI thread and fetches a quote in the background from one of two sources. It then writes the
 * first returned quote into the layout's text views and always dismisses the dialog. The refresh
 * menu item repeats loadDetails, and the lifecycle callbacks forward pause, resume and destroy to
 * the ad.
 */
package mdr.stocks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import mdr.commons.ad.AdController;
import mdr.commons.cofig.RemoteConfigUtil;
import mdr.marketspro.GUtil;
import mdr.stock.commons.R;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.Util;
import mdr.util.HTTPUtil;

public class MoreDetails extends Activity
{
    /**
     * Created only when ads are enabled, so every lifecycle callback null-checks it before use.
     */
    private AdController ad;
    private String ad_id;
    LinearLayout adLayout;
    /**
     * True when the package name ends in pro; such builds never create an ad.
     */
    private boolean isPro = false;
    /**
     * The one progress dialog shared by every StockTask run; it is replaced only when none is
     * currently showing.
     */
    private ProgressDialog det_proDialog = null;
    /**
     * Display name for the action bar title, taken from the intent, or from the first quote when
     * the intent gave none.
     */
    private String stk_name = null;
    private String symbl = null;
    /**
     * The symbol actually queried, a copy of symbl; it stays null without an intent, and then
     * loadDetails does nothing.
     */
    private String stkString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
        {
            symbl = intent.getStringExtra("stk_symbol");
            stk_name = intent.getStringExtra("stk_name");
            // Ad unit id fallback chain: the remote full-detail id, else the full-details resource
            // string; only if that is empty, the intent's ad_id extra; and if that is also empty,
            // the remote detail id, else the details resource string.
            ad_id = Util.isNullOrEmpty(RemoteConfigUtil.getFullDetailId()) ? getString(R.string.adid_stkfulldetails) : RemoteConfigUtil.getFullDetailId();
            if (mdr.util.Util.isNullOrEmpty(ad_id))
            {
                ad_id = intent.getStringExtra("ad_id");
                if (Util.isNullOrEmpty(ad_id))
                {
                    ad_id = Util.isNullOrEmpty(RemoteConfigUtil.getDetailId()) ? getString(R.string.adid_stkdetails) : RemoteConfigUtil.getDetailId();
                }
            }
            Log.d("RemoteConfig", "full_details_id: " + ad_id);
            stkString = symbl;

        }
        setContentView(R.layout.more_details);
        if (getPackageName().endsWith("pro"))
        {
            isPro = true;
        }
        getActionBar().setDisplayUseLogoEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);

        // Any failure while setting up the ad is swallowed, so the stock details below still load.
        try
        {
            // An ad needs all three conditions (not a pro build, no ad-free status, ads switched
            // on in remote config), and the layout must also contain the ad container.
            if (!isPro && !mdr.commons.ad.StaticData.isAdFree(this) && RemoteConfigUtil.isAd())
            {
                adLayout = (LinearLayout) findViewById(R.id.ad);
                if (adLayout != null)
                {
                    ad = new AdController(this, ad_id, null, adLayout);
                    ad.loadAd();
                }
            }
        }
        catch (Exception ex)
        {

        }

        // Runs after setContentView because the task later looks up views in this layout.
        loadDetails();
    }

    /**
     * A null or blank symbol starts no request. Every call starts a new StockTask, so repeated
     * refreshes can overlap.
     */
    private void loadDetails()
    {
        if (stkString != null && stkString.trim().length() > 0)
        {
            new StockTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Refresh reruns loadDetails and back closes the screen; any other item goes to the
        // default handler.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh)
        {
            loadDetails();
            return true;
        }
        else if (itemId == R.id.menu_back)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProcessDialog()
    {
        // Reuses a visible dialog instead of stacking a second one when another task starts before
        // the first finishes.
        if (det_proDialog == null || !det_proDialog.isShowing())
        {
            det_proDialog = ProgressDialog.show(this, "", "Loading details...", true);
        }
    }

    private void stopProcessDialog()
    {
        // Any exception from dismissing is printed and not rethrown, so onDestroy and
        // onPostExecute carry on after this call.
        try
        {
            if (det_proDialog != null && det_proDialog.isShowing())
            {
                det_proDialog.dismiss();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        if (ad != null)
        {
            ad.destroy();
        }
        // Dismissing here keeps the dialog from outliving the activity's window.
        stopProcessDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // The ad is paused before the activity pauses, and onResume resumes it only after the
        // activity has resumed.
        if (ad != null)
        {
            ad.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (ad != null)
        {
            ad.resume();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Takes no parameters: the symbol is read from the enclosing activity's stkString, and the
     * result is a StockJSONResponse or null.
     */
    private class StockTask extends AsyncTask<String, Void, StockJSONResponse>
    {
        @Override
        protected void onPreExecute()
        {
            showProcessDialog();
        }

        @Override
        protected StockJSONResponse doInBackground(String... params)
        {
            // With no connection, no request is made and a response constructed with true is
            // returned in its place.
            if (!Util.isOnline(MoreDetails.this))
            {
                return new StockJSONResponse(true);
            }
            StockJSONResponse jsonResponse = null;
            if (stkString != null)
            {
                // HTTPUtil.isCID selects the source: GUtil takes the symbol as is, while the other
                // path converts it with getYStringForGString and passes a field-list query, with
                // its #C# marker unchanged, to getStockDataFromWeb.
                if (HTTPUtil.isCID())
                {
                    jsonResponse = GUtil.getIndividualDetailsDataFromG(stkString);
                }
                else
                {
                    String yversion = Util.getYStringForGString(stkString);
                    // A null conversion leaves jsonResponse null, so onPostExecute updates nothing
                    // and only closes the dialog.
                    if (yversion != null)
                    {
                        jsonResponse = Util.getStockDataFromWeb(yversion,
                                "select Ask,Bid,Symbol,Name,LastTradePriceOnly,Change_PercentChange,LastTradeDate,LastTradeTime,ErrorIndicationreturnedforsymbolchangedinvalid,DaysRange,DaysRangeRealtime,Open,PreviousClose,YearRange,StockExchange from yahoo.finance.quotes where symbol in (#C#)");
                    }
                }
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(StockJSONResponse response)
        {
            try
            {
                // An error response shows the error dialog and leaves the fields as they were; a
                // null or empty response changes nothing.
                if (response != null && response.isError())
                {
                    Util.showErrorDialog(null, MoreDetails.this);
                }
                else if (response != null && response.getQuotes() != null && response.getQuotes().size() > 0)
                {
                    // Only the first quote is shown, even if more were returned.
                    StockQuote stkObj = response.getQuotes().get(0);
                    // A name from the intent wins; once filled from the quote, it is kept for
                    // later refreshes.
                    if (stk_name == null)
                    {
                        stk_name = stkObj.getName();
                    }
                    // Date and time are joined by one space; a null part appears as the text null
                    // through string concatenation.
                    String lastTrade = stkObj.getLastTradeDate() + " " + stkObj.getLastTradeTime();
                    getActionBar().setTitle(stk_name);
                    ((TextView) findViewById(R.id.stkValue)).setText(stkObj.getLastTradePriceOnly());
                    // Unlike the fields below, stkValue and stkChange are used without null
                    // checks, so the layout must contain both.
                    TextView chgTV = (TextView) findViewById(R.id.stkChange);
                    // A negative change is red; any other takes back the layout's colour, which
                    // the price beside it keeps.
                    if (stkObj.isNegative())
                    {
                        chgTV.setTextColor(Color.RED);
                    }
                    else
                    {
                        chgTV.setTextColor(((TextView) findViewById(R.id.stkValue)).getTextColors());
                    }
                    chgTV.setText(stkObj.getChange());
                    // Each remaining field is written only when its view exists, so a layout can
                    // omit any of them.
                    TextView preCloseTV = (TextView) findViewById(R.id.prevCloseVal);
                    if (preCloseTV != null)
                    {
                        preCloseTV.setText(stkObj.getPreviousClose());
                    }
                    TextView openTV = (TextView) findViewById(R.id.openVal);
                    if (openTV != null)
                    {
                        openTV.setText(stkObj.getOpen());
                    }
                    TextView hi52Tv = (TextView) findViewById(R.id.high52wkVal);
                    if (hi52Tv != null)
                    {
                        hi52Tv.setText(stkObj.getHi52());
                    }
                    TextView lo52Tv = (TextView) findViewById(R.id.low52wkVal);
                    if (lo52Tv != null)
                    {
                        lo52Tv.setText(stkObj.getLo52());
                    }
                    TextView lastTradeTV = (TextView) findViewById(R.id.lastTrdTimeVal);
                    if (lastTradeTV != null)
                    {
                        lastTradeTV.setText(lastTrade);
                    }
                    TextView exchTV = (TextView) findViewById(R.id.exchngVal);
                    if (exchTV != null)
                    {
                        exchTV.setText(stkObj.getStockExchange());
                    }
                    TextView dayHiTV = (TextView) findViewById(R.id.dayHighVal);
                    if (dayHiTV != null)
                    {
                        dayHiTV.setText(stkObj.getHi());
                    }
                    TextView dayLoTV = (TextView) findViewById(R.id.dayLowVal);
                    if (dayLoTV != null)
                    {
                        dayLoTV.setText(stkObj.getLo());
                    }
                    TextView volTV = (TextView) findViewById(R.id.volVal);
                    if (volTV != null)
                    {
                        volTV.setText(stkObj.getVo());
                    }
                    TextView avvolTV = (TextView) findViewById(R.id.avvoVal);
                    if (avvolTV != null)
                    {
                        avvolTV.setText(stkObj.getAvvo());
                    }
                    TextView mcTV = (TextView) findViewById(R.id.mcVal);
                    if (mcTV != null)
                    {
                        mcTV.setText(stkObj.getMc());
                    }
                    TextView peTV = (TextView) findViewById(R.id.peVal);
                    if (peTV != null)
                    {
                        peTV.setText(stkObj.getPe());
                    }
                    TextView epsTV = (TextView) findViewById(R.id.epsVal);
                    if (epsTV != null)
                    {
                        epsTV.setText(stkObj.getEps());
                    }
                    TextView betaTV = (TextView) findViewById(R.id.betaVal);
                    if (betaTV != null)
                    {
                        betaTV.setText(stkObj.getBeta());
                    }
                    TextView sharesTV = (TextView) findViewById(R.id.sharesVal);
                    if (sharesTV != null)
                    {
                        sharesTV.setText(stkObj.getShares());
                    }
                    TextView instOTV = (TextView) findViewById(R.id.instOVal);
                    if (instOTV != null)
                    {
                        instOTV.setText(stkObj.getInst_own());
                    }
                    TextView divTV = (TextView) findViewById(R.id.divVal);
                    if (divTV != null)
                    {
                        divTV.setText(stkObj.getDiv());
                    }
                    TextView yldTV = (TextView) findViewById(R.id.yldVal);
                    if (yldTV != null)
                    {
                        yldTV.setText(stkObj.getYld());
                    }
                }
            }
            finally
            {
                // Runs even if a view update throws, so the dialog is always dismissed.
                stopProcessDialog();
            }
        }
    }

}
