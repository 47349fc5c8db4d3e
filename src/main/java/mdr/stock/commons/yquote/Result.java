/*
 * Carries one quote record as a plain mutable holder: identity and exchange names are kept as
 * strings, and every price, volume, time, range and ratio value is kept as a FormatObject
 * reference. Nothing is computed or checked here; a reader gets back exactly the reference a
 * writer last stored, and every field stays null until its setter runs, since no constructor sets
 * any.
 */
package mdr.stock.commons.yquote;

/**
 * Holds one quote entry with plain string identity fields and numeric fields wrapped in
 * FormatObject. A wrapped field is null when the answer lacks it, so callers must check for null
 * before reading through it.
 */
public class Result {
    /**
     * Identity fields are stored as raw strings, and nothing requires them to be non-null or
     * non-empty, so a record may carry only some of them.
     */
    private String symbol;
    private String longName;
    private String shortName;

    /**
     * Current-session values follow. Each is a whole FormatObject rather than a number, so any
     * numeric reading happens through that object and not in this class.
     */
    private FormatObject regularMarketPrice;
    private FormatObject regularMarketChange;
    private FormatObject regularMarketChangePercent;
    private FormatObject regularMarketDayLow;
    private FormatObject regularMarketDayHigh;
    private FormatObject regularMarketVolume;
    private FormatObject regularMarketTime;
    private FormatObject regularMarketOpen;
    private FormatObject regularMarketPreviousClose;
    /**
     * The fifty-two-week high and low are kept apart from fiftyTwoWeekRange below, and nothing
     * here keeps the three consistent with each other.
     */
    private FormatObject fiftyTwoWeekHigh;
    private FormatObject fiftyTwoWeekLow;
    /**
     * Exchange identity is two independent strings placed between the wrapped values; setting one
     * never fills in the other.
     */
    private String exchange;
    private String fullExchangeName;
    private FormatObject ask;
    private FormatObject bid;
    /**
     * The whole fifty-two-week range is held as one wrapped value, not split into a low and a
     * high.
     */
    private FormatObject fiftyTwoWeekRange;
    private FormatObject averageDailyVolume3Month;

    /**
     * Valuation and dividend figures are, like the other wrapped fields, simply null when they
     * were never set.
     */
    private FormatObject marketCap;
    private FormatObject trailingAnnualDividendYield;
    private FormatObject trailingAnnualDividendRate;
    private FormatObject trailingPE;
    private FormatObject epsTrailingTwelveMonths;
    private FormatObject beta;

    /**
     * Accessors do no defaulting: a missing symbol comes back as null, never as an empty string.
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Setters accept null and overwrite without checks, so a later call with null clears a value
     * set earlier.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Getters return the stored reference itself, not a copy, so any change made through a
     * returned FormatObject is seen by this record too.
     */
    public FormatObject getRegularMarketPrice() {
        return regularMarketPrice;
    }

    public void setRegularMarketPrice(FormatObject regularMarketPrice) {
        this.regularMarketPrice = regularMarketPrice;
    }

    public FormatObject getRegularMarketChange() {
        return regularMarketChange;
    }

    public void setRegularMarketChange(FormatObject regularMarketChange) {
        this.regularMarketChange = regularMarketChange;
    }

    public FormatObject getRegularMarketChangePercent() {
        return regularMarketChangePercent;
    }

    public void setRegularMarketChangePercent(FormatObject regularMarketChangePercent) {
        this.regularMarketChangePercent = regularMarketChangePercent;
    }

    public FormatObject getRegularMarketDayLow() {
        return regularMarketDayLow;
    }

    public void setRegularMarketDayLow(FormatObject regularMarketDayLow) {
        this.regularMarketDayLow = regularMarketDayLow;
    }

    public FormatObject getRegularMarketDayHigh() {
        return regularMarketDayHigh;
    }

    public void setRegularMarketDayHigh(FormatObject regularMarketDayHigh) {
        this.regularMarketDayHigh = regularMarketDayHigh;
    }

    public FormatObject getRegularMarketVolume() {
        return regularMarketVolume;
    }

