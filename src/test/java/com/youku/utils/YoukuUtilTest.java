package com.youku.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's utilities. */
@RunWith(RobolectricTestRunner.class)
public class YoukuUtilTest {

    private static class Holder {
        private final Object inner;

        Holder(Object inner) {
            this.inner = inner;
        }
    }

    @Test
    public void initialFieldReadsPrivateFieldsAlongThePath() {
        assertEquals("x", YoukuUtil.getInitialField(new Holder(new Holder("x")), "inner", "inner"));
    }
}
