/*
 * Base fragment that keeps a list of Task instances registered through addTask. In onPause it
 * cancels all of them and empties the list, so no task outlives the paused fragment. Its
 * Task.TaskListener callbacks are empty, so a finished task stays in the list until the next
 * onPause. getTaskStatus reports RUNNING while any listed task has not finished.
 */
package com.dranebex.hfbapp.ui.view;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements Task.TaskListener, View.OnClickListener{

	protected String plaeseWaiting = "请稍候...";
	
	protected boolean progressDialogFlag;
	
	private static final String UNDEFINE_ERROR = "发生未知错误";

	/**
	 * The list is created on the first addTask call; null means no task was ever added.
	 */
	private ArrayList<Task<?, ?>> m_tasks;
	
	
	@Override
	public void onPreExecute(Task<?, ?> task) {

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {

	}

	@Override
	public void onProgressUpdate(Task<?, ?> task, String... values) {

	}

	public void addTask(Task<?, ?> task) {
		if (m_tasks == null) {
			m_tasks = new ArrayList<Task<?, ?>>();
		}
		m_tasks.add(task);
	}

	public void cancelTask(Task<?, ?> task) {
		// Cancelling does not remove the task from the list; only onPause clears it.
		task.cancel(true);
	}

	public void cancelAllTasks() {
		if (m_tasks != null) {
			for (int i = 0; i < m_tasks.size(); i++) {
				m_tasks.get(i).cancel(true);
			}
		}
	}

	/**
	 * Any status other than FINISHED counts as running. For example, tasks [FINISHED, PENDING]
	 * give RUNNING, while a null list or an all-finished list gives FINISHED.
	 */
	public AsyncTask.Status getTaskStatus() {
		if (m_tasks == null) {
			return AsyncTask.Status.FINISHED;
		}
		for (int i = 0; i < m_tasks.size(); i++) {
			if (m_tasks.get(i).getStatus() != AsyncTask.Status.FINISHED) {
				return AsyncTask.Status.RUNNING;
			}
		}
		return AsyncTask.Status.FINISHED;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Tasks are cancelled before the list is cleared; clearing first would lose the references
		// needed to cancel them.
		cancelAllTasks();
		if (m_tasks != null) {
			m_tasks.clear();
		}
	}
}
