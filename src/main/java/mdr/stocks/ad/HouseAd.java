/*
 * Gives the house-ad banner its container: the view with id ad in the hosting activity.
 */
package mdr.stocks.ad;

import android.view.ViewGroup;

import mdr.commons.ad.HouseAdBanner;
import mdr.stock.commons.R;

public class HouseAd extends HouseAdBanner
{
    @Override
    public ViewGroup getAdView()
    {
        return (ViewGroup)activity.findViewById(R.id.ad);
    }
}
