/*
 * Renders and inspects what an activity run under Robolectric shows. save measures and lays out
 * the window's decor view at the size it already has, draws it into a bitmap, paints each dialog
 * still showing centred on top, and writes the result to target/<name>.png. print gathers the
 * visible texts of the same views, plus the latest toast and the log lines whose tag is asked for.
 * find walks the view tree depth first, so tests can reach fields and buttons in tree order and
 * drive them.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What a start shows: the activity's window with the dialogs over it, saved as a PNG, and its texts printed. */
final class Screen {
	private Screen() {
	}

	static void save(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// Measuring with EXACTLY at the decor's current width and height, then laying out from
		// 0,0, keeps the size the window already has while making sure children are placed before
		// drawing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		// Bitmap.createBitmap throws on a width or height of 0, so the decor must already have a
		// size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		// getShownDialogs also keeps dialogs that were dismissed since, hence the isShowing
		// filter.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing())
				continue;
			View window = dialog.getWindow().getDecorView();
			canvas.save();
			// Centres the dialog over the window. A 400x200 dialog on a 640x360 decor is shifted
			// by (120, 80); save and restore keep each dialog's shift from adding to the next.
			canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		// The path is relative to the working directory; FileOutputStream throws if target/ does
		// not exist.
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}

	/** Prints the texts of the activity's views and of each showing dialog, the latest toast and the log lines of the given tags. */
	static void print(Activity activity, String... tags) {
		System.out.println("window: " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
		if (ShadowToast.shownToastCount() > 0)
			System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
		// With no tags given, no log line is printed.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (java.util.Arrays.asList(tags).contains(item.tag))
				System.out.println("log " + item.tag + ": " + item.msg);
	}

	/** The shown views of this type in the activity's window. */
	static <T extends View> List<T> find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Pre-order: a parent is listed before its children and siblings in child order, which the
	 * tests rely on when they pick fields by index. Unlike texts, isShown also drops views whose
	 * ancestors are hidden or that are not attached.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (!view.isShown())
			return;
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
	}

	private static List<String> texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return out;
		// Buttons are also TextViews and are bracketed, so "OK" prints as "[OK]"; views with empty
		// text are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				texts(((android.view.ViewGroup) view).getChildAt(i), out);
		return out;
	}
}
