/*
 * Launches a theme server as a separate JVM, blocks until it reports its port, and rewrites the
 * app's store URL setting to reach it. close kills the process and waits for it, so the class is
 * meant for try-with-resources.
 */
package com.calrerex.themer.webapi;

import com.calrerex.themer.PrefsNames;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the stand-in theme server (stubs/server/ThemeServer.java) on a free loopback port and
 * points the app's "store_server_url" setting at it.
 */
public class StoreServer implements AutoCloseable {
	private final Process process;
	public final int port;

	public StoreServer() throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Port argument 0 lets the server choose a free port, and its stderr goes to the test's
		// own output.
		process = new ProcessBuilder(java, "stubs/server/ThemeServer.java", "stubs/server/themes", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = out.readLine();
		if (line == null || !line.startsWith("listening on ")) {
			process.destroy();
			throw new IOException("theme server did not start: " + line);
		}
		// The port is the third space-separated word of the first line, e.g. "listening on 40123"
		// gives 40123.
		port = Integer.parseInt(line.split(" ")[2]);
		ThemerApiClient.instance = null;
		PrefsNames.getPrefs().edit().putString("store_server_url", "http://127.0.0.1:" + port + "/").commit();
	}

	@Override
	public void close() {
		process.destroy();
		try {
			// Waiting means the server is gone before the next test starts; an interrupt is
			// re-flagged rather than lost.
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
