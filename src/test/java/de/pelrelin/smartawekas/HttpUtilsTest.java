/*
 * Exercises the app's httpjob and httputils2service download path against a JDK HttpServer on
 * loopback. Each job is initialised with the caller module as its target and started, and Host
 * then steps the main looper and services until caller._jobdone has stored the finished job. The
 * tests cover Basic credentials, an HTTP error status, a refused connection, and progress events
 * that fire while a response body is held half-sent.
 */
package de.pelrelin.smartawekas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	/** A B4A-style module that submits jobs and receives their events. */
	public static class caller {
		/**
		 * setUp builds this BA with this class's name and calls loadHtSubs(caller.class), so
		 * jobdone and progress events raised for it reach the two subs below.
		 */
		public static BA processBA;
		/**
		 * Holds the last finished job. Tests reset it to null before each new download, because
		 * runUntil waits for it to become non-null.
		 */
		static httpjob done;
		static ArrayList<httputils2service._progressstatus> progress = new ArrayList<>();

		public static String _jobdone(httpjob job) {
			done = job;
			return "";
		}

		public static String _progress(httputils2service._progressstatus status) {
			progress.add(status);
			return "";
		}
	}

	private HttpServer server;
	private Host host;
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile. getFirst
	 * stores null when the request has no such header.
	 */
	private volatile String authorization;
	/**
	 * The /slow handler blocks on this latch after sending half its body. The progress test
	 * replaces the latch for each job, and tearDown releases it so a blocked handler can finish.
	 */
	private volatile CountDownLatch rest = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		host = new Host();
		main.initializeProcessGlobals();
		caller.processBA = new BA(RuntimeEnvironment.getApplication(), null, null, "de.pelrelin.smartawekas", caller.class.getName());
		caller.processBA.loadHtSubs(caller.class);
		caller.done = null;
		caller.progress.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ok", x -> {
			authorization = x.getRequestHeaders().getFirst("Authorization");
			reply(x, 200, "hello".getBytes());
		});
		server.createContext("/missing", x -> reply(x, 404, new byte[0]));
		server.createContext("/slow", x -> {
			// Declares 2000 bytes but sends only 1000 until rest is counted down, so the job stays
			// mid-download while progress is checked.
			x.sendResponseHeaders(200, 2000);
			OutputStream out = x.getResponseBody();
			out.write(new byte[1000]);
			out.flush();
			try {
				rest.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			out.write(new byte[1000]);
			out.close();
		});
		server.start();
	}

	private static void reply(HttpExchange x, int status, byte[] body) throws java.io.IOException {
		// With this HttpServer a length of -1 means no body, whereas 0 would mean a chunked body
		// of unknown length.
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			x.getResponseBody().write(body);
		x.close();
	}

	@After
	public void tearDown() {
		rest.countDown();
		server.stop(0);
	}

	private httpjob download(String url, String user, String password) throws Exception {
		httpjob job = new httpjob();
		job._initialize(caller.processBA, "test", caller.class);
		job._username = user;
		job._password = password;
		job._download(url);
		host.runUntil(() -> caller.done != null);
		return caller.done;
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void credentialsGoOutOnlyWhenBothAreSet() throws Exception {
		httpjob job = download(url("/ok"), "demo", "secret");
		assertTrue(job._success);
		assertEquals("hello", job._getstring("UTF8"));
		// A job with both user and password set must send a Basic Authorization header. With an
		// empty password the second request must send none, so the handler stores null.
		assertEquals("Basic ZGVtbzpzZWNyZXQ=", authorization);
		// Cleared so that runUntil in the second download waits for that job instead of returning
		// the first one at once.
		caller.done = null;
		download(url("/ok"), "demo", "");
		assertNull(authorization);
	}

	@Test
	public void anHttpErrorFailsTheJobWithItsReason() throws Exception {
		httpjob job = download(url("/missing"), "", "");
		assertFalse(job._success);
		assertEquals("Not Found", job._errormessage);
	}

	@Test
	public void aServerThatDoesNotAnswerFailsTheJob() throws Exception {
		// Binding and then closing a socket leaves a loopback port with nothing listening, so the
		// connect is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		httpjob job = download("http://127.0.0.1:" + closed.getLocalPort() + "/", "", "");
		assertFalse(job._success);
		assertTrue(job._errormessage, job._errormessage.contains("ConnectException"));
	}

	@Test
	public void progressIsReportedWhileTheBodyStreams() throws Exception {
		// Routes progress events to caller._progress; the asserts below expect one report per 500
		// ms of main-looper time.
		httputils2service._callbacktarget = caller.class;
		httputils2service._callbackeventname = "progress";
		httputils2service._progressupdateinterval = 500;
		// a second job's reports count its own ticks only
		for (int n = 1; n <= 2; n++) {
			rest = new CountDownLatch(1);
			caller.done = null;
			httpjob job = new httpjob();
			job._initialize(caller.processBA, "test", caller.class);
			job._download(url("/slow"));
			// Copy of n, because the lambda needs an effectively final value. The job is expected
			// to get this id and to cache its body in a file named by it.
			int id = n;
			host.runUntil(() -> httputils2service._currentjobid == id && File.Size(httputils2service._cachedir, "" + id) == 1000);
			// Advancing the looper clock by one interval makes exactly one report due for this
			// job. Speed 2000 follows from 1000 bytes in 0.5 s, and Percent 50 from 1000 of the
			// declared 2000 bytes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(n, caller.progress.size());
			httputils2service._progressstatus status = caller.progress.get(n - 1);
			assertEquals(2000, status.Total);
			assertEquals(1000, status.Downloaded);
			assertEquals(50.0, status.Percent, 0.001);
			assertEquals(2000, status.Speed);
			rest.countDown();
			host.runUntil(() -> caller.done != null);
			assertTrue(caller.done._success);
			// Idling past several more intervals after the job is done must add no report, which
			// the final size check of 2 confirms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		}
		assertEquals(2, caller.progress.size());
	}
}
