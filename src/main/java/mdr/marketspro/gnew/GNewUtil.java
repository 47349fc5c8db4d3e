/*
 * Resolves exchange-qualified stock codes through a web autocomplete endpoint and fetches quotes
 * for them from a price-update endpoint, filling gaps with quotes from a second source reached
 * through the Y-code helpers. The main quote path starts in getIndividualDataFromG, which looks up
 * mapped codes in the GNewCodeStore singleton. It then calls fetchResultFromNewG, which batches
 * requests and hands each JSON reply to parseGnewResult. Finally adjustForYQuotes and
 * checkIfFullDataReturned splice fallback quotes back into the requested order. The methods are
 * static and keep no state of their own, and most failures are logged and turned into null or
 * partial results rather than thrown.
 */
package mdr.marketspro.gnew;

import android.util.Log;

import com.google.mdr.Gson;
import com.google.mdr.JsonArray;
import com.google.mdr.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.stock.commons.suggest.SuggestElement;
import mdr.util.HTTPUtil;
import mdr.util.Util;

public class GNewUtil {
    /**
     * The search text is appended after "q=" without encoding here; the HK variant differs only in
     * host and language parameter.
     */
    public static final String GNEW_SEARCH_URL = "https://www.google.com/complete/search?client=finance-immersive&hl=en&gs_rn=64&gs_ri=finance-immersive&pq=finance&cp=8&gs_id=4&xhr=t&q=";
    public static final String GNEW_SEARCH_URL_HK = "https://www.google.com.hk/complete/search?client=finance-immersive&hl=zh-TW&gs_rn=64&gs_ri=finance-immersive&pq=finance&cp=8&gs_id=4&xhr=t&q=";
    /**
     * The "@" in the mids parameter is replaced by pipe-joined codes in fetchResultFromNewG, while
     * the "@" of the currency URL takes the URL-encoded currency string.
     */
    public static final String GNEW_QUOTE_URL = "https://www.google.com/async/finance_wholepage_price_updates?dcr=0&yv=2&dfsl=1&async=mids:@,currencies:,_fmt:jspb";
    public static final String TAG = "GNewUtil";
    public static final String GNEW_CURRENCY_URL = "https://www.google.com/async/finance_wholepage_price_updates?dcr=0&yv=2&dfsl=1&async=currencies:@,_fmt:jspb";

    // limit getting gcode for a single code
    public static String getGNewCode(String code) {
        String retStr = null;
        // Codes without a colon are never searched and yield null.
        if (code != null && code.contains(":")) {
            // The query is the full code followed by an encoded space.
            JsonArray ja = getGnewSearchJson(code + "%20");
            retStr = parseSingleGCodeJSon(code, ja);
        }
        return retStr;
    }


