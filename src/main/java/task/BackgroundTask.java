package task;

/**
 * Work that start() runs once on a new background thread.
 */
public abstract class BackgroundTask implements Runnable {

	public abstract void execute();

	@Override
	public final void run() {
		execute();
	}

	public final void start() {
		new Thread(this).start();
	}
}
