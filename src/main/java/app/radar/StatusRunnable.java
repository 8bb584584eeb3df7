/*
 * Sets the progress dialog message to "Radar  " followed by the start and end time labels joined
 * by " -- ". The tile loader posts it through the map's handler.
 */
package app.radar;

import util.FormatUtil;
import ui.ProgressDialog;

final class StatusRunnable implements Runnable {

	final ProgressDialog progress;
	final String startTime;
	final String endTime;

	StatusRunnable(ProgressDialog progress, String startTime, String endTime) {
		this.progress = progress;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public final void run() {
        this.progress.setMessage(FormatUtil.builder("Radar  ").append(this.startTime).append(" -- ").append(this.endTime).toString());
    }
}
