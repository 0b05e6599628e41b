package anywheresoftware.b4a.http;

import android.util.Base64;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for B4A's runtime (not the original): HTTP requests over HttpURLConnection on a worker
 * thread, with their events raised on the main thread: <event>_responsesuccess (response, task id)
 * for a 2xx status, else <event>_responseerror (response or null, reason, status or -1, task id).
 */
public class HttpClientWrapper {
	private static final ExecutorService worker = Executors.newCachedThreadPool();
	private String eventName;

	/** A request, as B4A code builds it. */
	public static class HttpUriRequestWrapper {
		private String url;
		private String method;

		public void InitializeGet(String url) {
			this.url = url;
			this.method = "GET";
		}
	}

	/** A response whose body is read once. */
	public static class HttpResponeWrapper {
		private final HttpURLConnection connection;
		private final InputStream body;

		HttpResponeWrapper(HttpURLConnection connection, InputStream body) {
			this.connection = connection;
			this.body = body;
		}

		public long getContentLength() {
			return connection.getContentLengthLong();
		}

		public String GetString(String charset) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(body, out);
			return out.toString(charset);
		}

		/** Streams the body into out on a worker thread, then raises <event>_streamfinish (success, task id). */
		public void GetAsynchronously(final BA ba, String eventName, final OutputStream out, final boolean close, final int taskId) {
			final String event = eventName.toLowerCase(BA.cul) + "_streamfinish";
			worker.execute(new Runnable() {
				public void run() {
					boolean success = true;
					try {
						copy(body, out);
						if (close)
							out.close();
					} catch (IOException e) {
						ba.setLastException(e);
						success = false;
					}
					Release();
					ba.raiseEventFromUI(HttpResponeWrapper.this, event, success, taskId);
				}
			});
		}

		public void Release() {
			connection.disconnect();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		if (in == null)
			return;
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
	}

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean Execute(BA ba, HttpUriRequestWrapper request, int taskId) {
		return execute(ba, request, taskId, null);
	}

	/** The same request with HTTP basic authentication. */
	public boolean ExecuteCredentials(BA ba, HttpUriRequestWrapper request, int taskId, String user, String password) {
		String token = Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		return execute(ba, request, taskId, "Basic " + token);
	}

	private boolean execute(final BA ba, final HttpUriRequestWrapper request, final int taskId, final String authorization) {
		worker.execute(new Runnable() {
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(request.url).openConnection();
					c.setRequestMethod(request.method);
					if (authorization != null)
						c.setRequestProperty("Authorization", authorization);
					int status = c.getResponseCode();
					if (status / 100 == 2)
						ba.raiseEventFromUI(this, eventName + "_responsesuccess", new HttpResponeWrapper(c, c.getInputStream()), taskId);
					else
						ba.raiseEventFromUI(this, eventName + "_responseerror", new HttpResponeWrapper(c, c.getErrorStream()),
								c.getResponseMessage(), status, taskId);
				} catch (IOException e) {
					if (c != null)
						c.disconnect();
					ba.raiseEventFromUI(this, eventName + "_responseerror", null, e.toString(), -1, taskId);
				}
			}
		});
		// Always true here, even when a request with the same task id is still running; B4A's
		// client returns false in that case and does not submit the new request.
		return true;
	}
}
