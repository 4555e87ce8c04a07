/*
 * Exercises LoginManager's login and logout, and Youku.autoLogin, against the content server with
 * one phone account that is registered once per class through LoginActivityTest.register. The
 * shared callback appends "ok" or the LoginException's error info to results. login() waits for
 * one entry and removes it, so each call reads only its own outcome. Login state is checked both
 * in Youku's statics and in its stored preferences.
 */
package com.youku.service.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youku.headline.AppHost;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;
import com.youku.login.LoginActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** LoginManager against the stand-in server, and Youku.autoLogin on top of it. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * This flag is static because JUnit creates a new instance for each test, and registering the
     * same mobile number twice is avoided this way.
     */
    private static boolean registered;
    private final List<String> results = new ArrayList<>();
    private final ILogin.ICallBack callBack = new ILogin.ICallBack() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailed(LoginException e) {
            results.add(e.getErrorInfo());
        }
    };

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Before
    public void account() throws Exception {
        // The flag is reset before each test so a login from an earlier test does not carry over.
        Youku.isLogined = false;
        if (!registered) {
            LoginActivityTest.register("13700000001", "secret");
            registered = true;
        }
    }

    private String login(String password) throws Exception {
        new LoginManager().login("13700000001", password, callBack);
        assertTrue(AppHost.idleUntil(() -> !results.isEmpty(), 10000));
        return results.remove(0);
    }

    /**
     * Being logged out means the flag is false both in memory and in preferences, and the stored
     * userid, account and password are empty strings.
     */
    private void assertLoggedOut() {
        assertFalse(Youku.isLogined);
        assertFalse(Youku.getPreferenceBoolean("isLogined"));
        assertEquals("", Youku.getPreference("userid"));
        assertEquals("", Youku.getPreference("loginAccount"));
        assertEquals("", Youku.getPreference("loginPassword"));
    }

    @Test
    public void failedReplyAndTransportFailure() throws Exception {
        // A wrong password gets a failed reply, and its desc comes back as the error info.
        assertEquals("手机号或密码错误", login("wrong"));
        assertLoggedOut();
        String server = URLContainer.YOUKU_USER_DOMAIN_HTTPS;
        // The try-with-resources block frees the port before login, so the connection is refused,
        // and the reason must be a non-empty failure message.
        try (ServerSocket closed = new ServerSocket(0)) {
            URLContainer.YOUKU_USER_DOMAIN_HTTPS = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            String reason = login("secret");
            assertFalse(reason.isEmpty() || reason.equals("ok"));
        } finally {
            // The domain is restored in finally so that later tests still reach the server even if
            // an assertion above fails.
            URLContainer.YOUKU_USER_DOMAIN_HTTPS = server;
        }
        assertLoggedOut();
    }

    @Test
    public void logoutClearsLogin() throws Exception {
        assertEquals("ok", login("secret"));
        assertTrue(Youku.isLogined && Youku.getPreferenceBoolean("isLogined"));
        assertEquals("13700000001", Youku.getPreference("loginAccount"));
        assertEquals("secret", Youku.getPreference("loginPassword"));
        assertEquals(Youku.userid, Youku.getPreference("userid"));
        assertEquals("用户0001", Youku.userName);
        // The login also stores the user's name and icon from the reply; the icon is checked only
        // by its ".png" ending.
        assertTrue(Youku.getPreference("userIcon").endsWith(".png"));
        new LoginManager().logout();
        assertLoggedOut();
        assertEquals("", Youku.userid);
        assertEquals("", Youku.getPreference("userIcon"));
    }

    @Test
    public void autoLogin() throws Exception {
        List<Intent> sent = LoginActivityTest.loginBroadcasts();
        Youku.autoLogin();
        // With nothing stored, autoLogin must send no broadcast; the wait always runs the full
        // second of real time because its condition never holds.
        AppHost.idleUntil(() -> false, 1000);
        assertTrue(sent.isEmpty());
        assertFalse(Youku.isLogined);

        // Once an account and password are stored, autoLogin replays them, and the login broadcast
        // marks that it has finished.
        Youku.savePreference("loginAccount", "13700000001");
        Youku.savePreference("loginPassword", "secret");
        Youku.autoLogin();
        assertTrue(AppHost.idleUntil(() -> !sent.isEmpty(), 10000));
        assertTrue(Youku.isLogined);
    }
}
