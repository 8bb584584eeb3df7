/*
 * Runs RadarActivity against the local tile server and checks its map view through its fields. The
 * tests cover a load filling the cache with radar tiles and counting down, a cancel stopping it, a
 * 404 tile not being stored, old cache entries being removed, touch gestures moving and zooming,
 * and tile URLs varying by provider. Each test waits with AppStart.runUntil on a map field or a
 * log line, then asserts.
 */
package app.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarMapTest {

	/** RadarActivity against the stub: 2 frames of 2 x 2 tiles, then the given extras. */
	static RadarMap start(String... extras) throws IOException {
		Intent intent = new Intent().putExtra("base_url", AppStart.stub() + "radar/").putExtra("tile_url", AppStart.stub() + "map/%d/%d/%d.png")
				.putExtra("frames", "2").putExtra("tiles_x", "2").putExtra("tiles_y", "2");
		// Extras come in name and value pairs and overwrite the defaults of the same name. For
		// example, start("frames", "12") replaces "2".
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(RadarActivity.class, intent).setup().get().map;
	}

	static boolean logged(String text) {
		// True if any log line under tag "RadarMap" contains the text.
		return ShadowLog.getLogsForTag("RadarMap").stream().anyMatch(item -> item.msg.contains(text));
	}

	static int pngFiles(File dir) {
		File[] files = dir.listFiles();
		// listFiles answers null for a missing directory or a plain file, which then counts 0 and
		// has no children to visit.
		int count = files == null ? 0 : (int) java.util.Arrays.stream(files).filter(file -> file.getName().endsWith(".png")).count();
		for (File child : files == null ? new File[0] : files) {
			count += pngFiles(child);
		}
		return count;
	}

	@Test
	public void loadFillsTheCacheShowsTheTimesAndCountsDown() throws Exception {
		RadarMap map = start();
		AppStart.runUntil(() -> map.countdown == 0, 20);
		assertEquals(0, map.countdown);
		// 2 frames of 2 x 2 tiles gives 8 PNG files.
		assertEquals(8, pngFiles(new File(map.cacheDir, "Radar")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		String texts = AppStart.texts(((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0));
		// (?s) lets . cross line breaks. The dialog text must hold "Radar", two spaces, then a
		// time range like 12:00 -- 12:10.
		assertTrue(texts, texts.matches("(?s).*Radar  \\d\\d:\\d\\d -- \\d\\d:\\d\\d.*"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelStopsTheLoad() throws Exception {
		// 12 frames of 8 x 8 make 768 tiles, enough that the load is still running when the dialog
		// shows.
		RadarMap map = start("frames", "12", "tiles_x", "8", "tiles_y", "8");
		AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
		ShadowDialog.getLatestDialog().cancel();
		AppStart.runUntil(() -> logged("Download canceled."), 10);
		assertTrue(logged("Download canceled."));
		assertEquals(0, map.countdown);
		// Fewer than 12 * 8 * 8 = 768 files shows the load stopped before it finished.
		assertTrue(pngFiles(new File(map.cacheDir, "Radar")) < 12 * 8 * 8);
	}

	@Test
	public void aMissingTileIsNotCached() throws Exception {
		// Under "none/" the server does not see a radar path, so it answers 404.
		RadarMap map = start("base_url", AppStart.stub() + "none/");
		AppStart.runUntil(() -> map.countdown == 0, 20);
		assertTrue(logged("HTTP Error: 404"));
		assertEquals(0, pngFiles(new File(map.cacheDir, "Radar")));
	}

	@Test
	public void cleanupKeepsRecentRadarAndDeletesOldRadarAndMapTiles() throws Exception {
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "map");
		long now = System.currentTimeMillis() / 1000;
		// Folder names are epoch seconds. With now at 1,000,000, folder 998900 must stay and
		// 998700 must go, so the age cutoff lies between 1100 and 1300 seconds.
		File recent = new File(cache, "Radar/" + (now - 1100));
		File old = new File(cache, "Radar/" + (now - 1300));
		// A map tile outside the radar folder, which the cleanup must also delete.
		File tile = new File(cache, "OSM/6/1.2.png");
		assertTrue(recent.mkdirs() && old.mkdirs() && tile.getParentFile().mkdirs() && tile.createNewFile());
		RadarMap map = start();
		AppStart.runUntil(() -> !old.exists(), 5);
		assertTrue(recent.exists());
		assertFalse(old.exists());
		assertFalse(tile.exists());
		// The counts match the one map tile and the one old radar folder.
		assertEquals(1, map.deletedFiles);
		assertEquals(1, map.deletedFolders);
	}

	static void touch(RadarMap map, long time, int action, float x) {
		// A one-pointer event at y 100, with down time and event time both set to time.
		map.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
	}

	@Test
	public void flingMovesTheCentreAndDoubleTapZoomsIn() throws Exception {
		RadarMap map = start();
		long time = SystemClock.uptimeMillis();
		touch(map, time, MotionEvent.ACTION_DOWN, 100);
		touch(map, time + 10, MotionEvent.ACTION_MOVE, 150);
		// 100 pixels in 20 ms is fast enough to start a fling.
		touch(map, time + 20, MotionEvent.ACTION_UP, 200);
		assertTrue(map.flinging);
		AppStart.runUntil(() -> !map.flinging, 5);
		// a drag of 100 pixels alone moves 100 / 256 * 360 / 64 = 2.2 degrees west
		assertTrue(String.valueOf(map.centerLon), map.centerLon < 10 - 2 * 2.2);
		// Only x moved, so the latitude stays at its start value.
		assertEquals(51.5, map.centerLat, 1e-9);
		assertEquals(0, map.offsetX, 0);
		time += 1000;
		touch(map, time, MotionEvent.ACTION_DOWN, 100);
		touch(map, time + 50, MotionEvent.ACTION_UP, 100);
		// Two taps 150 ms apart at the same point make a double tap.
		touch(map, time + 150, MotionEvent.ACTION_DOWN, 100);
		touch(map, time + 200, MotionEvent.ACTION_UP, 100);
		// From the start zoom of 6 (as in tile OSM/6/33.21.png), the double tap ends at base zoom
		// 7 with scale back at 1.
		AppStart.runUntil(() -> map.baseZoom == 7 && map.scale == 1, 5);
		assertEquals(7, map.baseZoom);
		assertEquals(1, map.scale, 0);
	}

	@Test
	public void mapTilesArriveAndTheUrlGetsTheProvidersServer() throws Exception {
		RadarMap map = start();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		// Cache layout is provider/zoom/x.y.png.
		File tile = new File(map.cacheDir, "OSM/6/33.21.png");
		AppStart.runUntil(tile::exists, 5);
		assertTrue(tile.exists());
		// %c takes the server character chosen per provider, followed by zoom, x and y.
		map.tileUrl = AppStart.stub() + "tile-%c-%d-%d-%d";
		// Pairs each provider with the expected server character; for example, "GMap" must request
		// tile-2-6-33-21.
		String[][] servers = { { "Other", "a" }, { "GMap", "2" }, { "HERE", "3" }, { "XYZ", "3" } };
		for (String[] server : servers) {
			map.provider = server[0];
			map.draw(canvas);
			String url = AppStart.stub() + "tile-" + server[1] + "-6-33-21";
			// The map logs each URL it fetches, so the test waits for it in the log.
			AppStart.runUntil(() -> logged(url), 5);
			assertTrue(url, logged(url));
		}
	}
}
