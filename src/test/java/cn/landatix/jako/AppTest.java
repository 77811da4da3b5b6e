/*
 * Base for the app's Robolectric tests. Before each test, setUpApp points GoogleTranslate at a
 * TranslateServer and copies the dictionary from assets, so screens run without the splash copy.
 * The helpers build a WordService on jako.db, launch activities, follow the intent an activity
 * started, and drain the main looper until a condition holds.
 */
package cn.landatix.jako;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.landatix.translate.db.DBHelper;
import cn.landatix.translate.model.WordService;
import cn.landatix.translate.parser.CommonParser;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import translatestub.TranslateServer;

/**
 * Runs the app as the start does: database in place, the translate stand-in pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Kept across tests so the server is started only while this is still null.
	 */
	static String translateHost;

	Application app;

	@Before
	public void setUpApp() throws Exception {
		if (translateHost == null) {
			translateHost = new TranslateServer("stubs/translate-glossary.tsv").url();
		}
		// Set again before every test because LibraryTest points the property at an unreachable
		// address.
		System.setProperty("translate.host", translateHost);
		app = RuntimeEnvironment.getApplication();
		new DBHelper(app, "jako.db").createDataBase();
	}

	WordService words(String table) {
		// A fresh DBHelper on the same file, so reads and writes go straight to the database the
		// app uses.
		return new WordService(app, table, new DBHelper(app, "jako.db"), new CommonParser());
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that a launched one started last, launched in turn. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent also fails here, and the message then reads "started null".
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent + ", not " + type.getSimpleName());
		}
		return launch(type, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background tasks and the main looper run until done holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with 10 ms sleeps, so it fails after roughly five seconds plus looper time.
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
