/*
 * Fetches index and stock quotes over HTTP and turns them into Stock and StockQuote lists.
 * Company-id lookups go through getGStockData, which parses the JSON reply with Gson. getStocks,
 * getMarketDataFromWeb, getIndividualDataFromG and formatForNA build on getGStockData, while
 * detail lookups use getGStockDetailsData. getMarketDataFromWeb splits a symbol list: known index
 * symbols are fetched by company id, the rest through Util.getStockDataFromWeb, and the two
 * results are merged. The static mode and isNA values are loaded on first use by fetchModes and
 * shared by every caller.
 */
package mdr.marketspro;

import android.util.Log;

import com.google.mdr.Gson;
import com.google.mdr.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import mdr.marketspro.cid.CIDResult;
import mdr.marketspro.cid.Company;
import mdr.marketspro.cid.Rows;
import mdr.marketspro.gnew.GNewUtil;
import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.Util;
import mdr.util.HTTPUtil;

public class GUtil {

    public static final String GOO_MODE = "G";
    public static final String YH_MODE = "Y";
    public static final String G_DATA_DETAILS ="g_details";
    public static final String G_URL = "http://www.google.com/finance/info?client=ig&q=";
    public static final String G_URL_DETAILS = "http://www.google.com/finance/info?infotype=infoquoteall&q=";
    /**
     * Keyed by exactly the entries of GDOW_CODES_OLD, each mapped to a caret-prefixed symbol of
     * the kind used in YDOW_CODES and the display lists; filled in the static block below.
     */
    public static HashMap<String, String> dow_map = new HashMap<String, String>();
    public static final String DJC_CODE = "INDEXDJX:DJCTR";
    public static final String DJI_CODE = "INDEXDJX:.DJI";
    // Company ids of DJI_CODE and DJC_CODE (see GDOW_CODES), for the company-id source.
    public static final String DJ_GURL = "983582,3985223";
    public static final String G_URL_DETAILS_NEW = "https://finance.google.com/finance?output=json&q=";
    public static final String G_CID_URL = "https://finance.google.com/finance/data?dp=mra&output=json&catid=0-1-2-3-4-5-30-31-33-34&cid=";

    public static final String MODE_URL = "http://modes.example/market_new.jsp";

    static {
        dow_map.put(".DJI","^DJI");
        dow_map.put("DJC","^DJA");
        dow_map.put("DJT","^DJT");
        dow_map.put("DJU","^DJU");
        dow_map.put(".IXIC","^IXIC");
        dow_map.put("SENSEX","^BSESN");
    }

    /**
     * YDOW_CODES and GDOW_CODES are paired by position in chkforDowStks. That loop runs
     * YDOW_CODES.length (four) times, so only the first four entries of GDOW_CODES are reached
     * there.
     */
    public static final String[] YDOW_CODES = {"^DJA","^DJT","^DJU","^BSESN"};
    public static final String[] GDOW_CODES_OLD = {".DJI","DJC","DJT","DJU",".IXIC","SENSEX"};
    public static final String[] GDOW_CODES = {"3985223","11602446","15745237","15173681", "983582","13756934"};
    /**
     * STK_URLS_G, STK_URLS_G_CID and STKS_G are indexed by the same group number (0, 1, 2). Within
     * a group the n-th symbol or id lines up with the n-th "Name:symbol" entry, and the groups
     * hold 8, 4 and 6 entries. Adding or reordering an index needs the same change in all three.
     */
    public static final String[] STK_URLS_G = {
                    "INDEXASX:XJO,INDEXASX:XAO,INDEXNIKKEI:NI225,INDEXCSI:000001,INDEXHANGSENG:HSI,INDEXBOM:SENSEX,INDEXNZE:NZ50G,INDEXTPE:TAIEX",
                    "INDEXEURO:PX1,INDEXDB:DAX,INDEXEURO:AEX,INDEXEURO:BEL20",
                    "INDEXDJX:.DJI,INDEXSP:.INX,INDEXNASDAQ:.IXIC,INDEXNYSEGIS:NYA,INDEXDJX:DJCTR,INDEXTSI:OSPTX"};
    public static final String[] STK_URLS_G_CID = {
            "14240693,10584617,15513676,7521596,13414271,15173681,10240920,9947405",
            "9237947,14199910,15909468,9502087",
            "983582,626307,13756934,2230927,3985223,9291235"};
    public static final String[] AS_STK_G = {"S&P/ASX 200:^AXJO","All Ordinaries:^AORD","Nikkei 225:^N225","Shanghai:000001.SS","Hang Seng:^HSI","BSE Sensex:^BSESN","NZSE 50:^NZ50","Taiwan Weighted:^TWII"};
    public static final String[] EU_STK_G = {"CAC 40:^FCHI","DAX:^GDAXI","AEX General:^AEX","BEL-20:^BFX"};
    public static final String[] US_STK_G = {"Dow Jones:^DJI","S&P 500:^GSPC","Nasdaq:^IXIC","NYSE Composite:^NYA","Dow Composite:^DJA","S&P TSX:^GSPTSE"};
    public static final String[][] STKS_G = {AS_STK_G,EU_STK_G,US_STK_G};

