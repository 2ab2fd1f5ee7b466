package com.dranebex.hfbapp.ui.view;

import android.os.AsyncTask;

/**
 * AsyncTask that reports its start, progress and result to a TaskListener. The work in
 * doInBackground returns its results as an Object[] (an Exception as the first element marks a
 * failure, see checkTaskResult in the base activities).
 */
public abstract class Task<Params, Progress> extends AsyncTask<Params, Progress, Object[]> {

    public interface TaskListener {
        void onPreExecute(Task<?, ?> task);

        void onPostExecute(Task<?, ?> task, Object[] result);

        void onProgressUpdate(Task<?, ?> task, String... values);
    }

    private TaskListener listener;

    public Task(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute(this);
        }
    }

    @Override
    protected void onPostExecute(Object[] result) {
        if (listener != null) {
            listener.onPostExecute(this, result);
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (listener != null) {
            String[] texts = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                texts[i] = String.valueOf(values[i]);
            }
            listener.onProgressUpdate(this, texts);
        }
    }
}
