package com.calrerex.themer.preferences;

/**
 * One setting that a settings screen hands to the backup: its preference key and current value.
 * SettingsXml writes key and value; backup.NamedValue is the twin read back from the XML.
 */
public class BackupItem {
	public final Object owner;
	public final String key;
	public final Object value;

	public BackupItem(Object owner, String key, Object value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
