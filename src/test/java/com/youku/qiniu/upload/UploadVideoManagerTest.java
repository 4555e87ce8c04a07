/*
 * Runs UploadVideoManager.startUploadVideo against a local HttpServer that acts as both the app's
 * token endpoint and the storage upload host. Path "/" gets storageReply and any other path gets
 * tokenReply, so each upload uses whatever the two statics hold at that moment. The file host is a
 * fixed prefix, so the success URL can be checked exactly.
 */
package com.youku.qiniu.upload;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.youku.headline.AppHost;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

/** The token and storage replies come from the test's own server. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoManagerTest {
    private static String tokenReply, storageReply;

    private static void reply(HttpExchange ex, String body) throws IOException {
        // The request body is read in full before the reply is sent.
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", "req1");
        // The length is counted in UTF-8 bytes, not characters, because the failed token reply
        // holds Chinese text that takes three bytes per character.
        ex.sendResponseHeaders(200, body.getBytes("UTF-8").length);
        ex.getResponseBody().write(body.getBytes("UTF-8"));
        ex.close();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> reply(ex, ex.getRequestURI().getPath().equals("/") ? storageReply : tokenReply));
        server.start();
        URLContainer.QINIU_UPLOAD_HOST = "127.0.0.1:" + server.getAddress().getPort();
        URLContainer.YOUKU_DOMAIN = "http://" + URLContainer.QINIU_UPLOAD_HOST;
        URLContainer.QINIU_FILE_HOST = "http://files.example/";
    }

    private static String upload(File clip) throws Exception {
        // A one-slot array lets the anonymous callback record its outcome; null means no answer
        // yet.
        String[] outcome = {null};
        new UploadVideoManager(Youku.context).startUploadVideo(clip.getPath(), new UploadVideoManager.ICallBack() {
            public void fail() { outcome[0] = "fail"; }

            public void success(String videoUrl) { outcome[0] = videoUrl; }
        });
        assertTrue(AppHost.idleUntil(() -> outcome[0] != null, 10000));
        return outcome[0];
    }

    @Test
    public void badTokenReplyOrNoKeyInTheStorageReplyFails() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "mp4 frames".getBytes());
        tokenReply = "{\"status\":\"failed\",\"desc\":\"没有权限\"}";
        assertEquals("fail", upload(clip));
        // The policy is base64url JSON with a scope and a deadline one hour ahead, given as the
        // current time in seconds plus 3600.
        String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"headline\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes());
        // The token is three colon-separated parts, with the encoded policy last.
        tokenReply = "{\"status\":\"success\",\"token\":\"ak:c2lnbg==:" + policy + "\"}";
        // A storage reply with a hash but no key must still make the upload fail.
        storageReply = "{\"hash\":\"FhJd\"}";
        assertEquals("fail", upload(clip));
        storageReply = "{\"key\":\"main_1\",\"hash\":\"FhJd\"}";
        // On success the URL is QINIU_FILE_HOST followed by the key from the storage reply.
        assertEquals("http://files.example/main_1", upload(clip));
    }
}
