/*
 * Fetches price history for a symbol from the Yahoo Finance chart endpoint and renders it as an
 * MPAndroidChart line chart. getYChartData looks up a range key in CONFIG_MAP, builds the request
 * URL, and passes the response body with that key's date pattern to parseJson. parseJson turns the
 * JSON into a YChartData holding timestamps, price strings, the pattern and the exchange time
 * zone. generateYChart then builds a LineChart view from that YChartData, formatting x labels with
 * the pattern in the exchange's zone. Each method is static and returns null when its input is
 * null or unusable.
 */
package mdr.stock.commons.chart;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.mdr.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import mdr.stock.commons.chart.model.Chart;
import mdr.stock.commons.chart.model.Result;
import mdr.stock.commons.chart.model.YChartData;
import mdr.stock.commons.chart.model.YResponse;
import mdr.util.HTTPUtil;

public class YChartService {

    public static final String TAG = "YChartService";
    private static final float X_GAP_PERCENT = 0.00f;
    /**
     * getYChartData fills the <SYMBL>, <RANGE> and <INTERVAL> placeholders with the symbol as
     * given and with the first two fields of a CONFIG_MAP entry.
     */
    public static final String Y_CHART_URL = "https://partner-query.finance.yahoo.com/v8/finance/chart/<SYMBL>?range=<RANGE>&includePrePost=false&interval=<INTERVAL>&corsDomain=finance.yahoo.com";
    private static final int X_LBL_COUNT = 5;

    /**
     * Maps each accepted range key to three semicolon-separated fields, and getYChartData reads
     * all three. An entry with fewer fields would make its nextToken calls throw. The keys _1d and
     * _5d repeat the settings of 1d and 5d. The map is static and mutable, so every caller shares
     * it.
     */
    static Map<String, String> CONFIG_MAP = new HashMap<String, String>();
    static {
        // range;interval;date format
        CONFIG_MAP.put("_1d", "1d;2m;HH:mm");
        CONFIG_MAP.put("_5d", "5d;1d;d-MMM");

        CONFIG_MAP.put("1d", "1d;2m;HH:mm");
        CONFIG_MAP.put("5d", "5d;1d;d-MMM");
        // 1m and 1mo both request one month, but 1m asks for hourly points and 1mo for daily
        // points.
        CONFIG_MAP.put("1m", "1mo;1h;d-MMM");
        CONFIG_MAP.put("1mo", "1mo;1d;d-MMM");
        CONFIG_MAP.put("2m", "2mo;1h;d-MMM");
        CONFIG_MAP.put("3m", "3mo;1d;d-MMM");
        CONFIG_MAP.put("6m", "6mo;1wk;d-MMM");
        CONFIG_MAP.put("1y", "1y;1wk;MMM-yy");
        CONFIG_MAP.put("2y", "2y;1wk;MMM-yy");
        CONFIG_MAP.put("3y", "3y;1wk;MMM-yy");
        CONFIG_MAP.put("5y", "5y;1mo;MMM-yy");
        CONFIG_MAP.put("max", "max;3mo;MMM-yy");
    }

    /**
     * Returns null when either argument is null, when range is not a CONFIG_MAP key, or when the
     * HTTP call returns null. For example, range 6m gives apiRange 6mo, interval 1wk and label
     * pattern d-MMM.
     */
    public static YChartData getYChartData(String symbl, String range) {
        YChartData res = null;
        if (symbl != null && range != null) {
            if (CONFIG_MAP.containsKey(range)) {
                String cfgStr = CONFIG_MAP.get(range);
                StringTokenizer st = new StringTokenizer(cfgStr, ";");
                String apiRange = st.nextToken();
                String interval = st.nextToken();
                String dateFormat = st.nextToken();
                String fullUrl = Y_CHART_URL.replace("<SYMBL>", symbl).replace("<RANGE>", apiRange).replace("<INTERVAL>", interval);
                String response = HTTPUtil.getStringFromWeb(fullUrl, null);
                if (response != null) {
                    res = parseJson(response, dateFormat);
                }
            }
        }
        return res;
    }

