/*
 * Opens HTTP connections that follow 301, 302 and 303 replies by reading the Location header and
 * reconnecting, and keeps the body stream and content length of the final 200 reply. connect
 * follows up to maxRedirects hops; resolveFinalUrl follows one and returns the final URL; both
 * throw IOException for any other outcome. isReachable only tests that a stream can be opened. The
 * stream, length and redirected flag are instance state shared by these methods.
 */
package com.dorvitra.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Wraps one HttpURLConnection. connect must succeed before getInputStream, getContentLength or
 * close return anything useful.
 */
class HttpConnector {

	/**
	 * Hop limit used by connect only.
	 */
	private final int maxRedirects = 20;

	private HttpURLConnection conn;
	private InputStream inp;
	private int contentLength;
	private boolean redirected = false;

	public void connect(String url) throws IOException {
		URL obj = new URL(url);
		conn = (HttpURLConnection) obj.openConnection();

		obj = conn.getURL();

		int responseCode = conn.getResponseCode();

		int retries = 0;

		// Example: 302, 302, 200 exits after two hops; a 404 breaks out at once and then throws
		// below.
		while (retries < maxRedirects && responseCode != HttpURLConnection.HTTP_OK) {
			if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
				redirected = true;
				/* get redirect url from location header */
				String newUrl = conn.getHeaderField("Location");
				conn.disconnect();

				/* open the new connection again */
				conn = (HttpURLConnection) new URL(newUrl).openConnection();
				conn.setInstanceFollowRedirects(true);
				// setFollowRedirects is static and applies to every HttpURLConnection in the JVM.
				HttpURLConnection.setFollowRedirects(true);

				responseCode = conn.getResponseCode();

				++retries;
			} else {
				break;
			}
		}

		if (responseCode == HttpURLConnection.HTTP_OK) {
			contentLength = conn.getContentLength();
			inp = conn.getInputStream();
		} else {
         // Disconnects so no stream is kept; a later close would then find inp unset.
         conn.disconnect();
         throw new IOException();
		}
	}

	/**
	 * Valid only after a successful connect or resolveFinalUrl.
	 */
	public void close() throws IOException {
		inp.close();
		conn.disconnect();
	}

	public int getContentLength() {
		return contentLength;
	}

	public InputStream getInputStream() {
		return inp;
	}

	public boolean isRedirected() {
		return redirected;
	}

	/**
	 * Follow at most one redirect.
	 *
	 * @return resolved URL
	 * @throws IOException
	 */
	public URL resolveFinalUrl(String url) throws IOException {
		URL obj = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) obj.openConnection();

		obj = connection.getURL();
 
		int responseCode = connection.getResponseCode();

		if (responseCode != HttpURLConnection.HTTP_OK) {
			if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
				redirected = true;
				/* get redirect url from location header */
				String newUrl = connection.getHeaderField("Location");
				connection.disconnect();

				/* open the new connection again */
				connection = (HttpURLConnection) new URL(newUrl).openConnection();

				responseCode = connection.getResponseCode();
			}
		}

		if (responseCode == HttpURLConnection.HTTP_OK) {
			contentLength = connection.getContentLength();
			// Closes a stream left by an earlier call on this instance before replacing it.
			if (inp != null) {
				inp.close();
			}
			inp = connection.getInputStream();
			// Reread because the connection may itself have followed further redirects.
			obj = connection.getURL();
			return obj;
		} else {
         throw new IOException();
		}
	}

	/**
	 * Any exception, including an HTTP error status from getInputStream, yields false; any URL
	 * scheme is accepted.
	 */
	public boolean isReachable(String url) {
		boolean exists = false;
		try {
         URL obj = new URL(url);
         URLConnection connection = obj.openConnection();
         connection.connect();
         connection.getInputStream().close();
			exists = true;
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}

}
