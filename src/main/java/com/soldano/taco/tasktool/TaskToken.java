package com.soldano.taco.tasktool;

/**
 * Identifies a task by the method to run and the view model it belongs to.
 */
public class TaskToken {
	public String method;
	public String viewModelId;
}
