/*
 * A view that draws a grid of cached base-map tiles around centerLat/centerLon, then each enabled
 * MapLayer over them, then a status line. The activity fills the configuration fields before
 * load(). load() sets countdown to -frameCount, opens a progress dialog and starts a TileLoadTask,
 * and showCountdown later picks the shown frame and its label. Touch input pans through
 * offsetX/offsetY, pinches through scale and double taps through ZoomTask, and finishFling folds
 * the offset back into the centre. applyZoom posts this view as a Runnable, so run() reloads the
 * frames on the main thread.
 */
package app.radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import ui.ProgressDialog;
import util.FormatUtil;

/**
 * The map view: base map tiles around the centre, its layers (the radar frames) on top, and the
 * status line. run() starts a radar load on the main thread.
 */
public class RadarMap extends View implements Runnable {

	File cacheDir;
	String baseUrl;
	String layerName;
	String product;
	String variant;
	String provider;
	String tileUrl;
	String userAgent;
	int frameCount;
	int tilesX;
	int tilesY;
	int baseZoom;
	double centerLat;
	double centerLon;
	/**
	 * These fields are volatile, so a value written on one thread is seen by the next draw on
	 * another.
	 */
	volatile float scale = 1.0f;
	volatile float offsetX;
	volatile float offsetY;
	volatile float velocityX;
	volatile float velocityY;
	volatile boolean flinging;
	/**
	 * Index of the shown radar frame: 0 is the newest and -1 is 600 seconds older. At -frameCount,
	 * its value during a load, RadarLayer draws nothing.
	 */
	volatile int countdown;
	long tickStart;
	long tickEnd;
	final Handler handler = new Handler(Looper.getMainLooper());
	final AtomicInteger activeDownloads = new AtomicInteger();
	int maxActiveDownloads;
	int failedCount;
	volatile boolean hasPendingUpdate;
	int deletedFiles;
	int deletedFolders;
	final Projection projection = new Projection(this);
	final List<MapLayer> layers = new ArrayList<>();
	/**
	 * Paths already handed to a TileDownloadTask. add() answers false for a known path, so a
	 * missing tile is not fetched again at each draw.
	 */
	final Set<String> requested = new HashSet<>();
	// decoded tiles by path, so that a pan or fling does not read and decode them at each draw
	final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);
	final Paint textPaint = new Paint();
	String label = "";
	VelocityTracker tracker;
	float lastX;
	float lastY;
	float pinch;
	// a first tap is never the second of a double tap
	long lastDown = -300;

	public RadarMap(Context context) {
		super(context);
		// The 16 is scaled by display density, so the status text keeps one physical size across
		// screens.
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
		addLayer(new RadarLayer());
	}

	public void addLayer(MapLayer layer) {
		layer.attach(this);
		layers.add(layer);
	}

	/** Loads the radar frames behind a progress dialog, then counts down through them. */
	void load() {
		countdown = -frameCount;
		// One progress step per tile per frame: 12 frames of a 4 by 4 grid give 192.
		ProgressDialog progress = new ProgressDialog(getContext(), frameCount * tilesX * tilesY);
		progress.setOnCancelListener(new ProgressCancelListener(this, progress));
		new TileLoadTask(this, progress).start();
		notifyProgressChanged();
	}

	@Override
	public void run() {
		load();
	}

	/** Epoch seconds of the frame that the given countdown points at; 0 is the newest. */
	long frameTime(int countdown) {
		// Takes now in seconds less one minute, rounds it down to a 600-second step, then steps
		// back by countdown. At 1270 s, (1270 - 60) / 600 * 600 = 1200, and countdown -1 gives
		// 600.
		return (System.currentTimeMillis() / 1000 - 60) / 600 * 600 + countdown * 600L;
	}

	void showCountdown(int value) {
		countdown = value;
		// frameTime answers seconds, while Date takes milliseconds.
		label = "Radar " + FormatUtil.formatDate("HH:mm", new Date(frameTime(value) * 1000));
	}

	void log(String message) {
		Log.i("RadarMap", message);
	}

	void logError(String message) {
		Log.e("RadarMap", message);
	}

	void notifyProgressChanged() {
		// postInvalidate rather than invalidate, so a call from a worker thread can still ask for
		// a redraw.
		postInvalidate();
	}

	void setVelocity(float velocity) {
		velocityX = velocity;
		velocityY = velocity;
	}

	/** Folds the pan offset into the centre. */
	void finishFling() {
		projection.setCenter(centerLat);
		double size = 256 * scale;
		// Pixels become degrees: offsetX / size gives tiles, each 360 / tileCount degrees wide. At
		// zoom 6 and scale 1, a 256-pixel drag to the right moves the centre 5.625 degrees west.
		centerLon -= offsetX / size * 360 / projection.tileCount();
		// Latitude is not linear in y, so the offset is applied in tile units and turned back
		// through the inverse projection.
		centerLat = projection.latitude(projection.y(centerLat) - offsetY / size);
		// The offset must be zeroed here, since drawTiles adds it again on top of the new centre.
		offsetX = 0;
		offsetY = 0;
		flinging = false;
		recalculate();
	}

	void recalculate() {
		for (MapLayer layer : layers) {
			layer.invalidate();
		}
		postInvalidate();
	}

	void applyZoom(int zoom) {
		baseZoom = zoom;
		// run() goes through load(), so the frames are fetched again for the new zoom, on the main
		// thread.
		handler.post(this);
	}

	/** Deletes the cached map tiles below dir, all but the Radar folder, counting them. */
	void clearTiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// The Radar folder is kept with its frames. Other folders are emptied first, since
				// File.delete does not remove a directory that still holds entries.
				if (!file.getName().equals("Radar")) {
					clearTiles(file);
					file.delete();
				}
			} else if (file.delete()) {
				deletedFiles++;
			}
		}
	}

	static void deleteRecursive(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				// Children go first, because a directory is deleted only once it is empty.
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	static String format(String pattern, Object... args) {
		// Locale.ROOT keeps ASCII digits in tile paths and URLs whatever the device locale.
		return String.format(Locale.ROOT, pattern, args);
	}

	/**
	 * Draws the cached tiles of root's grid around the centre; with fetch, a missing tile is
	 * downloaded once. Answers whether a tile was missing.
	 */
	boolean drawTiles(Canvas canvas, File root, Paint paint, boolean fetch) {
		projection.setCenter(centerLat);
		int zoom = projection.zoom;
		double centerX = projection.x(centerLon);
		double centerY = projection.y(centerLat);
		float size = 256 * scale;
		boolean missing = false;
		// The grid starts half its size before the centre tile: centre tile 33 with tilesX 4
		// covers tiles 31 to 34.
		long startX = projection.toTileX(centerLon) - tilesX / 2;
		long startY = projection.toTileY(centerLat) - tilesY / 2;
		// Tiles outside 0 to tileCount - 1 do not exist at this zoom and are skipped, so near an
		// edge the grid is cut short.
		for (long x = Math.max(0, startX); x < startX + tilesX && x < projection.tileCount(); x++) {
			for (long y = Math.max(0, startY); y < startY + tilesY && y < projection.tileCount(); y++) {
				File file = new File(root, format("%d/%d.%d.png", zoom, x, y));
				// The memory cache is checked first, and the disk is read only on a miss. LruCache
				// with its default sizeOf counts entries, so it holds up to 64 bitmaps.
				Bitmap bitmap = bitmaps.get(file.getPath());
				if (bitmap == null && file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getPath());
					// decodeFile gives null for a file it cannot decode. Such a tile is not cached
					// and, with fetch, counts as missing.
					if (bitmap != null) {
						bitmaps.put(file.getPath(), bitmap);
					}
				}
				if (bitmap != null) {
					// Position is measured from the view's middle: tile 33 against centerX 33.4 at
					// scale 1 sits 102.4 pixels left of the middle, plus the pan offset.
					float left = (float) (getWidth() / 2f + offsetX + (x - centerX) * size);
					float top = (float) (getHeight() / 2f + offsetY + (y - centerY) * size);
					canvas.drawBitmap(bitmap, null, new RectF(left, top, left + size, top + size), paint);
				} else if (fetch) {
					missing = true;
					if (requested.add(file.getPath())) {
						// Creates the zoom folder that the tile's path points into.
						file.getParentFile().mkdirs();
						new TileDownloadTask(this, file, !tileUrl.contains("%c"), tileUrl, zoom, x, y).start();
					}
				}
			}
		}
		return missing;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE0E0E0);
		// The base map is drawn with no paint, and it is the only drawTiles call that fetches. Its
		// answer records whether tiles are still missing.
		hasPendingUpdate = drawTiles(canvas, new File(cacheDir, provider), null, true);
		for (MapLayer layer : layers) {
			if (layer.isEnabled()) {
				layer.draw(canvas);
			}
		}
		int downloads = activeDownloads.get();
		// The download count is read once, so the test and the printed number agree.
		canvas.drawText(downloads > 0 ? label + "  loading " + downloads : label, 10, textPaint.getTextSize() * 1.5f, textPaint);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// A new size changes which tiles lie on screen, so the layers recompute and the view
		// redraws.
		recalculate();
	}

	float spread(MotionEvent event) {
		// Distance between the first two pointers; it is called only while a second pointer is
		// down.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (flinging) {
					handler.post(new DelayedRunner(0, this));
				}
				// Two downs less than 300 ms apart zoom in one level.
				if (event.getEventTime() - lastDown < 300) {
					new ZoomTask(this, baseZoom + 1).start();
				}
				lastDown = event.getEventTime();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Dividing by the current scale lets the pinch continue from it: with scale 1 and
				// a 200-pixel spread, pinch is 200, and fingers 400 apart then give scale 2.
				pinch = spread(event) / scale;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pinch > 0 && event.getPointerCount() > 1) {
					scale = spread(event) / pinch;
				} else if (pinch == 0) {
					offsetX += event.getX() - lastX;
					offsetY += event.getY() - lastY;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (pinch > 0) {
					pinch = 0;
					// The scale becomes a whole zoom step: scale 2 adds log2 2 = 1 level, while
					// scale 1.3 adds 0.38, which rounds to no change.
					new ZoomTask(this, (int) Math.round(baseZoom + Math.log(scale) / Math.log(2))).start();
				} else {
					// the velocity in pixels per 5 ms, CleanupTask's step
					tracker.computeCurrentVelocity(5);
					velocityX = tracker.getXVelocity();
					velocityY = tracker.getYVelocity();
					flinging = true;
					new CleanupTask(this, 1).start();
				}
				tracker.clear();
		}
		// Each event records its position, so the next move pans by the distance since this one.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
