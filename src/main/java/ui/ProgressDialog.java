package ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The radar load's progress bar. show, hide and setMessage may be called from any thread: they
 * record the state at once, and run() applies it to the window on the main thread.
 */
public final class ProgressDialog extends android.app.ProgressDialog implements Runnable {

	final Handler handler = new Handler(Looper.getMainLooper());
	volatile boolean open;
	// a message from the start, as the window shows the message only if it has one when it opens
	volatile String message = "Radar";

	public ProgressDialog(Context context, int max) {
		super(context);
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(max);
	}

	@Override
	public void show() {
		open = true;
		handler.post(this);
	}

	@Override
	public void hide() {
		open = false;
		handler.post(this);
	}

	/** Not an override: the dialog's own setMessage(CharSequence) calls stay on the main thread. */
	public void setMessage(String message) {
		this.message = message;
		handler.post(this);
	}

	/** A cancel or dismiss closes it too. */
	@Override
	protected void onStop() {
		super.onStop();
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	/** Advances the bar by one tile. */
	public void complete() {
		incrementProgressBy(1);
	}

	@Override
	public void run() {
		super.setMessage(message);
		if (open && !isShowing()) {
			super.show();
		}
		if (!open && isShowing()) {
			super.hide();
		}
	}
}
