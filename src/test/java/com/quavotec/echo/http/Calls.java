package com.quavotec.echo.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs one ServerApi call the way a screen does and waits, turning the main looper, for its callback. */
final class Calls {
    interface Call {
        void start(Callback callback);
    }

    /** The Response given to onSuccess (ok) or onFail (!ok); onError or no answer within 10 s fails the test. */
    static Response call(boolean ok, Call call) {
        final Object[] got = new Object[2];
        call.start(new Callback() {
            @Override
            public void onSuccess(Response response) {
                got[0] = "onSuccess";
                got[1] = response;
            }

            @Override
            public void onFail(Response response) {
                got[0] = "onFail";
                got[1] = response;
            }

            @Override
            public void onError(Throwable e) {
                got[0] = "onError";
                got[1] = e;
            }
        });
        await(() -> got[0] != null);
        assertEquals(String.valueOf(got[1]), ok ? "onSuccess" : "onFail", got[0]);
        return (Response) got[1];
    }

    interface Condition {
        boolean met();
    }

    static void await(Condition c) {
        long end = System.currentTimeMillis() + 10000;
        while (!c.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
