/*
 * An Activity subclass with no members of its own, so it inherits everything unchanged.
 */
package mdr.stocks;

import android.app.Activity;

public class CopyOfDetails extends Activity {
}
