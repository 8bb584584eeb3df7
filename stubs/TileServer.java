/*
 * Stand-in for the radar and map tile servers, which can't be had here: a JDK-only HTTP server
 * on 127.0.0.1 that draws each tile from its numbers.
 *
 * Run: java stubs/TileServer.java [port]   (0 or none: a free port; it prints its base URL)
 * Map tiles:   GET .../<zoom>/<x>/<y>[.png]
 * Radar tiles: GET /radar/<epoch seconds>/<size>/<zoom>/<x>/<y>/<product>/<variant>_0.png
 * Any other path answers 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;

public class TileServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 0), 50);
		server.createContext("/", TileServer::handle);
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	static void handle(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().replaceAll("\\.png$", "").split("/");
		boolean radar = parts.length == 9 && parts[1].equals("radar");
		int end = radar ? 7 : parts.length;
		byte[] body = null;
		if (end >= 4 && parts[end - 1].matches("\\d+") && parts[end - 2].matches("\\d+") && parts[end - 3].matches("\\d+")
				&& (!radar || parts[2].matches("\\d+"))) {
			body = tile(radar ? Long.parseLong(parts[2]) : -1, Integer.parseInt(parts[end - 3]), Integer.parseInt(parts[end - 2]), Integer.parseInt(parts[end - 1]));
		}
		exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "image/png");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	/** A map tile in a colour from zoom, x and y; a radar tile (time >= 0) is a clear tile with a rain blob that moves with the time. */
	static byte[] tile(long time, int zoom, int x, int y) throws IOException {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		if (time < 0) {
			g.setColor(new Color(80 + (x * 37) % 150, 120 + (y * 53) % 120, 60 + (zoom * 29) % 150));
			g.fillRect(0, 0, 256, 256);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(0, 0, 255, 255);
		} else {
			int shift = (int) (time / 600 % 8) * 24;
			g.setColor(new Color(0, 90, 255, 170));
			g.fillOval(20 + shift, 40 + (x + y) % 4 * 30, 90, 70);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
