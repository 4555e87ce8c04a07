/*
 * Checks that HttpResponseHandler and HttpResponseRegisterHandler turn a reply body or a request
 * failure into a ServerCallback answer. Answer copies the arguments and releases a latch. await
 * fails if nothing arrives within five seconds, so the tests hold whether the handler answers on
 * the calling thread or later. reply() uses a fresh handler and Answer for each body.
 */
package com.unicom.iap.dataengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {

    /** Records the one answer a handler gives its ServerCallback. */
    static class Answer implements ServerCallback {
        /**
         * A count of one means the first callback releases the waiter; any later call would only
         * overwrite the fields.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean success;
        String code, info;
        Map map;

        @Override
        public void serverCallback(boolean success, String code, String info, Map map) {
            this.success = success;
            this.code = code;
            this.info = info;
            this.map = map;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // await returns false on timeout, which fails the test.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    private static Answer reply(String body) throws InterruptedException {
        HttpResponseHandler handler = new HttpResponseHandler();
        Answer answer = new Answer();
        handler.setCallback(answer);
        handler.onSuccess(body);
        return answer.await();
    }

    @Test
    public void successOnlyForResultCodeZero() throws Exception {
        // Only resultcode "0" counts as success, and other reply keys such as orderid are expected
        // in the map.
        Answer ok = reply("{\"resultcode\":\"0\",\"errorinfo\":\"\",\"orderid\":\"42\"}");
        assertTrue(ok.success);
        assertEquals("0", ok.code);
        assertEquals("42", ok.map.get("orderid"));

        // A non-zero code fails, with the code and errorinfo passed through as info.
        Answer refused = reply("{\"resultcode\":\"2\",\"errorinfo\":\"余额不足\"}");
        assertEquals(false, refused.success);
        assertEquals("2", refused.code);
        assertEquals("余额不足", refused.info);
    }

    @Test
    public void textThatIsNotJsonAndFailedRequestGiveCode1000() throws Exception {
        // A body that is not JSON reports code "1000" and no map.
        Answer notJson = reply("<html>bad gateway</html>");
        assertEquals(false, notJson.success);
        assertEquals("1000", notJson.code);
        assertNull(notJson.map);

        HttpResponseHandler handler = new HttpResponseHandler();
        Answer failed = new Answer();
        handler.setCallback(failed);
        // A transport failure reports the same code "1000".
        handler.onFailure(new java.io.IOException("timeout"));
        failed.await();
        assertEquals(false, failed.success);
        assertEquals("1000", failed.code);
    }

    @Test
    public void registerHandlerParsesTheSameWay() throws Exception {
        HttpResponseRegisterHandler handler = new HttpResponseRegisterHandler();
        Answer answer = new Answer();
        handler.setCallback(answer);
        // The register handler reads resultcode and errorinfo the same way.
        handler.onSuccess("{\"resultcode\":\"0\",\"errorinfo\":\"ok\"}");
        answer.await();
        assertTrue(answer.success);
        assertEquals("ok", answer.info);
    }
}
