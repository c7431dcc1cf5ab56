/*
 * Lets Gson's reader treat a pending object name as a string value; tree readers handle this
 * themselves.
 */
package com.google.gson.b;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

final class b extends JsonReaderInternalAccess {
	// Turns a pending object name into a string value so it can be read as one.
	@Override
	public void promoteNameToValue(JsonReader jsonReader)
			throws IOException {
		if (jsonReader instanceof JsonTreeReader) {
			((JsonTreeReader) jsonReader).promoteNameToValue();
			return;
		}
		// A zero peeked code makes doPeek compute one first. Only codes 12, 13 and 14 pass, each
		// rewritten in place so the next read returns a value; any other code throws.
		int i = jsonReader.peeked;
		if (i == 0) {
			i = jsonReader.doPeek();
		}
		if (i == 13) {
			jsonReader.peeked = 9;
		} else if (i == 12) {
			jsonReader.peeked = 8;
		} else if (i == 14) {
			jsonReader.peeked = 10;
		} else {
			throw new IllegalStateException("Expected a name but was "
					+ jsonReader.peek() + "  at line "
					+ jsonReader.getLineNumber() + " column "
					+ jsonReader.getColumnNumber());
		}
	}
}
