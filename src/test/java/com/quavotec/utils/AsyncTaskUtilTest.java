/*
 * Runs one task through AsyncTaskUtil and checks the order and threads of its steps. onPreExecute
 * must run on the caller's thread before asyncTask returns. onBack must run on another thread.
 * onResult must receive onBack's value on the main thread once the main looper runs. Each step
 * records a flag telling whether it ran on the test thread.
 */
package com.quavotec.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavotec.interfaces.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The order AsyncTaskUtil runs a task's steps in, and on which threads. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskUtilTest {

    @Test
    public void preExecuteOnCallerThenBackInPoolThenResultOnMainThread() throws Exception {
        final Thread main = Thread.currentThread();
        // The list is synchronized because onBack adds to it from a worker thread while the test
        // thread reads its size.
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        AsyncTaskUtil.asyncTask(new AsyncTask<Void, Void, Integer>() {
            @Override
            public void onPreExecute() {
                steps.add("pre " + (Thread.currentThread() == main));
            }

            @Override
            public Integer onBack(Void params) {
                steps.add("back " + (Thread.currentThread() == main));
                return 7;
            }

            @Override
            public void onResult(Integer result) {
                steps.add("result " + result + " " + (Thread.currentThread() == main));
            }
        });
        // This is asserted before any looper idling, so the pre-execute step must already have run
        // inside asyncTask.
        assertEquals("pre true", steps.get(0));
        long end = System.currentTimeMillis() + 5000;
        // Idling runs onResult once it is posted to the main looper, and the sleep gives the
        // worker thread time. After 5000 ms the loop stops and the final assertion reports
        // whatever steps arrived.
        while (steps.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(Arrays.asList("pre true", "back false", "result 7 true"), steps);
    }
}
