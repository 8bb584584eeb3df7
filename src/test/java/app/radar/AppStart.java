/*
 * Holds a Robolectric launcher plus helpers that the other tests call. runUntil advances the main
 * looper in 100 ms steps with short real sleeps, so background threads and posted work both make
 * progress. stub starts the tile server process once per JVM and caches the URL it prints. texts
 * flattens a view tree into lines for printing and for assertions. start turns system properties
 * into an intent, launches the activity, draws it, then prints its state.
 */
package app.radar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, not a test: -Dtest=AppStart. It launches the manifest's
 * launcher activity, or -Dactivity=CLASS, with -Dextra.NAME=text, -Dint.NAME=number,
 * -Dbool.NAME=true|false extras and -Ddata=URI, runs for -Dseconds=N, drawing its window each second, then prints the screen and
 * saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Runs the main looper and the background tasks until done answers true or seconds pass. */
	public static void runUntil(BooleanSupplier done, double seconds) throws InterruptedException {
		// The deadline uses real nanoseconds, while each pass moves the looper clock by 100 ms.
		// With seconds 1, end is now plus 1,000,000,000 ns, which gives up to about 50 passes at
		// 20 ms of sleep each.
		for (long end = System.nanoTime() + (long) (seconds * 1e9); ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// done is tested only after an idle step, so a supplier that is already true still
			// runs one 100 ms step. Callers pass () -> true with 0 seconds just to flush posted
			// work.
			if (done.getAsBoolean() || System.nanoTime() > end) {
				return;
			}
		}
	}

	/**
	 * Base URL shared by every test in the JVM; it stays null until stub() first runs.
	 */
	static String stub;

	/** Starts stubs/TileServer.java as the README does, once, and answers its base URL. */
	public static synchronized String stub() throws IOException {
		if (stub == null) {
			// Uses the running JDK's java binary so the single-file source launch works. Port "0"
			// lets the server pick a free port.
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TileServer.java", "0").start();
			// Kills the server process when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Blocks until the server prints its base URL on its first output line. Because the
			// method is synchronized, concurrent callers start only one server.
			stub = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		}
		return stub;
	}

	/** The visible texts of a view tree, a line each, with a list's items. */
	public static String texts(View view) {
		StringBuilder text = new StringBuilder();
		// A hidden view contributes nothing, and its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// A row the adapter renders as a TextView gives its text; any other row falls back
				// to the item object's string form.
				text.append("- ").append(list.getAdapter().getView(i, null, list) instanceof TextView item ? item.getText() : list.getItemAtPosition(i)).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity");
		// Without -Dactivity the manifest's launcher intent is used; with it, the named class in
		// the app's own package context.
		Intent intent = name == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) : new Intent().setClassName(context, name);
		// The substring offsets match the prefix lengths: "extra." is 6, "int." is 4, "bool." is
		// 5. For example, -Dint.frames=0x10 adds extra "frames" as 16, since Integer.decode
		// accepts hex.
		for (String key : System.getProperties().stringPropertyNames()) {
			String value = System.getProperty(key);
			if (key.startsWith("extra.")) {
				intent.putExtra(key.substring(6), value);
			} else if (key.startsWith("int.")) {
				intent.putExtra(key.substring(4), Integer.decode(value));
			} else if (key.startsWith("bool.")) {
				intent.putExtra(key.substring(5), Boolean.parseBoolean(value));
			}
		}
		if (System.getProperty("data") != null) {
			intent.setData(Uri.parse(System.getProperty("data")));
		}
		// asSubclass throws if the component class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through its start-up lifecycle to a visible window.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		View window = activity.getWindow().getDecorView();
		// Sized to the decor view after layout and redrawn every second, so the saved PNG holds
		// the last frame.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// draws the window once a second, as a display would
		for (int i = 0; i < Integer.parseInt(System.getProperty("seconds", "10")); i++) {
			// The supplier never answers true, so each pass runs the full second.
			runUntil(() -> false, 1);
			window.draw(new Canvas(bitmap));
		}
		System.out.println("== screen of " + type.getName() + "\n" + activity.getTitle() + "\n" + texts(window));
		// Only the most recent dialog is checked, and it is printed only if still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog\n" + texts(dialog.getWindow().getDecorView()));
		}
		System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("== log");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		// The path is relative to the working directory.
		try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved target/screen.png");
	}
}
