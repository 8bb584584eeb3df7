/*
 * Mode 0 stops the owning RadarMap by setting its velocity to zero. Any other mode treats the
 * owner as a TileLoadTask and, while the map's countdown is negative, moves it one step toward
 * zero each second, showing it, clearing the tick range, redrawing and posting itself again.
 */
package app.radar;

final class DelayedRunner implements Runnable {

	final Object owner;
    public final int mode;

    public DelayedRunner(int mode, Object owner) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run() {

        switch (this.mode) {
            case 0:
                ((RadarMap) this.owner).setVelocity(0.0f);
                break;
            default:
                TileLoadTask task = (TileLoadTask) this.owner;
                
                int countdownValue = task.map.countdown;
                
                // The runnable stops posting itself once the countdown is no longer negative, so a
                // start value of -3 gives three runs.
                if (countdownValue < 0) {
                	countdownValue++;
                	task.map.showCountdown(countdownValue);
                 	
                	task.map.tickStart = 0;
                	task.map.tickEnd = 0;
                	task.map.postInvalidate();
                	
                	task.map.handler.postDelayed(this, 1000);
                }
        }
    }
}
