/*
 * Keeps at most two AsyncTasks running at once and queues the rest first in, first out. Each task
 * that finishes must call onTaskFinished so that a queued task can start.
 */
package com.tapjoy;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public final class AsyncTaskQueue {
	
	private ArrayList runningTasks = new ArrayList();
	private ArrayList pendingTasks = new ArrayList();
	private int maxConcurrent;
	
	public AsyncTaskQueue () {
		maxConcurrent = 2;
		if (maxConcurrent >= 5) {
			maxConcurrent = 4;
		}
	}
	
	/**
	 * Removes the finished task, then starts at most one pending task per call, always the oldest.
	 * It always returns false.
	 */
	public final boolean onTaskFinished (final AsyncTask task) {
	    if (runningTasks.contains(task)) {
	    	runningTasks.remove(task);
	    }
	    if (pendingTasks.size() > 0 && runningTasks.size() < maxConcurrent) {
			Object [] entry = (Object [])pendingTasks.get(0);
			pendingTasks.remove(entry);
	    	executeTask ((AsyncTask)entry[0], (Object [])entry[1]);
	    }
		return false;
	}
	
	public final boolean executeTask (final AsyncTask task, final Object ... params) {
		if (runningTasks.size() < maxConcurrent) {
			runningTasks.add(task);
			try {
				if (params != null) {
					task.execute(params);
				} else {
					task.execute();
				}
		    } catch (RejectedExecutionException e) {
				// A task whose execute is rejected is dropped, not queued, and the caller gets
				// false. A task that is started or queued gives true.
				runningTasks.remove(task);
				return false;
		    }
		} else {
			Object [] entry = {task, params};
			pendingTasks.add(entry);
		}
		return true;
	}
}
