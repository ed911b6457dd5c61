/*
 * Runnable base class that calls onBack on whichever thread runs it, then posts onResult to
 * AppMain.handler; updateProgress likewise posts onProgress there. onPreExecute is declared but
 * never called here, so callers must invoke it before starting the task.
 */
package com.quavotec.interfaces;

import com.quavotec.AppMain;

public abstract class AsyncTask<Params, Progress, Result> implements Runnable {
    private Params params;
    private Result result;

    public AsyncTask() {
    }

    public AsyncTask(Params params) {
        this.params = params;
    }

    public abstract void onPreExecute();

    public void onProgress(Progress progress) {

    }

    public abstract void onResult(Result result);


    public void updateProgress(Progress progress) {
        AppMain.handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(progress);
            }
        });
    }

    @Override
    public void run() {
        result = onBack(params);
        AppMain.handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    public abstract Result onBack(Params params);
}
