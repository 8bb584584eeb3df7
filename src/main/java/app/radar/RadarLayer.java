package app.radar;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;

/**
 * Draws the radar frame that the countdown points at over the base map.
 */
final class RadarLayer implements MapLayer {

	final Paint paint = new Paint();
	RadarMap map;

	@Override
	public void attach(RadarMap view) {
		map = view;
		paint.setAlpha(160);
	}

	@Override
	public boolean isEnabled() {
		return map.countdown > -map.frameCount;
	}

	@Override
	public void draw(Canvas canvas) {
		map.drawTiles(canvas, new File(map.cacheDir, "Radar/" + map.frameTime(map.countdown)), paint, false);
	}

	@Override
	public void invalidate() {
		// the tiles are looked up by path at each draw, so there is nothing to recompute
	}
}
