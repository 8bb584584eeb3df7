/*
 * On cancelling the progress dialog, it zeroes the map's countdown, notifies the map that progress
 * changed, and hides the dialog, ending the radar countdown.
 */
package app.radar;

import android.content.DialogInterface;

import ui.ProgressDialog;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final RadarMap map;
    final ProgressDialog progress;

    ProgressCancelListener(RadarMap map, ProgressDialog progress) {
        this.map = map;
        this.progress = progress;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        map.countdown = 0;
        map.notifyProgressChanged();
        progress.hide();
    }

}