    public void setRegularMarketVolume(FormatObject regularMarketVolume) {
        this.regularMarketVolume = regularMarketVolume;
    }

    /**
     * Time is wrapped like the prices, so its unit and form are whatever the stored FormatObject
     * holds; nothing here converts it.
     */
    public FormatObject getRegularMarketTime() {
        return regularMarketTime;
    }

    public void setRegularMarketTime(FormatObject regularMarketTime) {
        this.regularMarketTime = regularMarketTime;
    }

    public FormatObject getRegularMarketOpen() {
        return regularMarketOpen;
    }

    public void setRegularMarketOpen(FormatObject regularMarketOpen) {
        this.regularMarketOpen = regularMarketOpen;
    }

    public FormatObject getRegularMarketPreviousClose() {
        return regularMarketPreviousClose;
    }

    public void setRegularMarketPreviousClose(FormatObject regularMarketPreviousClose) {
        this.regularMarketPreviousClose = regularMarketPreviousClose;
    }

    public FormatObject getFiftyTwoWeekHigh() {
        return fiftyTwoWeekHigh;
    }

    public void setFiftyTwoWeekHigh(FormatObject fiftyTwoWeekHigh) {
        this.fiftyTwoWeekHigh = fiftyTwoWeekHigh;
    }

    public FormatObject getFiftyTwoWeekLow() {
        return fiftyTwoWeekLow;
    }

    public void setFiftyTwoWeekLow(FormatObject fiftyTwoWeekLow) {
        this.fiftyTwoWeekLow = fiftyTwoWeekLow;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getFullExchangeName() {
        return fullExchangeName;
    }

    public void setFullExchangeName(String fullExchangeName) {
        this.fullExchangeName = fullExchangeName;
    }

    /**
     * Ask and bid are stored independently; nothing compares them or requires both to be present.
     */
    public FormatObject getAsk() {
        return ask;
    }

    public void setAsk(FormatObject ask) {
        this.ask = ask;
    }

    public FormatObject getBid() {
        return bid;
    }

    public void setBid(FormatObject bid) {
        this.bid = bid;
    }

    public FormatObject getFiftyTwoWeekRange() {
        return fiftyTwoWeekRange;
    }

    public void setFiftyTwoWeekRange(FormatObject fiftyTwoWeekRange) {
        this.fiftyTwoWeekRange = fiftyTwoWeekRange;
    }

    public FormatObject getAverageDailyVolume3Month() {
        return averageDailyVolume3Month;
    }

    public void setAverageDailyVolume3Month(FormatObject averageDailyVolume3Month) {
        this.averageDailyVolume3Month = averageDailyVolume3Month;
    }

    /**
     * Market cap and the fields after it follow the same store-as-given pattern, with no range or
     * sign checks.
     */
    public FormatObject getMarketCap() {
        return marketCap;
    }

    public void setMarketCap(FormatObject marketCap) {
        this.marketCap = marketCap;
    }

    public FormatObject getTrailingAnnualDividendYield() {
        return trailingAnnualDividendYield;
    }

    public void setTrailingAnnualDividendYield(FormatObject trailingAnnualDividendYield) {
        this.trailingAnnualDividendYield = trailingAnnualDividendYield;
    }

    public FormatObject getTrailingAnnualDividendRate() {
        return trailingAnnualDividendRate;
    }

    public void setTrailingAnnualDividendRate(FormatObject trailingAnnualDividendRate) {
        this.trailingAnnualDividendRate = trailingAnnualDividendRate;
    }

    public FormatObject getTrailingPE() {
        return trailingPE;
    }

    public void setTrailingPE(FormatObject trailingPE) {
        this.trailingPE = trailingPE;
    }

    public FormatObject getEpsTrailingTwelveMonths() {
        return epsTrailingTwelveMonths;
    }

    public void setEpsTrailingTwelveMonths(FormatObject epsTrailingTwelveMonths) {
        this.epsTrailingTwelveMonths = epsTrailingTwelveMonths;
    }

    public FormatObject getBeta() {
        return beta;
    }

    public void setBeta(FormatObject beta) {
        this.beta = beta;
    }
}
