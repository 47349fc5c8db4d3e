/*
 * Shared constants for analytics event names and categories, feature flags and time spans;
 * HTTPUtil and Util implement this interface so they can use them unqualified.
 */
package mdr.util;

public interface Constants {

    String ANALYTICS_EVENT_ACTION_MENU = "menu_click";

    String ANALYTICS_EVENT_ACTION_ITEM = "item_click";

    String ANALYTICS_EVENT_ACTION_TAB = "tab_click";

    String ANALYTICS_EVENT_ACTION_BUTTON = "button_click";

    String ANALYTICS_EVENT_ACTION_LINK = "link_click";

    String ANALYTICS_EVENT_ACTION_EVENT = "event";

    String ANALYTICS_EVENT_CATEGORY_UI = "ui";

    String ANALYTICS_EVENT_CATEGORY_NON_UI = "non_ui";

    boolean AD_ENABLED = true;
    
    boolean IS_LIC_CHECK = true;

    String PRIVACY_POLICY_URL = "https://policy.example/home";

    String ANALYTICS_EVENT_STK_CNTRY_DIALOG = "stk_country_dialog_shown";
    String ANALYTICS_EVENT_STK_CNTRY_DIALOG_LATER = "stk_country_dialog_later";
    String ANALYTICS_EVENT_STK_CNTRY_DIALOG_NEVER = "stk_country_dialog_never";
    String ANALYTICS_EVENT_STK_CNTRY_DIALOG_TRY = "stk_country_dialog_try";


    // mock test
    boolean IS_MOCK=false;
    String OFFICE_URL = "http://203.0.113.20:8080/proxy/web?url=";
    boolean IS_OFFICE=false;

    /**
     * 86,400,000 ms; the product is computed in int arithmetic and fits because it is below 2^31.
     */
    long DAY_MS=24 * 60 * 60 * 1000;
    long MINUTE_MS=60 * 1000;
    // mock test end

}
