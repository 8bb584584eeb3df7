/*
 * Ensures every radar frame tile around the map's centre is cached, then starts the countdown. It
 * first counts the uncached tiles over all frames and grid cells. If any are missing, it shows a
 * progress dialog and downloads each uncached tile, stopping early if the dialog closes. On
 * success it posts a DelayedRunner to drive the countdown. On cancel it zeroes the countdown
 * instead.
 */
package app.radar;

import util.FormatUtil;
import net.DownloadRequest;
import ui.ProgressDialog;
import task.BackgroundTask;

import java.io.File;
import java.util.Date;

final class TileLoadTask extends BackgroundTask {

    final RadarMap map;
    final ProgressDialog progress;

    TileLoadTask(RadarMap map, ProgressDialog progress) {
        this.map = map;
        this.progress = progress;
    }

    @Override
    public final void execute() {
        boolean loaded;
        int zoom;
        int missing = 0;
        zoom = this.map.baseZoom;
        String tileRoot = this.map.cacheDir.getPath() + "/Radar";
        this.map.projection.setCenter(this.map.centerLat);
        // The grid is centred on the centre tile, so tilesX 5 starts two tiles left of it.
        long startTileX = this.map.projection.toTileX(this.map.centerLon) - this.map.tilesX / 2;
        long startTileY = this.map.projection.toTileY(this.map.centerLat) - this.map.tilesY / 2;
        // Frames are aligned to ten-minute boundaries one minute back. For example, now=7300 gives
        // 7240, rounded down to 7200. With frameCount 6 the first frame is at 4200 and the frames
        // run 4200, 4800, and so on up to 7200.
        long firstFrameTime = (System.currentTimeMillis() / 1000 - 60) / 600 * 600 - (this.map.frameCount - 1) * 10 * 60;
        // count the tiles of all frames that are not cached yet
        for (int frame = 0; frame < this.map.frameCount; frame++) {
            long frameTime = firstFrameTime + frame * 10 * 60;
            for (int tileX = 0; tileX < this.map.tilesX; tileX++) {
                for (int tileY = 0; tileY < this.map.tilesY; tileY++) {
                    long mapTileX = tileX + startTileX;
                    long mapTileY = tileY + startTileY;
                    // Cells outside 0..tileCount-1 on either axis are skipped, because they fall
                    // outside the projection's tile range.
                    if (mapTileX >= 0 && mapTileX < this.map.projection.tileCount() && mapTileY >= 0 && mapTileY < this.map.projection.tileCount() && !new File(tileRoot + "/" + frameTime + RadarMap.format("/%d/%d.%d.png", zoom, mapTileX, mapTileY)).exists()) {
                        missing++;
                    }
                }
            }
        }
        // When everything is cached, the dialog is never shown and the task goes straight to the
        // countdown.
        if (missing == 0) {
            loaded = true;
            this.map.logError("Tiles complete");
        } else {
            this.progress.show();
            // The task waits up to ten steps of 50 ms for the dialog to report open. It goes on
            // even if the dialog never opens, but then the cancel check below stops it at the
            // first in-range tile.
            for (int i = 0; i < 500 && !this.progress.isOpen(); i += 50) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
            }
            if (!this.progress.isOpen()) {
                this.map.logError("ProgressBar: open failed.");
            }
            // The grid and times are computed again after the wait, so the downloads use the map's
            // values from this point on. If a ten-minute boundary has passed since the count,
            // endTime can differ from the frames that were counted.
            zoom = this.map.baseZoom;
            tileRoot = this.map.cacheDir.getPath() + "/Radar";
            this.map.projection.setCenter(this.map.centerLat);
            startTileX = this.map.projection.toTileX(this.map.centerLon) - this.map.tilesX / 2;
            startTileY = this.map.projection.toTileY(this.map.centerLat) - this.map.tilesY / 2;
            long endTime = (System.currentTimeMillis() / 1000 - 60) / 600 * 600;
            Date endDate = new Date(endTime * 1000);
            long startTime = endTime - (this.map.frameCount - 1) * 10 * 60;
            String startLabel = FormatUtil.formatDate("HH:mm", new Date(1000 * startTime));
            String endLabel = FormatUtil.formatDate("HH:mm", endDate);
            // The message is both posted through the handler and set directly here.
            this.map.handler.post(new StatusRunnable(this.progress, startLabel, endLabel));
            this.progress.setMessage("Radar  " + startLabel + " -- " + endLabel);
            int frame = 0;
            loaded = true;
            frames:
            for (; frame < this.map.frameCount; frame++) {
                long frameTime = frame * 10 * 60 + startTime;
                int tileX = 0;
                while (tileX < this.map.tilesX) {
                    int tileY = 0;
                    while (tileY < this.map.tilesY) {
                        long mapTileX = tileX + startTileX;
                        long mapTileY = tileY + startTileY;
                        if (mapTileX >= 0 && mapTileX < this.map.projection.tileCount() && mapTileY >= 0 && mapTileY < this.map.projection.tileCount()) {
                            File file = new File(tileRoot + "/" + frameTime + RadarMap.format("/%d/%d.%d.png", zoom, mapTileX, mapTileY));
                            // A complete call is posted for every in-range tile, cached or not.
                            this.map.handler.post(new DispatchRunnable(this.progress, 2));
                            // A closed dialog is treated as a cancel: all frames are abandoned and
                            // loaded is set to false.
                            if (!this.progress.isOpen()) {
                                this.map.logError("Download canceled.");
                                loaded = false;
                                break frames;
                            }
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                                String url = RadarMap.format(this.map.baseUrl + frameTime + "/" + this.map.layerName + "/%d/%d/%d/" + this.map.product + "/" + this.map.variant + "_0.png", zoom, mapTileX, mapTileY);
                                DownloadRequest request = new DownloadRequest(url, 1000);
                                if (this.map.userAgent != null) {
                                    request.setUserAgent(this.map.userAgent);
                                }
                                // A failed tile is deleted and logged, but loaded stays true, so
                                // the countdown still starts.
                                if (!request.download(file)) {
                                    file.delete();
                                    this.map.log("HTTP Error: " + request.getError());
                                }
                            }
                        }
                        tileY++;
                    }
                    tileX++;
                }
            }
            try {
                // The dialog stays open for 1.5 s before it is hidden.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            this.progress.hide();
        }
        if (!loaded) {
            this.map.countdown = 0;
            this.map.notifyProgressChanged();
            return;
        }
        this.map.handler.post(new DelayedRunner(1, this));
    }
}