    /**
     * Returns the m field of the first result entry whose decoded object has a non-null m and
     * whose x and t equal the code's exchange and symbol parts, ignoring case; for "XA:ABC", an
     * object with x "xa" and t "abc" matches. Returns null when nothing matches or the array is
     * null or empty.
     */
    public static String parseSingleGCodeJSon(String code, JsonArray ja) {
        if (code != null && code.contains(":")) {
            String retStr = null;
            // Only the first two colon-separated parts are compared; anything after a second colon
            // is ignored.
            String[] codes = code.split(":");
            String ex1 = codes[0];
            String sym1 = codes[1];

            if (ja != null && ja.size() > 0) {
                Gson gSon = new Gson();
                for (int j = 0; j < ja.size(); j++) {
                    JsonArray in_array = (JsonArray) ja.get(j);
                    // Entries with fewer than three elements are skipped; the last element of the
                    // rest is decoded as the result object.
                    if (in_array != null && in_array.size() > 2) {

                            try {
                                GNewSearchObject sObj = gSon.fromJson(in_array.get(in_array.size() - 1), GNewSearchObject.class);
                                if (sObj != null && sObj.getM() != null) {
                                    if (ex1.equalsIgnoreCase(sObj.getX()) && sym1.equalsIgnoreCase(sObj.getT())) {
                                        retStr = sObj.getM();
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                                // A malformed entry is logged and the scan moves on to the next
                                // entry.
                                Log.d(TAG,"exception",ex);
                            }
                        }
                }
            }

            return retStr;
        } else {
            return null;
        }


    }

    /**
     * Same as passing a null region, so the default host is used.
     */
    public static JsonArray getGnewSearchJson(final String search) {
        return getGnewSearchJson(search, null);
    }

    /**
     * Fetches the autocomplete reply, a JSON array, and returns its second element, which holds
     * the result entries. Returns null for an empty search, an empty reply, a reply with fewer
     * than two elements, or a parse failure; only the exact string "hk" switches hosts.
     */
    public static JsonArray getGnewSearchJson(final String search, final String region) {
        JsonArray j_array = null;
        if (!Util.isNullOrEmpty(search)) {
            String searchUrl = GNEW_SEARCH_URL + search;
            if ("hk".equals(region)) {
                searchUrl = GNEW_SEARCH_URL_HK + search;
            }
            String res = HTTPUtil.getStringFromWeb(searchUrl, null);
            if (!Util.isNullOrEmpty(res)) {
                try {
                    Gson gSon = new Gson();
                    JsonArray ja = gSon.fromJson(res, JsonArray.class);
                    if (ja != null && ja.size() >= 2) {
                        j_array = (JsonArray) ja.get(1);
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "Exception in getGnewSearchJson", ex);
                }
            }
        }
        return j_array;
    }

    /**
     * Builds one SuggestElement per result entry from the decoded object's t, nq and x fields,
     * passing x twice and blanks for the other two slots. Returns null when the search is empty or
     * yields no entries, but an empty list when entries exist and every one is skipped.
     */
    public static ArrayList<SuggestElement> getGNewSuggestions(String search, String region) {
        if (!Util.isNullOrEmpty(search)) {
            JsonArray j_array = getGnewSearchJson(search, region);
            if (j_array != null && j_array.size() > 0) {
                ArrayList<SuggestElement> retList = new ArrayList<SuggestElement>();
                Gson gSon = new Gson();
                for (int i = 0; i < j_array.size(); i++) {
                    JsonArray in_array = (JsonArray) j_array.get(i);
                    if (in_array != null && in_array.size() > 2) {
                        try {
                            GNewSearchObject sObj = gSon.fromJson(in_array.get(in_array.size() - 1), GNewSearchObject.class);
                            if (sObj != null)
                                retList.add(new SuggestElement(sObj.getT(), sObj.getNq(), sObj.getX(), "", sObj.getX(), ""));
                        } catch (Exception ex) {
                            Log.d(TAG,"exception",ex);
                        }
                    }
                }
                return retList;

            }
        }
        return null;
    }

    /**
     * Maps a comma-separated code list to the store's individual values joined by "|". For codes
     * with no stored value it appends "##" with their Y codes, then "##" with their input
     * positions. For "A,B,C" with only B unmapped the result is "gA|gC##yB##1". When no code is
     * mapped the result starts with "##", and empty input gives "".
     */
    public static final String getGNewStkString(String str) {
        long t1 = System.currentTimeMillis();
        String newString = "";

        if (!Util.isNullOrEmpty(str)) {
            // Single quotes are stripped before splitting, so a list like "'A','B'" is handled.
            str=str.replace("'","");
            String[] strs = str.split(",");
            // The counter advances for every input code, so recorded positions refer to the
            // original list rather than to the mapped subset.
            int i = 0;
            String yString = "";
            String yIndx="";
            for (String s : strs) {
                String tmp = GNewCodeStore.getInstance().getGNewIndividualValue(s);
                if (!Util.isNullOrEmpty(tmp)) {
                    newString += tmp + "|";
                } else {
                    yString+=mdr.stock.commons.Util.getYCodeforGcode(s)+",";
                    yIndx+=i+",";
                }
                i++;
            }
            // Drops the separator left after the last mapped value.
            if(newString.endsWith("|")){
                newString=newString.substring(0,newString.length()-1);
            }
            if(!Util.isNullOrEmpty(yString)){
                // Both lists lose their trailing comma before being joined with "##".
                newString+="##"+yString.substring(0,yString.length()-1)+"##"+yIndx.subSequence(0,yIndx.length()-1);
            }
        }

        Log.d(TAG, "old:" + str);
        Log.d(TAG, "new:" + newString);
        Log.d(TAG, "Time:" + (System.currentTimeMillis() - t1));
        return newString;

    }

    /**
     * Returns quotes for a comma-separated code list, or null when the input is empty or the store
     * has no mapping for it.
     */
    public static StockJSONResponse getIndividualDataFromG(String str, boolean checkNoneGQuotes) {
        if(!Util.isNullOrEmpty(str)) {
            str=str.replace("'","");
            // From here on the store key and every later symbol comparison use "%26" in place of
            // "&".
            str=str.replace("&","%26");
            Log.d(TAG,"str:"+str);
            String gnewStr=GNewCodeStore.getInstance().getGNewValue(str);

            Log.d(TAG,"gnewStr:"+gnewStr);
            if(!Util.isNullOrEmpty(gnewStr)){
                // The mapped value is split into stored codes, Y codes and positions, the layout
                // getGNewStkString builds; for "##yA##0" the first part is empty.
                String[] gStrs=gnewStr.split("##");
                String gStr=gStrs[0];
                StockJSONResponse gResponse=fetchResultFromNewG(gStr);


                // Fallback quotes are merged only when requested and the positions part exists.
                // The merge also requires that there were no stored codes or that the primary
                // fetch returned quotes, so stored codes with an empty primary fetch skip it.
                if(checkNoneGQuotes && gStrs.length>2){
                    if(Util.isNullOrEmpty(gStr) || (gResponse!=null && gResponse.getQuotes()!=null)){
                        String yStr=gStrs[1];
                        String yIndx=gStrs[2];
                        Log.d(TAG,"yString:"+yStr);
                        Log.d(TAG,"yIndx:"+yIndx);
                        gResponse=adjustForYQuotes(gResponse,yStr,yIndx);
                    }
                }
                // The merged result is still checked against the full requested list, which can
                // pull in more fallback quotes.
                return checkIfFullDataReturned(gResponse,str);
            }
        }
        return null;
    }

    /**
     * Fetches quotes for the comma-separated Y codes and splices them into the primary list at the
     * recorded positions. If the primary response has no quotes, the fallback response replaces it
     * outright, and if the fallback yields nothing gResponse is returned as it came. Example:
     * primary [gA, gC], yStr "yB", yIndx "1" gives [gA, yB, gC].
     */
    public static StockJSONResponse adjustForYQuotes(StockJSONResponse gResponse, String yStr, String yIndx){
        StockJSONResponse newResponse=mdr.stock.commons.Util.getStockDataFromWeb(yStr);
        if(newResponse!=null && newResponse.getQuotes()!=null){
            if(gResponse==null || gResponse.getQuotes()==null) gResponse=newResponse;
            else{
                ArrayList<StockQuote> gList=gResponse.getQuotes();
                ArrayList<StockQuote> newList=newResponse.getQuotes();
                if(newList !=null && newList.size()>0){
                    // Each Y code, with "%26" turned back into "&", maps to its original position;
                    // entries whose index fails to parse or has no code are dropped silently.
                    Map<String,Integer> qseq = new HashMap<String, Integer>();
                    String[] sCodes=yStr.split(",");
                    String[] indexes=yIndx.split(",");
                    for(int i=0;i<indexes.length;i++){
                        try {
                            qseq.put(sCodes[i].replace("%26","&"),Integer.parseInt(indexes[i]));
                        }catch (Exception ex){

                        }
                    }
                    // Order matters: with primary [gA, gD] and B at 1, C at 2, inserting B then C
                    // gives [gA, B, C, gD]. If C comes first, 2 is not below size 2, so C is
                    // appended and the result is [gA, B, gD, C].
                    for(StockQuote q:newList){
                        // The lookup is exact and case-sensitive, so a quote whose symbol differs
                        // from its Y code is appended at the end.
                        if(qseq.containsKey(q.getSymbol())){
                            int index=qseq.get(q.getSymbol());
                            if(index< gList.size()) {
                                gList.add(index, q);
                                continue;
                            }

                        }
                            gList.add(q);

                    }
                }
            }
        }
        return gResponse;
    }

    /**
     * When fewer quotes than requested codes came back, works out which codes are missing and
     * fetches them through adjustForYQuotes. A null or empty response is returned unchanged with
     * no fallback, and an equal count is never checked symbol by symbol.
     */
    public static StockJSONResponse checkIfFullDataReturned(StockJSONResponse gResponse, String actStr){
        long st=System.currentTimeMillis();
        if(gResponse!=null){
            ArrayList<StockQuote> gList=gResponse.getQuotes();
            if(gList!=null && gList.size()>0){
                actStr=actStr.replace("'","");
                String[] allCodes=actStr.split(",");
                if(allCodes.length>gList.size()){
                    Log.d(TAG,"some quotes missing filter check required");
                    String yCodes="";
                    String indexes="";
                    // Each code's position is recorded so a missing quote can return to its
                    // requested slot.
                    for(int i=0;i<allCodes.length;i++) {
                        String code=allCodes[i];
                        String yStr=mdr.stock.commons.Util.getYCodeforGcode(code);
                        boolean found=false;
                        for(StockQuote quote:gList){
                            // A quote counts as present if its symbol matches either the requested
                            // code or its Y equivalent, ignoring case and the "%26" encoding of "&".
                            if(code.replace("%26","&").equalsIgnoreCase(quote.getSymbol()) ||  yStr.replace("%26","&").equalsIgnoreCase(quote.getSymbol())){
                                found=true;
                                break;
                            }
                        }

                        if(!found){
                            Log.d(TAG,"Not found for: "+code);
                            yCodes+=yStr+",";
                            indexes+=i+",";
                        }
                    }
                    if(!Util.isNullOrEmpty(yCodes)){
                        Log.d(TAG,"Y str and indx for missing stocks-"+yCodes+"##"+indexes);
                        gResponse=adjustForYQuotes(gResponse,yCodes,indexes);
                    }

                }
            }
        }
        Log.d("PerfData", "checkIfFullDataReturned time - " +(System.currentTimeMillis()-st) );

        return gResponse;


    }


    /**
     * Splits the pipe-joined codes into chunks of at most 49, requests each chunk separately and
     * concatenates the parsed quotes in chunk order. Returns null if no chunk yields a quote.
     */
    public static StockJSONResponse fetchResultFromNewG(String gnewStr) {
        StockJSONResponse retStocks = null;

        if (!Util.isNullOrEmpty(gnewStr)) {
            String[] splitCodes = gnewStr.split("\\|");
            final int chunkSize = 49;

            ArrayList<StockQuote> stockList = null;

            // The loop runs one more time than this count: 100 codes give [0,49), [49,98) and
            // [98,100), while 98 codes give a third pass over the empty range [98,98).
            final int numOfChunks = splitCodes.length / chunkSize;

            for (int nIx = 0; nIx <= numOfChunks; nIx++) {

                int start = nIx * chunkSize;
                int end = start + chunkSize;
                if (end > splitCodes.length) {
                    end = splitCodes.length;
                }
                String[] s = Arrays.copyOfRange(splitCodes, start, end);
                String codes = Util.arrayToString(s, "|");
                Log.d(TAG, "fetchResultFromNewG: gnewStr - " + codes);
                // Skips a chunk that joins to an empty string, such as that empty trailing range.
                if (!Util.isNullOrEmpty(codes)) {
                    String tempUrl = GNEW_QUOTE_URL.replace("@", codes);
                    String tempResponse = HTTPUtil.getStringFromWeb(tempUrl, null);
                    if (!Util.isNullOrEmpty(tempResponse)) {
                        ArrayList<StockQuote> chunkList= parseGnewResult(tempResponse);
                        // A failed or empty chunk is skipped while other chunks still contribute,
                        // so the result can be partial.
                        if(chunkList!=null && !chunkList.isEmpty()){
                            if(stockList==null )
                                stockList=chunkList;
                            else
                                stockList.addAll(chunkList);
                        }
                    }

                }

            }
            if(stockList!=null && !stockList.isEmpty()){
                retStocks=new StockJSONResponse(stockList);
            }

        }
        return retStocks;
    }

    /**
     * Reads a price-update reply by stripping the four-character ")]}'" prefix if present and
     * taking the first array under "PriceUpdate". It builds one StockQuote per entry from that
     * entry's first array, using element 3 and fields 2, 4, 5, 6 and 8 of element 17. Any
     * exception ends parsing with a log entry: quotes built before it are still returned, while a
     * failure before the loop returns null.
     */
    public static ArrayList<StockQuote> parseGnewResult(String json) {
        JsonArray ar = null;
        ArrayList<StockQuote> retQuotes=null;


        try {
            //check if need to remove ")]}'"
            String str=json;
            if(json.startsWith(")]}'")){
                str=json.substring(4);
            }
            Log.d(TAG,"str:"+str);
            Gson gSon = new Gson();
            JsonObject j_obj = gSon.fromJson(str, JsonObject.class);
            ar = j_obj.getAsJsonArray("PriceUpdate").get(0).getAsJsonArray();
            Log.d(TAG,"ar:"+ar+"-size"+ar.size());
            if(ar!=null && ar.size()>0) {
                retQuotes=new ArrayList<StockQuote>();
                for(int indx=0;indx<ar.size();indx++){
                    JsonArray priceArray=ar.get(indx).getAsJsonArray().get(0).getAsJsonArray();
                    // Entries with four or fewer elements are skipped; a longer entry without
                    // element 17 throws and ends the loop.
                    if(priceArray.size()>3){
                        priceArray.get(1).getAsString();
                        String exch = priceArray.get(3).getAsString();
                        JsonArray qFull = priceArray.get(17).getAsJsonArray();
                        if(qFull!=null && qFull.size()>10 ){
                            // The first argument joins element 3 and field 2 with a colon, and
                            // fields 5 and 6 are joined with " - ".
                            StockQuote q = new StockQuote(exch+":"+qFull.get(2).getAsString(),qFull.get(2).getAsString(),
                                    qFull.get(4).getAsString(),
                                    qFull.get(5).getAsString()+ " - "+qFull.get(6).getAsString(),
                                    qFull.get(8).getAsString(),
                                    true);
                            retQuotes.add(q);

                        }

                    }
                }



            }
        } catch (Exception e) {
                Log.e(TAG, "Error Parsing Json:",e);
        }

        return retQuotes;

    }

    /**
     * Converts a Y-style currency string with GNewCurrencyMapUtil, URL-encodes it as UTF-8 into
     * the "@" of the currency URL and returns the raw reply text without parsing. Returns null
     * when the mapping is empty.
     */
    public static String fetchCurrResultWebGNew(String currStringY) throws UnsupportedEncodingException {
        String response=null;
        String cUrl=null;
        Log.d(TAG,"currStringY-"+currStringY);
        String currStringG=GNewCurrencyMapUtil.getGCurrString(currStringY);
        Log.d(TAG,"currStringG-"+currStringG);

        if(!Util.isNullOrEmpty(currStringG)){
            String encdString=URLEncoder.encode(currStringG,"UTF-8");
            cUrl=GNEW_CURRENCY_URL.replace("@",encdString);
            Log.d(TAG,"curr url-"+cUrl);
            response=HTTPUtil.getStringFromWeb(cUrl,null);

        }


        return response;
    }


}