    /**
     * Filled by fetchModes; null means not fetched yet, or, for isNA, that no fetch has yet
     * returned a reply.
     */
    private static String mode = null;
    private static String isNA = null;

    /**
     * Fetches lazily; after fetchModes has run, mode is never null because of its fallback, so
     * later calls return the cached value.
     */
    public static String getMode() {
        if(mode == null) {
            fetchModes();
        }
        return mode;
    }

    /**
     * isNA is only set when the mode URL returns something, so while replies fail, each call
     * repeats the web fetch.
     */
    public static String getDowNAindi() {
        if(isNA == null) {
            fetchModes();
        }
        return isNA;
    }

    /**
     * Expects a reply like "G|Y": the first token becomes mode and the second isNA, and with no
     * second token isNA defaults to YH_MODE. A failed fetch, or any mode other than GOO_MODE or
     * YH_MODE, leaves mode as YH_MODE. mode is overwritten on every call; isNA only when a reply
     * arrives.
     */
    public static void fetchModes() {

        mode = Util.getStringFromWeb(MODE_URL,null);
        Log.i("Gutil","****mode from url:----->"+mode);
        if(mode != null) {
              StringTokenizer st = new StringTokenizer(mode,"|");
              // A reply made only of delimiters, such as "|", yields no tokens, so mode becomes
              // null and falls to the default below.
              mode = st.hasMoreTokens() ? st.nextToken() : null;
              if(st.hasMoreTokens()) {
                  isNA = st.nextToken();
              }else{
                  isNA = YH_MODE;
              }
            Log.i("GUtil","***mode:"+mode + "||isNA:"+isNA);
        }


        if(mode == null || (!GOO_MODE.equals(mode) && !YH_MODE.equals(mode))) {
            mode = YH_MODE; //default request..
        }
    }

    /**
     * i picks a group of STK_URLS_G_CID. Each returned stock takes the display name and symbol
     * from STKS_G[i] at the same position, so the reply must keep the request order and hold no
     * more rows than the group has names. Returns null if the fetch fails.
     */
    public static ArrayList<Stock> getStocks(int i) {

        ArrayList<Stock> stocks = getGStockData(STK_URLS_G_CID[i]);
        String[] stks = STKS_G[i];
        if(stocks != null && stocks.size() > 0) {
            int cnt =0;
            for(Stock s: stocks) {
                StringTokenizer st = new StringTokenizer(stks[cnt++],":");
                s.setStk(st.nextToken());
                s.setGcode(st.nextToken());
            }
        }
        return stocks;
    }

    public static ArrayList<Stock> getGStockData(String cids) {

        return getGStockData(cids,null);
    }

