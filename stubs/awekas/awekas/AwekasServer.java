package awekas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the AWEKAS station-data server, which cannot be reached from here. It listens on
 * loopback and answers GET /mobile/mobile_stationdata.php?val=USER;PASSWORD; in ISO-8859-1 with
 * {"data":[station]} for the station of the stations file (read on each request) whose user and
 * password match, {"data":[]} otherwise. It is also an HTTPS proxy for itself: a CONNECT (to
 * www.awekas.at) is answered with TLS under the build's key for CN=www.awekas.at, so the app's
 * https URL reaches it when the JVM's https.proxyHost/https.proxyPort point here.
 */
public class AwekasServer implements Runnable {
	private final ServerSocket server;
	private final Path stations;
	private final SSLContext tls;

	public AwekasServer(Path stations, Path keyStore, String password) throws Exception {
		this.stations = stations;
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore.toFile())) {
			ks.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "awekas-stand-in");
		t.setDaemon(true);
		t.start();
	}

	/** Starts it on the build's stations file and key, and points the JVM's https proxy at it. */
	public static AwekasServer startAsProxy() throws Exception {
		AwekasServer s = new AwekasServer(Path.of(System.getProperty("awekas.stations", "stubs/awekas/stations.json")),
				Path.of(System.getProperty("awekas.keystore", "target/awekas-key.p12")), "changeit");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(s.getPort()));
		return s;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				new Thread(() -> serve(s)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c; (c = in.read()) != -1 && c != '\n';)
			if (c != '\r')
				sb.append((char) c);
		return sb.toString();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String request = readLine(in);
			while (readLine(in).length() > 0)
				;
			Socket conn = s;
			if (request.startsWith("CONNECT ")) {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), false);
				ssl.setUseClientMode(false);
				conn = ssl;
				in = ssl.getInputStream();
				request = readLine(in);
				while (readLine(in).length() > 0)
					;
			}
			answer(request, conn.getOutputStream());
			conn.close();
		} catch (Exception e) {
			System.err.println("awekas stand-in: " + e);
		}
	}

	private void answer(String request, OutputStream out) throws IOException {
		String[] parts = request.split(" ");
		String target = parts.length > 1 ? parts[1] : "";
		String status = "200 OK";
		String body;
		String prefix = "/mobile/mobile_stationdata.php?val=";
		int at = target.indexOf(prefix);
		if (!"GET".equals(parts[0]) || at < 0) {
			status = "404 Not Found";
			body = "not found";
		} else {
			String[] val = URLDecoder.decode(target.substring(at + prefix.length()), "UTF-8").split(";", -1);
			body = stationData(val[0], val.length > 1 ? val[1] : "");
		}
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=ISO-8859-1\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	/** {"data":[station]} for the matching station, else {"data":[]}. */
	String stationData(String user, String password) throws IOException {
		JSONArray data = new JSONArray();
		try {
			JSONArray all = new JSONObject(new String(Files.readAllBytes(stations), StandardCharsets.UTF_8)).getJSONArray("stations");
			for (int i = 0; i < all.length(); i++) {
				JSONObject st = all.getJSONObject(i);
				if (st.getString("user").equals(user) && st.getString("password").equals(password))
					data.put(st.getJSONObject("data"));
			}
			return new JSONObject().put("data", data).toString();
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
	}
}
