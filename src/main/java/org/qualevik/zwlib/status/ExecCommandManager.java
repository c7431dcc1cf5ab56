/*
 * Runs shell commands through sh -c and caches each command's trimmed output for one minute, keyed
 * by the exact command string. A ProcessWaiter thread waits on the process so the caller blocks at
 * most half a second. A timeout, interrupt or I/O error yields a marker string that is cached like
 * real output.
 */
package org.qualevik.zwlib.status;

import java.io.IOException;
import java.util.HashMap;

import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

public class ExecCommandManager {

	private static int cacheTimeout = 60 * 1000;
	private static int processTimeout = 500;
	private HashMap<String, CommandResult> cache = new HashMap<String, CommandResult>();
	private RootProvider host;

	protected ExecCommandManager(RootProvider host) {
		this.host = host;
	}

	public String execute(String command) {
		if (command == null || command.length() == 0) {
			return "";
		} else if (cache.containsKey(command) && System.currentTimeMillis() - cache.get(command).created < cacheTimeout) {
			return cache.get(command).output;
		} else {
			if (Logger.enabled)
				Logger.verbose("ExecCommandManager", "Executing: " + command);
			Process p = null;
			ProcessWaiter exitValue = null;
			String output = null;
			try {
				p = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
				exitValue = new ProcessWaiter(p);
				exitValue.start();
				// join returns after 500 ms even if the process is still running; a null exitCode
				// marks that case, and the finally block destroys the process either way.
				exitValue.join(processTimeout);
				if (exitValue.exitCode == null) {
					Logger.warn("ExecCommandManager", "Timed out");
					output = "Timeout";
				} else {
					output = FormatUtils.readStream(p.getInputStream());
				}
			} catch (InterruptedException ex) {
				exitValue.interrupt();
				Thread.currentThread().interrupt();
				Logger.warn("ExecCommandManager", "Interrupted: " + ex.getMessage());
				output = "Interrupted";
			} catch (IOException e) {
				e.printStackTrace();
				Logger.warn("ExecCommandManager", "IOError: " + e.getMessage());
				output = "IOError";
			} finally {
				if (p != null) {
					p.destroy();
				}
			}

			cache.put(command, new CommandResult(output));
			return output;
		}
	}

}
