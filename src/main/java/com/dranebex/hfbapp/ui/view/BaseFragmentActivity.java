/*
 * Base fragment activity without a title bar that keeps a list of Task instances registered
 * through addTask. A task is removed when its onPostExecute arrives. All remaining tasks are
 * cancelled and the list is emptied in onPause. getTaskStatus reports RUNNING while any listed
 * task has not finished. checkTaskResult lets subclasses reject an empty result or one that starts
 * with an Exception, which it passes to ExceptionUtil.
 */
package com.dranebex.hfbapp.ui.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.dranebex.hfbapp.util.ExceptionUtil;

import java.util.ArrayList;

public abstract class BaseFragmentActivity extends FragmentActivity implements Task.TaskListener, View.OnClickListener {
	protected String plaeseWaiting = "请稍候...";
	
	protected boolean progressDialogFlag;
	
	private static final String UNDEFINE_ERROR = "发生未知错误";

	/**
	 * The list is created on the first addTask call; null means no task was ever added.
	 */
	private ArrayList<Task<?, ?>> m_tasks;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is added, so subclasses have to
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void onPreExecute(Task<?, ?> task) {

	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		if (m_tasks != null) {
			// Removing a task that was never added changes nothing.
			m_tasks.remove(task);// 任务执行完毕后从任务列表中移除
			if (m_tasks.size() < 1) {
			}
		}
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
		// Cancelling leaves the task in the list; it is removed only in onPostExecute or when
		// onPause clears the list.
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
	 * Any status other than FINISHED counts as running. For example, [FINISHED, PENDING] gives
	 * RUNNING, while a null list gives FINISHED.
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
		// Tasks are cancelled before the list is cleared, because clearing first would lose the
		// references needed to cancel them.
		cancelAllTasks();
		if (m_tasks != null) {
			m_tasks.clear();
		}
	}
	
	/**
	 * 判断Task.excute任务返回的结果error
	 * 
	 * <pre>
	 * 调用者可在onPostExecute里调用此方法判断，并且提示一些用户使用消息
	 * <br/>
	 * --例：
	 * <code><pre>
	 *      if(this.checkTaskResult(result)) {
	 *           //执行该行代码
	 *      }
	 * </pre></code>
	 * 
	 * </pre>
	 * 
	 * @param result
	 *            task.doInBackground中返回
	 * @return 结果是否有效且没有错误
	 */
	public boolean checkTaskResult(Object[] result) {
		// A null or empty result counts as invalid, and ExceptionUtil is not called.
		if (result == null || result.length == 0) {
			return false;
		}
		
		// Only the first element is checked. For example, [IOException] is passed to ExceptionUtil
		// and gives false, while ["ok", exception] gives true.
		if(result[0] instanceof Exception){
			Exception error = (Exception) result[0];
			ExceptionUtil.handle(error);
			return false;
		} 

		return true;
	}
}
