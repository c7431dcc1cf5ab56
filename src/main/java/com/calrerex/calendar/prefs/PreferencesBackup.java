/*
 * Serializable bundle of a widget's Preferences together with string lists identifying the
 * selected calendars and task lists.
 */
package com.calrerex.calendar.prefs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PreferencesBackup implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> selectedCalendarsMD5;
	private ArrayList<String> selectedTaskListsMD5;

	private Preferences main;
	
	public PreferencesBackup(ArrayList<String> selectedCalendarsMD5, ArrayList<String> selectedTaskListsMD5, Preferences main) {
		this.selectedCalendarsMD5 = selectedCalendarsMD5;
		this.selectedTaskListsMD5 = selectedTaskListsMD5;
		this.main = main;
	}
	
	public ArrayList<String> getSelectedCalendarsMD5() {
		return selectedCalendarsMD5;
	}
	
	public ArrayList<String> getSelectedTaskListsMD5() {
		return selectedTaskListsMD5;
	}

	public Preferences getMain() {
		return main;
	}
	
	
	
	/**
	 * Streams without the task-list field leave it null after default reading. It is replaced with
	 * an empty list, so after deserialization getSelectedTaskListsMD5 never returns null.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		if (selectedTaskListsMD5 == null) {
			selectedTaskListsMD5 = new ArrayList<String>();
		}
	}
}
