package com.quavotec.activity;

import static org.junit.Assert.assertNotNull;

import com.quavotec.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: log in. */
@RunWith(RobolectricTestRunner.class)
public class AcLoginTest {
    @Test
    public void readyAccountOpensTheMainShell() {
        assertNotNull(AppFlow.login());
    }
}
