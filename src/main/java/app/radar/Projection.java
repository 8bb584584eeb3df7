package app.radar;

/**
 * Web Mercator tile grid at the map's zoom: tileCount() tiles on each axis.
 */
final class Projection {

	final RadarMap map;
	int zoom;

	Projection(RadarMap map) {
		this.map = map;
	}

	/** Takes the map's zoom for a grid around the given centre latitude. */
	void setCenter(double latitude) {
		zoom = map.baseZoom;
	}

	long tileCount() {
		return 1L << zoom;
	}

	double x(double longitude) {
		return (longitude + 180) / 360 * tileCount();
	}

	double y(double latitude) {
		double radians = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * tileCount();
	}

	double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / tileCount()))));
	}

	long toTileX(double longitude) {
		return (long) Math.floor(x(longitude));
	}

	long toTileY(double latitude) {
		return (long) Math.floor(y(latitude));
	}
}
