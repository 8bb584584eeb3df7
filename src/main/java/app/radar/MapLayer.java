/*
 * Layer drawn onto a RadarMap after being attached to it.
 */
package app.radar;

import android.graphics.Canvas;

public interface MapLayer {
	
	public void attach(RadarMap view);
	public boolean isEnabled();
	
	public void draw(Canvas canvas);
	public void invalidate();
}
