/*
 * Thread that waits for a process and records its exit code, which stays null until it exits.
 */
package org.qualevik.zwlib.status;

class ProcessWaiter extends Thread {

	private final Process process;
	Integer exitCode;

	ProcessWaiter(Process _process) {
		process = _process;
	}

	public void run() {
		try {
			exitCode = process.waitFor();
		} catch (InterruptedException ignore) {
			return;
		}
	}

}
