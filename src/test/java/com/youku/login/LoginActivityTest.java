/*
 * Checks the login and register screens: input checks and their toasts, a wrong and then a right
 * password, a code that must be issued before registering, and the 60-second countdown on the
 * get-code control. register, call and loginBroadcasts are public statics, so other tests can
 * create accounts, call the server and watch for logins. Server answers arrive asynchronously, so
 * waits idle the main looper through AppHost.idleUntil until a toast, a finish or a code shows up.
 * Each mobile number here is used by one test only.
 */
package com.youku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The login and register screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /** Makes an account on the server as the register screen does: a code, then the register call. */
    public static void register(String mobile, String password) throws Exception {
        // The code request goes first. The wait then polls for up to 10000 ms until AppHost
        // reports a code for this number, and the register call passes that code on.
        call(URLContainer.getMobileCodeUrl(mobile), "POST");
        assertTrue(AppHost.idleUntil(() -> AppHost.registerCode(mobile) != null, 10000));
        call(URLContainer.getHttpsRegistURL(URLContainer.pidDef, mobile, AppHost.registerCode(mobile), password), "GET");
    }

    /** The server's answer to url, asked from the test's thread. */
    public static String call(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // getInputStream throws IOException on an error status, so a failed call fails the calling
        // test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The "login_success_action" broadcasts sent from now on. */
    public static List<Intent> loginBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        // Intents are collected as LocalBroadcastManager delivers them. The list must be obtained
        // before a login starts, or its broadcast is missed.
        LocalBroadcastManager.getInstance(Youku.context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("login_success_action"));
        return sent;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted. The result is the toast that click
        // showed, or an earlier toast, or null if none has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) Youku.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the ConnectivityManager lists is given the same state, so any one the app
        // checks reports it.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    @Test
    public void login() throws Exception {
        register("13900000001", "secret1");
        List<Intent> sent = loginBroadcasts();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        network(NetworkInfo.State.DISCONNECTED);
        // The checks run in this order: network, then an empty phone number, then an empty
        // password. Each click is expected to stop at the first check that fails.
        assertEquals(a.getString(R.string.tips_no_network), click(a, R.id.login_action_txt));
        network(NetworkInfo.State.CONNECTED);
        assertEquals(a.getString(R.string.enter_user_name), click(a, R.id.login_action_txt));
        type(a, R.id.login_phone_num, "13900000001");
        assertEquals(a.getString(R.string.regist_user_pwd1_tip_empty), click(a, R.id.login_action_txt));

        type(a, R.id.login_password_code, "wrong");
        click(a, R.id.login_action_txt);
        // The wrong password goes to the server, so the failure toast arrives asynchronously. The
        // screen must stay open and no login broadcast may be sent.
        assertTrue(AppHost.idleUntil(() -> "登录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(a.isFinishing());
        assertTrue(sent.isEmpty());

        type(a, R.id.login_password_code, "secret1");
        click(a, R.id.login_action_txt);
        assertTrue(AppHost.idleUntil(a::isFinishing, 10000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login sends exactly one broadcast and sets the logged-in flag.
        assertEquals(1, sent.size());
        assertTrue(Youku.isLogined);

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(b, R.id.login_phone_num, "139");
        // The delete icon clears the phone field, and the header's right button leads to the
        // register screen.
        click(b, R.id.login_phone_del_img);
        assertEquals("", ((EditText) b.findViewById(R.id.login_phone_num)).getText().toString());
        click(b, R.id.home_header_right_btn);
        assertEquals(RegisterActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void register() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = a.findViewById(R.id.login_captcha_get_txt);
        type(a, R.id.login_phone_num, "139000-0000");
        // A number containing a dash fails the local check before any request is made, so the
        // get-code control stays enabled.
        assertEquals(a.getString(R.string.login_phone_num_invalid), click(a, R.id.login_captcha_get_txt));
        assertTrue(getCode.isEnabled());

        type(a, R.id.login_phone_num, "13900000002");
        click(a, R.id.login_captcha_get_txt);
        assertTrue(AppHost.idleUntil(() -> !getCode.isEnabled(), 10000));
        // The countdown shows 60 right after the request. The control is still disabled after 58
        // more simulated seconds, and after 2 more it is enabled again with its original label.
        assertEquals("重新获取(60)", getCode.getText().toString());
        assertTrue(AppHost.idleUntil(() -> AppHost.registerCode("13900000002") != null, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(getCode.isEnabled());
        assertEquals(a.getString(R.string.login_phone_captcha_get), getCode.getText().toString());

        type(a, R.id.login_password_code, "secret2");
        String code = AppHost.registerCode("13900000002");
        // Picks a six-digit code that always differs from the issued one, so the server must
        // reject it.
        type(a, R.id.login_captcha_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.login_action_txt);
        assertTrue(AppHost.idleUntil(() -> "注册失败验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(a, R.id.login_captcha_code, code);
        click(a, R.id.login_action_txt);
        assertTrue(AppHost.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        click(a, R.id.home_header_right_btn);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerMobileCheck() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.login_captcha_code, "123456");
        type(a, R.id.login_password_code, "secret3");
        type(a, R.id.login_phone_num, "139000-0000");
        String invalid = a.getString(R.string.login_phone_num_invalid);
        assertEquals(invalid, click(a, R.id.login_action_txt));
        // Idling 500 ms on a condition that is never true lets queued work run. If the latest
        // toast is still the invalid-number text, the bad number stopped the register attempt.
        AppHost.idleUntil(() -> false, 500);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_phone_num, "13900000003");
        click(a, R.id.login_action_txt);
        // With a valid number and a code the server never issued, the register call goes out and
        // is rejected.
        assertTrue(AppHost.idleUntil(() -> "注册失败验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
