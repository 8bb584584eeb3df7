/*
 * Runs the target as a Runnable for modes 0 and 1, and calls complete on it as a ProgressDialog
 * for any other mode. A target of the wrong type throws ClassCastException.
 */
package app.radar;

import ui.ProgressDialog;

final class DispatchRunnable implements Runnable {

	final Object target;
    public final int mode;

    public DispatchRunnable(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.mode) {
            case 0:
                ((Runnable) this.target).run();
                break;
            case 1:
                ((Runnable) this.target).run();
                break;
            default:
                ((ProgressDialog) this.target).complete();
        }
	}
}
