/*
 * Runs one of two jobs on a RadarMap, picked by mode. Mode 0 clears cached tiles and deletes radar
 * frame folders older than the shown time window, counting what it removes on the map's counters
 * and logging the totals. Any other mode plays a fling: it moves the map's offsets by a decaying
 * velocity until the motion stops, then ends the fling.
 */
package app.radar;

import util.FormatUtil;
import task.BackgroundTask;

import java.io.File;

final class CleanupTask extends BackgroundTask {

	final RadarMap map;
    public final int mode;

    public CleanupTask(RadarMap view, int mode) {
		this.mode = mode;
		this.map = view;
	}

	@Override
	public final void execute() {
        switch (this.mode) {
            case 0:
                RadarMap view = this.map;
                File dir = view.cacheDir;
                view.log(FormatUtil.builder("map cleanup: ").append(dir.getPath()).toString());
                // The counters are reset first so the totals logged at the end cover only this
                // run.
                view.deletedFiles = 0;
                view.deletedFolders = 0;
                view.clearTiles(dir);
                // This is epoch seconds, the same unit the frame folder names are parsed in below.
                long now = System.currentTimeMillis() / 1000;
                File[] files = new File(dir, "Radar").listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        File folder = files[i];
                        if (folder.isDirectory()) {
                            String name = folder.getName();
                            // Folder names are read as epoch seconds, and a folder is removed once
                            // it is older than frameCount ten-minute frames. For example,
                            // frameCount 6 gives a cutoff of now minus 3600. A name that is not a
                            // number throws NumberFormatException.
                            if (Integer.parseInt(name) < now - view.frameCount * 10 * 60) {
                                view.log("delete folder: " + name);
                                RadarMap.deleteRecursive(folder);
                                ++view.deletedFolders;
                            }
                        }
                    }
                }
                if (view.deletedFiles > 0) {
                    view.log(FormatUtil.builder("Map Cleanup: ").append(view.deletedFiles).append(" files").toString());
                }
                if (view.deletedFolders > 0) {
                    view.log(FormatUtil.builder("Radar Cleanup: ").append(view.deletedFolders).append(" folders").toString());
                }
                return;
            default:
                // fling animation: move by the velocity and let it decay each step
                for (int i = 0;
                     i < 250 && this.map.flinging && Math.hypot(this.map.velocityX, this.map.velocityY) > 1.0; ++i) {
                    this.map.offsetX += this.map.velocityX;
                    this.map.offsetY += this.map.velocityY;
                    this.map.velocityX *= 0.98f;
                    this.map.velocityY *= 0.98f;
                    this.map.postInvalidate();
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ignored) {
                    }
                }
                // This runs however the loop ended: by the step cap, by flinging being cleared, or
                // by the velocity decaying.
                this.map.finishFling();
                this.map.postInvalidate();
        }
    }

}
