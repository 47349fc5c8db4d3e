/*
 * Declares an activity with no behaviour beyond the platform defaults.
 */
package mdr.stocks;

import android.app.Activity;

public class TestActivity extends Activity
{

}
