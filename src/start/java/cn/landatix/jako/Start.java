/*
 * Drives the app inside Robolectric from its launcher intent to the second screen, then dumps that
 * screen. start() sets translate.host, which GoogleTranslate reads on every request. launch()
 * builds and runs the activity class that an intent names, found by reflection. The first activity
 * is polled until it has started another. print() then walks the second screen's view tree depth
 * first, and the same decor view is drawn into the bitmap.
 */
package cn.landatix.jako;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import translatestub.TranslateServer;

/**
 * The start, with Robolectric as the host: starts the translate stand-in and points the app at
 * it, launches the manifest's launcher activity, waits for it to open the next screen, then
 * prints that screen's views and writes target/screenshot.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Set before any activity runs, so no request goes to the default host.
		System.setProperty("translate.host",
				new TranslateServer("stubs/translate-glossary.tsv").url());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = launch(intent);
		// Polls up to 200 times with 50 ms sleeps, about 10 seconds. Each round drains the main
		// looper so the launcher's posted work can run.
		for (int i = 0; i < 200 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(activity.getLocalClassName() + " finished: " + activity.isFinishing());
		activity = launch(intent);
		// The pause lets background work on the second screen post its results before the looper
		// is drained.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// setup() has laid out the decor view by now; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target folder, so it must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity launch(Intent intent) throws ClassNotFoundException {
		System.out.println("== " + intent.getComponent().getClassName());
		return Robolectric.buildActivity((Class<Activity>) Class.forName(
				intent.getComponent().getClassName()), intent).setup().get();
	}

	private void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids have a resource entry name to look up.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Rows are built from the adapter with no recycled view, so every item prints, even
			// ones the ListView has not laid out.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
