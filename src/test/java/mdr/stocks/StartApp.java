/*
 * The start: does the host's part and no more. Launches the manifest's launcher intent, follows the
 * started activities to the first screen, lets its background work land, prints what the screen
 * shows and writes a PNG of it to target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
package mdr.stocks;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * NATIVE graphics mode makes draw render real pixels, so the written PNG shows the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("mdr.stocks");
		Activity activity = null;
		// Each launched activity is set up and settled. A started intent with a component becomes
		// the next activity, so the loop ends on the first screen that stays still.
		while (intent != null) {
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("started " + activity.getClass().getName());
			intent = settle(activity);
		}
		print(activity);
		View decor = activity.getWindow().getDecorView();
		// Width and height are clamped to at least 1 because createBitmap rejects zero sizes when
		// the decor has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to target/start.png");
	}

	/**
	 * Idles the main looper until the screen starts another activity, or its content stays still
	 * with no progress showing.
	 */
	public static Intent settle(Activity activity) throws InterruptedException {
		String last = null;
		int still = 0;
		// At most 600 rounds of about 100 ms, roughly a minute. The screen counts as settled after
		// 20 rounds in a row, about two seconds, with unchanged text and nothing busy.
		for (int i = 0; i < 600 && still < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent from the queue, so a start without a
			// component, such as a chooser, is consumed here and not returned.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			String now = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A visible progress bar in the activity, or in the latest dialog while it shows,
			// resets the still count to zero.
			boolean busy = busy(activity.getWindow().getDecorView())
					|| (dialog != null && dialog.isShowing() && busy(dialog.getWindow().getDecorView()));
			still = now.equals(last) && !busy ? still + 1 : 0;
			last = now;
			// The sleep gives background threads time to post their results to the main looper.
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * True for a visible ProgressBar anywhere in a visible subtree; list views are not entered, so
	 * progress bars inside rows do not count.
	 */
	public static boolean busy(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof ProgressBar) {
			return true;
		}
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (busy(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	public static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getName() + " - " + activity.getTitle());
		ActionBar bar = activity.getActionBar();
		// Tab titles are printed only in tab navigation mode, with the selected one in brackets,
		// for example tabs: [A] B.
		if (bar != null && bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
			StringBuilder tabs = new StringBuilder("tabs:");
			for (int i = 0; i < bar.getTabCount(); i++) {
				tabs.append(i == bar.getSelectedNavigationIndex() ? " [" : " ")
						.append(bar.getTabAt(i).getText()).append(i == bar.getSelectedNavigationIndex() ? "]" : "");
			}
			System.out.println(tabs);
		}
		System.out.print(texts(activity.getWindow().getDecorView(), new StringBuilder()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.print("dialog:\n" + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
		}
	}

	/** The shown texts, a line per list row or text view. */
	public static StringBuilder texts(View view, StringBuilder out) {
		// Hidden subtrees are skipped entirely, and so is any TextView subclass, such as a button,
		// whose text is empty.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				out.append("  ").append(text).append('\n');
			}
		} else if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = texts(list.getChildAt(i), new StringBuilder());
				// Whitespace around each newline in a row collapses to a bar, so lines GOOG and
				// 172.50 become row: GOOG | 172.50.
				out.append("  row: ").append(row.toString().trim().replaceAll("\\s*\n\\s*", " | ")).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
		return out;
	}
}
