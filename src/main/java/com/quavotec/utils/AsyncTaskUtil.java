package com.quavotec.utils;

import com.quavotec.AppMain;
import com.quavotec.interfaces.AsyncTask;

/**
 * Starts an interfaces.AsyncTask: onPreExecute runs at once on the calling thread (callers show
 * dialogs there), then the task's run (onBack, then onResult posted to AppMain.handler) goes to
 * the shared AppMain.exec pool.
 */
public class AsyncTaskUtil {

    public static void asyncTask(AsyncTask task) {
        task.onPreExecute();
        AppMain.exec.execute(task);
    }

}
