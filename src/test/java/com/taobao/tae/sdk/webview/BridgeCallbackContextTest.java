/*
 * Robolectric test that BridgeCallbackContext reports success and failure to its WebView as
 * javascript: URLs carrying the request id. After each call the main looper is idled, so any load
 * posted there has run before the last loaded URL is read from the WebView's shadow.
 */
package com.taobao.tae.sdk.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.taobao.tae.sdk.constant.ResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeCallbackContextTest {

    @Test
    public void successAndFailureReachThePageWithTheRequestId() {
        BridgeCallbackContext context = new BridgeCallbackContext();
        context.webView = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        context.requestId = 7;
        context.success("已授权");
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf(context.webView).getLastLoadedUrl();
        // The success call must contain the id unquoted and the message as a quoted string.
        assertTrue(page, page.startsWith("javascript:") && page.contains("onSuccess(7,\"已授权\")"));

        context.onFailure(new ResultCode(1004, "用户取消"));
        shadowOf(Looper.getMainLooper()).idle();
        page = shadowOf(context.webView).getLastLoadedUrl();
        // For failure the test checks only that the id, code 1004 and message appear, not their
        // exact layout.
        assertTrue(page, page.contains("onFailure(7,") && page.contains("1004") && page.contains("用户取消"));
    }
}
