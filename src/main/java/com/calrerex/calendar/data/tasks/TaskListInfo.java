package com.calrerex.calendar.data.tasks;

/**
 * One task list of a tasks provider.
 */
public class TaskListInfo {
	public int id;
	public String title;
}