    /**
     * Only the first element of the chart result array is read, and its timestamps, indicators and
     * prices must all be present or null is returned. The time zone is optional and stays null
     * when meta is absent. Any exception from Gson or the getters is logged at warning level and
     * also yields null.
     */
    public static YChartData parseJson(String jsonStr, String format) {
        YChartData res = null;
        if (jsonStr != null) {
            try {
                Gson gson = new Gson();
                YResponse chartResponse = gson.fromJson(jsonStr, YResponse.class);
                if (chartResponse != null && chartResponse.getChart() != null) {
                    Chart ch = chartResponse.getChart();
                    if (ch.getResult() != null && ch.getResult().length > 0) {
                        Result r = ch.getResult()[0];
                        if (r.getTimestamp() != null && r.getIndicators() != null && r.getIndicators().getPrices() != null) {
                            long[] timestamp = r.getTimestamp();
                            String[] prices = r.getIndicators().getPrices();
                            String tZone = null;
                            if (r.getMeta() != null) {
                                tZone = r.getMeta().getExchangeTimezoneName();
                            }
                            res = new YChartData(timestamp, prices, format, tZone);
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "Exception while parsing:", e);
            }
        }
        return res;
    }

    /**
     * Returns null for null data. Otherwise it returns a LineChart that fills its parent, with
     * white text and lines on the bottom x axis and the left y axis, the right axis hidden, and a
     * 500 ms animation on both axes.
     */
    public static View generateYChart(YChartData chartData, Activity activity) {
        View v = null;
        if (chartData != null) {

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LineChart lineChart = new LineChart(activity);
            v = lineChart;

            lineChart.setLayoutParams(lParams);

            lineChart.setTouchEnabled(true);
            lineChart.animateXY(500, 500);
            lineChart.setDescription("");

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setAxisLineColor(Color.WHITE);

            YAxis yAxis = lineChart.getAxisLeft();
            yAxis.setTextColor(Color.WHITE);
            yAxis.setAxisLineColor(Color.WHITE);
            // Asks for six y labels without forcing the count, and the 0.02 granularity keeps
            // labels at least 0.02 apart when zoomed in.
            yAxis.setLabelCount(6, false);
            yAxis.setGranularity(0.02f);
            yAxis.setGranularityEnabled(true);

            lineChart.getAxisRight().setEnabled(false);

            long[] times = chartData.getTimes();
            String[] prices = chartData.getPrices();

            String dtFormat = chartData.getFormat();
            String tZone = chartData.gettZone();

            // SimpleDateFormat uses the device's default zone until the exchange zone is set
            // below.
            DateFormat df = new SimpleDateFormat(dtFormat);

            if (tZone != null) {
                // TimeZone.getTimeZone returns GMT for an unknown ID rather than null, so an
                // unrecognised zone name formats labels in GMT.
                TimeZone timeZone = TimeZone.getTimeZone(tZone);
                if (timeZone != null) {
                    df.setTimeZone(timeZone);
                }
            }

            // Only indices present in both arrays are plotted; with 80 timestamps and 78 prices,
            // length is 78.
            int length = times.length >= prices.length ? prices.length : times.length;

            ArrayList<String> xValues = new ArrayList<String>();
            ArrayList<Entry> yValues = new ArrayList<Entry>();

            // Null or unparsable prices are skipped; each kept Entry takes the index of its own
            // label in xValues, so points and labels stay paired.
            for (int i = 0; i < length; i++) {
                if (prices[i] != null) {
                    try {
                        float price = Float.parseFloat(prices[i]);

                        // Timestamps are Unix seconds, and multiplying by 1000 gives the
                        // milliseconds that Date expects.
                        Date d = new Date(times[i] * 1000);
                        // xValues.size(), read before the label is added, equals the index the
                        // label is about to take.
                        yValues.add(new Entry(price, xValues.size()));

                        xValues.add(df.format(d));
                    } catch (Exception e) {
                        Log.d(TAG, "Error parsing:", e);
                    }

                }
            }

            // The data set has an empty label. It draws a filled area under the line and hides
            // per-point values and circles.
            LineDataSet dataSet = new LineDataSet(yValues, "");
            dataSet.setDrawFilled(true);
            dataSet.setDrawValues(false);
            dataSet.setHighlightEnabled(true);
            dataSet.setDrawCircles(false);

            LineData data = new LineData(xValues, dataSet);
            data.setHighlightEnabled(true);

            lineChart.setData(data);
        }

        return v;
    }


}
