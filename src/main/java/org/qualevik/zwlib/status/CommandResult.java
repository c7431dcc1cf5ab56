/*
 * Stores a command's trimmed output and creation time for cache expiry.
 */
package org.qualevik.zwlib.status;

class CommandResult {

	long created;
	String output;

	public CommandResult(String string) {
		created = System.currentTimeMillis();
		output = string != null ? string.trim() : string;
	}

}