    /**
     * Requests the comma-separated company ids in cids and maps each row of company.related.rows
     * to a Stock. Values 0, 1 and 2 give id, symbol and exchange; 4 to 7 give price, volume,
     * change and percent change; 8 goes to setId and 9 to setCcol. Rows with fewer than ten values
     * or an empty id are dropped. Returns null when there is no reply or no rows, or when the
     * fetch or parse throws.
     */
    public static ArrayList<Stock> getGStockData(String cids,String extraSyms) {

        ArrayList<Stock> cList =  null;

        try{
            String jsonString = Util.getStringFromWeb(G_CID_URL + cids, null);
            if(jsonString != null) {
                Gson gson = new Gson();
                CIDResult cIDResult = gson.fromJson(jsonString,CIDResult.class);
                if(cIDResult != null && cIDResult.getCompany() != null) {
                    Company company = cIDResult.getCompany();
                    if(company.getRelated() != null && company.getRelated().getRows() != null) {
                        Rows[]  rows= company.getRelated().getRows();
                        if(rows.length > 0) {
                            // The list is created as soon as rows exist, so a reply whose rows are
                            // all dropped yields an empty list rather than null.
                            cList = new ArrayList<Stock>();
                            for(int i=0;i<rows.length;i++) {
                                Rows row = rows[i];
                                if(row != null) {
                                    String[] values = row.getValues();
                                    if(values != null && values.length >= 10)
                                    {
                                        Stock s = new Stock();
                                        s.setStkId(values[0]);
                                        s.setStk(values[1]);
                                        s.setE(values[2]);
                                        s.setPrice(values[4]);
                                        s.setVo(values[5]);
                                        s.setC(values[6]);
                                        s.setCp(values[7]);
                                        s.setCcol(values[9]);
                                        s.setId(values[8]);
                                        if(!Util.isNullOrEmpty(s.getStkId())) {
                                            cList.add(s);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }catch(Exception e) {
            Log.e("GUtil", "exception while getGStockData", e);
        }
        return cList;
    }

    /**
     * Strips at most one leading "PREFIX:" taken from the list below; for example, "INDEXSP:.INX"
     * becomes ".INX". Including the colon in the match keeps "NYSE" from matching "NYSEARCA:".
     * replaceFirst takes a regex, and these plain prefixes contain no special characters.
     */
    private static String filterListForExchangePrefix(String str) {

        String exPrefixes[] = new String[]{"INDEXDJX","INDEXNASDAQ","INDEXSP","INDEXRUSSELL","INDEXNYSEGIS","NASDAQ","NYSE","NYSEARCA","NYSEMKT","INDEXCBOE"};
        if(str != null) {
            for(String s : exPrefixes) {
                if(str.startsWith(s+":")) {
                    str = str.replaceFirst(s+":","");
                    break;
                }
            }
        }
        return str;
    }
    /**
     * Only a list of exactly six stocks, the size of the third group, is touched. Position 0 is
     * taken as the Dow and position 4 as the composite, the same places they hold in US_STK_G.
     * Those two are refreshed from the company-id source when isNA equals YH_MODE or the Dow
     * change starts with "N/A". isNA is read directly, so the first condition only applies after
     * fetchModes has run. The list is changed in place and returned.
     */
    public static ArrayList<Stock>  formatForNA(ArrayList<Stock> stocks) {
        if(stocks != null && stocks.size() == 6) {

            Stock dow = stocks.get(0);
            if(YH_MODE.equals(isNA) ||( dow.getChng() != null && dow.getChng().startsWith("N/A"))) {
               ArrayList<Stock> gStocks = getGStockData(DJ_GURL);
                // DJ_GURL asks for two company ids, and the order of the reply is taken as DJI
                // then DJC.
                if(gStocks != null && gStocks.size() == 2) {
                    Stock djiGStock = gStocks.get(0);
                    Stock djcGStock = gStocks.get(1);
                    Stock djc = stocks.get(4);
                    transformStock("INDU",dow,djiGStock);
                    transformStock("^DJA",djc,djcGStock);
                }
            }
        }
        return stocks;
    }


    /**
     * Copies the new quote into oStock in place. The id becomes "exchange:id" and the change "c
     * (cp%)"; for example, c "-12.3" and cp "-0.05" give "-12.3 (-0.05%)". The style is set only
     * for the "chr" colour class and cleared otherwise, so no stale style remains from an earlier
     * value.
     */
    private static Stock transformStock(String gCode,Stock oStock, Stock nStock) {
        oStock.setStkId(nStock.getE()+":"+nStock.getStkId());
        oStock.setPrice(nStock.getPrice());
        oStock.setChng(nStock.getC()+" ("+nStock.getCp()+"%)");
        oStock.setGcode(gCode);
        if("chr".equals(nStock.getCcol())) {
            oStock.setStyle(nStock.getCcol());
        }else{
            oStock.setStyle(null);
        }
        return oStock;
    }

    /**
     * Quotes for the index symbols found by chkforDowStks come from getGStockData, with change
     * text "c - cp%", and the other symbols from the query service. The id quotes are put before
     * the others. If only one side returns data, that side alone is returned; with neither, null.
     */
    public static StockJSONResponse getMarketDataFromWeb(String str) {

        String[] syms = chkforDowStks(str);
        if(!Util.isNullOrEmpty(syms[0])) {

            ArrayList<Stock> stocks = getGStockData(syms[0]);
            ArrayList<StockQuote> quotes = null;
            if(stocks != null && stocks.size() > 0) {
                quotes = new ArrayList<StockQuote>();
                for(Stock s: stocks) {
                    StockQuote sq = new StockQuote(s.getStkId(),s.getStkId(),s.getPrice(),s.getC()+" - "+s.getCp()+"%",s.getLt(),true);
                    quotes.add(sq);
                }
            }
            StockJSONResponse sResp = null;
            // syms[1] is what remains of the input once index symbols are removed; a blank
            // remainder skips the second request.
            if(syms[1] != null && syms[1].trim().length() > 0){
                String sqlStr = "select%20Symbol%2CName%2CLastTradePriceOnly%2CChange_PercentChange%2CErrorIndicationreturnedforsymbolchangedinvalid%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(#C#)";
                sResp = Util.getStockDataFromWeb(syms[1],sqlStr);
            }
            if(sResp != null) {
              ArrayList<StockQuote> tmpQuotes = sResp.getQuotes();
              if(tmpQuotes != null && quotes != null) {
                  tmpQuotes.addAll(0,quotes);
                  sResp.setQuotes(tmpQuotes);
              }
                return sResp;
            }else if(quotes != null) {
                return new StockJSONResponse(quotes);
            }else{
                return sResp;
            }
        }else{
            // No known index symbol was found, so the whole input goes to the query service
            // unchanged.
            String sqlStr = "select%20Symbol%2CName%2CLastTradePriceOnly%2CChange_PercentChange%2CErrorIndicationreturnedforsymbolchangedinvalid%20from%20yahoo.finance.quotes%20where%20symbol%20in%20(#C#)";
            return Util.getStockDataFromWeb(str,sqlStr);
        }
    }

    /**
     * Walks YDOW_CODES and, for each one found by substring match, appends the GDOW_CODES id at
     * the same index plus a comma, then removes that symbol from syms. For example, "^DJT,ABC"
     * gives {"11602446,", the list without ^DJT}. With no match the first element is "". syms must
     * not be null.
     */
    private static String[] chkforDowStks(String syms) {
       String gyStk = "";
        for(int i=0; i< YDOW_CODES.length;i++) {
           if(syms.contains(YDOW_CODES[i])) {
               gyStk +=GDOW_CODES[i]+",";
               syms = Util.removeStockFromStr(syms, YDOW_CODES[i]);
           }
        }
        return new String[] {gyStk,syms};
    }

    /**
     * Maps ind to a group: 2 gives group 0, 1 gives group 1, and any other value group 2. The
     * group's symbols go to GNewUtil.getIndividualDataFromG, and each returned quote gets its name
     * and code from STKS_G by position, so the reply must keep request order. A non-empty list is
     * rewrapped in a new response; otherwise the raw response, possibly null, is returned.
     */
    public static StockJSONResponse getWebDataFromG(int ind) {

        int gInd = 2;
        if(ind == 2) {
            gInd = 0;
        }else if(ind == 1) {
            gInd = 1;
        }
        String gURL = STK_URLS_G[gInd];
        int cnt =0;
        StockJSONResponse sResp = GNewUtil.getIndividualDataFromG(gURL,true);
        ArrayList<StockQuote> sqList = null;
        String[] stks = STKS_G[gInd];
        if(sResp != null) {

            sqList = sResp.getQuotes();
            if(sqList != null && sqList.size() > 0) {
               for(StockQuote sq: sqList) {
                   StringTokenizer st = new StringTokenizer(stks[cnt++],":");
                   sq.setName(st.nextToken());
                   sq.setyCode(st.nextToken());
                   sq.setGcode(true);
               }
            }
        }
        if(sqList != null && !sqList.isEmpty()) {
           return new StockJSONResponse(sqList);
        }
        return sResp;
    }

    public static StockJSONResponse getIndividualDataFromG(String stk) {

        if(stk!=null) { //INDEXDJX:.DJI,INDEXCBOE:VXD
           // Quotes and carets are removed before the string is used as the id list for
           // getGStockData.
           stk = stk.replace("'","").replace("^","");
           stk = stk.replace("&","%26");//resolving the symbol special char 'M&M:NSE',gets problem while getting from url as it is separator for the query
        }
        ArrayList<Stock> stocks = GUtil.getGStockData(stk);
        if(stocks !=null && !stocks.isEmpty()) {
            ArrayList<StockQuote> qList = new ArrayList<StockQuote>();
            for (Stock s : stocks) {
                // A blank or null change or percent becomes "0.00", so c "" and cp null give "0.00
                // - 0.00%".
                String chng = "0.00";
                if(s.getC() != null && !"".equals(s.getC().trim())) {
                    chng = s.getC();
                }
                String perc = "0.00";
                if(s.getCp() != null && !"".equals(s.getCp().trim())) {
                    perc = s.getCp();
                }
                StockQuote sq = new StockQuote(s.getE() + ":" + s.getStkId(), s.getStkId(), s.getPrice(), chng + " - " + perc + "%", s.getLt(), true);
                sq.setyCode(s.getGcode());
                sq.setCid(s.getId());
                qList.add(sq);
            }
            if(!qList.isEmpty()) {
                return new StockJSONResponse(qList);
            }
        }
        // Returns null when no stock comes back, instead of an empty response.
        return null;
    }


    public static StockJSONResponse getIndividualDetailsDataFromG(String stk) {

        if(stk!=null) { //INDEXDJX:.DJI,INDEXCBOE:VXD
            stk = stk.replace("'","").replace("^","");
            stk = stk.replace("&","%26");//resolving the symbol special char 'M&M:NSE',gets problem while getting from url as it is separator for the query
        }
        // Uses the same input cleanup and "0.00" defaults as getIndividualDataFromG, but reads
        // getGStockDetailsData and copies the full set of detail fields into each StockQuote.
        ArrayList<Stock> stocks = getGStockDetailsData(stk);
        if(stocks !=null && !stocks.isEmpty()) {
            ArrayList<StockQuote> qList = new ArrayList<StockQuote>();
            for (Stock s : stocks) {
                String chng = "0.00";
                if(s.getC() != null && !"".equals(s.getC().trim())) {
                    chng = s.getC();
                }
                String perc = "0.00";
                if(s.getCp() != null && !"".equals(s.getCp().trim())) {
                    perc = s.getCp();
                }

                StockQuote sq = new StockQuote(s.getE()+":"+s.getStkId(),s.getStkId(),s.getPrice(),chng+" - "+perc+"%",s.getLt(),true,
                        s.getOp(),s.getPcls_fix(),s.getEo(),s.getDelay(),s.getHi(),s.getLo(),s.getVo(),s.getAvvo(),
                        s.getHi52(), s.getLo52(),s.getMc(),s.getPe(),s.getFwpe(),s.getBeta(),s.getEps(),
                        s.getShares(),s.getInst_own(),s.getName(),s.getType(),s.getDiv(),s.getYld());
                sq.setyCode(s.getGcode());
                sq.setCid(s.getId());
                qList.add(sq);
            }
            if(!qList.isEmpty()) {
                return new StockJSONResponse(qList);
            }
        }
        return null;
    }

    /**
     * Unlike the other builders, it names each quote with getStk rather than the id and keeps the
     * raw change text; stocks must not be null.
     */
    private static ArrayList<StockQuote> ConvertToStockQuote(ArrayList<Stock> stocks) {
        ArrayList<StockQuote> qList = null;
            qList = new ArrayList<StockQuote>();
            for (Stock s : stocks) {
                StockQuote sq = new StockQuote(s.getE()+":"+s.getStkId(),s.getStk(),s.getPrice(),s.getC()+" - "+s.getCp()+"%",s.getLt(),true);
                sq.setyCode(s.getGcode());
                qList.add(sq);
            }
        return qList;
    }

    /**
     * Removes every "//" and every backslash from the reply, not only leading ones, then parses
     * the rest as a JSON array of Stock. Returns null when the fetch gives nothing or when
     * fetching or parsing throws.
     */
    public static ArrayList<Stock> getGStockDetailsData(String stk) {

        ArrayList<Stock> cList = null;
        try{
            String gJson = HTTPUtil.getStringFromWeb(G_URL_DETAILS_NEW + stk, null);
            if (gJson != null) {
                gJson = gJson.replace("//", "");
                gJson = gJson.trim();
                gJson = gJson.replace("\\", "");
                Gson gson = new Gson();
                cList =  gson.fromJson(gJson, new TypeToken<ArrayList<Stock>>(){}.getType());
            }

        }catch(Exception e) {
            Log.e("GUtil", "exception while getGStockData", e);
        }

       return cList;
    }
}
