/*
 * Downloads one tile for a zoom level and tile coordinate into a file while keeping count of
 * active downloads and their peak on the map. The download goes to a temporary file that is
 * renamed on success. A failure is counted, logged and followed by a pause.
 */
package app.radar;

import net.DownloadRequest;
import task.BackgroundTask;
import util.FormatUtil;

import java.io.File;

final class TileDownloadTask extends BackgroundTask {

	final RadarMap map;
	final boolean useFormat;
	final String pattern;
	final int zoom;
	final long tileX;
	final long tileY;
	final File file;

	TileDownloadTask(RadarMap map, File file, boolean useFormat, String pattern, int zoom, long tileX, long tileY) {
		this.map = map;
        this.file = file;
		this.useFormat = useFormat;
		this.pattern = pattern;
		this.zoom = zoom;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	@Override
	public final void execute() {
		// Downloads can run at the same time, so the peak is updated under the map's lock. The
		// count rises before the download and falls after it, including when it fails.
		int active = this.map.activeDownloads.incrementAndGet();
		synchronized (this.map) {
			if (active > this.map.maxActiveDownloads) {
				this.map.maxActiveDownloads = active;
			}
		}
		if (this.map.hasPendingUpdate) {
			this.map.notifyProgressChanged();
		}

        // The partial download goes to a side name built from the map id and ".thr", so the final
        // path only ever appears through the rename.
        File tempFile = new File(this.file.getPath() + "." + this.map.getId() + ".thr");

        String url = "";
		if (this.useFormat) {
	        url = RadarMap.format(pattern, this.zoom, this.tileX, this.tileY);
		} else {
            // The server letter is spread over the tiles by (x+y). For x=5 and y=3, 8%3 gives 'c',
            // while GMap gives '0' (8%4) and HERE or XYZ give '1'. The XYZ check is applied last,
            // so it wins over the others.
            char abcServer = (char)('a' + (this.tileX + this.tileY) % 3);
            char gmapServer = this.map.provider.startsWith("GMap") ? (char)('0' + (this.tileX + this.tileY) % 4) : abcServer;
			char hereServer = this.map.provider.startsWith("HERE") ? (char)('1' + (this.tileX + this.tileY) % 4) : gmapServer;
			char server = this.map.provider.startsWith("XYZ") ? (char)('1' + (this.tileX + this.tileY) % 4) : hereServer;
			
			url = RadarMap.format(pattern, server, this.zoom, this.tileX, this.tileY);
		}

		DownloadRequest request = new DownloadRequest(url, 5000);
        if (this.map.userAgent != null) {
			request.setUserAgent(this.map.userAgent);
		}
        if (request.download(tempFile)) {
            tempFile.renameTo(this.file);
        } else {
			synchronized (this.map) {
				this.map.failedCount++;
			}
			tempFile.delete();
            this.map.log(FormatUtil.builder(url).append("\n").append(request.getError()).toString());
            try {
                // The task waits 5 s after a failure and is still counted as active during that
                // time.
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {}
        }
		this.map.activeDownloads.decrementAndGet();

		if (this.map.hasPendingUpdate) {
			this.map.notifyProgressChanged();
		}
	}
}
