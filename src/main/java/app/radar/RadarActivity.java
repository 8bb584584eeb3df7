/*
 * Builds the radar screen. A RadarMap gets its settings from the intent's string extras, each with
 * a fallback; it is then shown, a CleanupTask is started and the frame load begins.
 */
package app.radar;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

/**
 * The app's start: the radar map, set up from the intent's extras, cleans its cache and loads the
 * radar frames.
 */
public final class RadarActivity extends Activity {

	RadarMap map;

	/**
	 * Answers the fallback only when the extra is absent.
	 */
	String extra(String name, String fallback) {
		String value = getIntent().getStringExtra(name);
		return value == null ? fallback : value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		map = new RadarMap(this);
		map.cacheDir = new File(getCacheDir(), "map");
		map.baseUrl = extra("base_url", "https://tilecache.rainviewer.com/v2/radar/");
		map.layerName = extra("layer", "256");
		map.product = extra("product", "2");
		map.variant = extra("variant", "1");
		map.tileUrl = extra("tile_url", "https://%c.tile.openstreetmap.org/%d/%d/%d.png");
		map.provider = extra("provider", "OSM");
		map.userAgent = extra("user_agent", "RadarMap/1.0");
		// Numeric extras are parsed as they come, so text that is not a number throws
		// NumberFormatException here.
		map.centerLat = Double.parseDouble(extra("lat", "51.5"));
		map.centerLon = Double.parseDouble(extra("lon", "10.0"));
		map.baseZoom = Integer.parseInt(extra("zoom", "6"));
		map.tilesX = Integer.parseInt(extra("tiles_x", "4"));
		map.tilesY = Integer.parseInt(extra("tiles_y", "4"));
		map.frameCount = Integer.parseInt(extra("frames", "12"));
		setContentView(map);
		new CleanupTask(map, 0).start();
		// Runs after every field is set, since load() sizes its progress from frameCount, tilesX
		// and tilesY.
		map.load();
	}
}
