package app.radar;

import task.BackgroundTask;

/**
 * Animates the map's scale toward targetZoom, where the effective zoom is baseZoom + log2(scale).
 * The scale is snapped to its step grid, then raised by 0.025 or lowered by 0.0125 every 10 ms
 * until within 0.005 of the target. After 200 ms the scale is reset to 1 and the target zoom is
 * applied. For example, going from baseZoom 6 to target 7 takes 40 steps up to scale 2.0, since
 * 1.975 is still below 2^0.995 ≈ 1.993.
 */
final class ZoomTask extends BackgroundTask {

	final RadarMap map;
	final int targetZoom;

	ZoomTask(RadarMap map, int targetZoom) {
        this.map = map;
		this.targetZoom = targetZoom;
	}

	@Override
	public final void execute() {
		if (targetZoom > map.baseZoom + Math.log(map.scale) / Math.log(2)) {
			// zoom in: grow the scale step by step
			map.scale = (int)(map.scale / 0.025f + 0.5f) * 0.025f;
			while (targetZoom > map.baseZoom + Math.log(map.scale) / Math.log(2) + 0.005) {
				map.scale += 0.025f;
				map.postInvalidate();
				try { Thread.sleep(10); } catch (InterruptedException waited) {}
			}
		} else if (targetZoom < map.baseZoom + Math.log(map.scale) / Math.log(2)) {
			// zoom out: shrink the scale step by step
			map.scale = (int)(map.scale / 0.0125f + 0.5f) * 0.0125f;
			while (targetZoom < map.baseZoom + Math.log(map.scale) / Math.log(2) - 0.005) {
				map.scale -= 0.0125f;
				map.postInvalidate();
				try { Thread.sleep(10); } catch (InterruptedException waited) {}
			}
		}
		try { Thread.sleep(200); } catch (InterruptedException waited) {}
		map.scale = 1.0f;
		map.recalculate();
		map.applyZoom(targetZoom);
	}
}
