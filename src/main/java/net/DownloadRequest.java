/*
 * Sends one HTTP GET whose connect and read timeouts both use timeoutMillis, with a User-Agent
 * header only if one was set. A 200 response body is streamed into the given file. Any other
 * status, or any exception, makes download return false and leaves a text in error for getError.
 */
package net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET saved into a file; getError() tells why a download failed.
 */
public final class DownloadRequest {

	final String url;
	final int timeoutMillis;
	String userAgent;
	String error;

	public DownloadRequest(String url, int timeoutMillis) {
		this.url = url;
		this.timeoutMillis = timeoutMillis;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public boolean download(File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			// Every status but 200 fails, redirects and 204 included. For a 404 the error becomes
			// "404" and a space, followed by the server's reason text.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = connection.getResponseCode() + " " + connection.getResponseMessage();
				connection.disconnect();
				return false;
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				in.transferTo(out);
			}
			return true;
		} catch (Exception e) {
			// Exceptions from building the URL, connecting, reading and writing the file all end
			// here as the exception's toString.
			error = e.toString();
			return false;
		}
	}

	public String getError() {
		return error;
	}
}
