package com.youku.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youku.headline.AppHost;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.headline.WebViewActivity;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.home.entity.UserSpaceVideoInfo;
import com.youku.http.URLContainer;
import com.youku.login.LoginActivity;
import com.youku.login.LoginActivityTest;
import com.youku.widget.LoginOutDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

/** The user tab of MainPageActivity, logged out, after a login, and after logout. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private MainPageActivity main;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean avatarIs(int drawableId) {
        Drawable shown = ((ImageView) main.findViewById(R.id.user_top_avatar_imageview)).getDrawable();
        return shown.getConstantState() == main.getDrawable(drawableId).getConstantState();
    }

    private void assertLoggedOutTab() {
        assertEquals("0", text(R.id.user_top_see_count_textview));
        assertEquals("0", text(R.id.user_top_send_danmu_count_textview));
        assertEquals("登录/注册", text(R.id.login_page));
        assertTrue(avatarIs(R.drawable.user_top_avatar_icon));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_bottom_nocontent_img).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_bottom_relex_listview).getVisibility());
    }

    @Test
    public void userTab() throws Exception {
        LoginActivityTest.register("13600000001", "secret");
        main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> MainPageActivity.isHomeDataReturn, 20000));
        main.findViewById(R.id.layout_user).performClick();
        AppHost.idleUntil(() -> false, 300);
        assertLoggedOutTab();

        // The label opens the login screen for request 12; log in there.
        main.findViewById(R.id.login_page).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, forLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_num)).setText("13600000001");
        ((EditText) login.findViewById(R.id.login_password_code)).setText("secret");
        login.findViewById(R.id.login_action_txt).performClick();
        assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
        shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.idleUntil(() -> text(R.id.login_page).equals("用户0001"), 10000));

        // A video opened from a home card in the detail screen.
        main.findViewById(R.id.layout_home).performClick();
        AppHost.idleUntil(() -> false, 300);
        main.findViewById(R.id.home_item_common_img).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(NewDetailActivity.class, detail).setup();
        String watched = URLContainer.getWatchedVideoListUrl("p", "1", Youku.userid);
        String vid = detail.getStringExtra("home_vedio_id");
        assertTrue(AppHost.idleUntil(() -> {
            try {
                return LoginActivityTest.call(watched, "GET").contains(vid);
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        // Back on the user tab, the pager settling there reloads it.
        main.findViewById(R.id.layout_user).performClick();
        AppHost.frames(main.findViewById(R.id.layout_user), 1000);
        ListView list = main.findViewById(R.id.user_bottom_relex_listview);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && !avatarIs(R.drawable.user_top_avatar_icon) && !avatarIs(R.drawable.def_icon), 10000));
        assertEquals("1", text(R.id.user_top_see_count_textview));
        assertEquals("0", text(R.id.user_top_send_danmu_count_textview));
        assertEquals("用户0001", text(R.id.login_page));
        assertEquals(vid, ((UserSpaceVideoInfo) list.getAdapter().getItem(0)).videoid_str);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_bottom_nocontent_img).getVisibility());

        // A reload whose watch list comes back empty (a server that answers so, started here) shows
        // the placeholder, not the rows of the load before.
        HttpServer emptied = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        emptied.createContext("/", ex -> {
            byte[] body = (ex.getRequestURI().getPath().equals("/user/info")
                    ? "{\"status\":\"success\",\"result\":{\"user_info\":{\"name\":\"用户0001\"}}}"
                    : "{\"status\":\"success\",\"result\":[]}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        emptied.start();
        String server = URLContainer.YOUKU_DOMAIN;
        URLContainer.YOUKU_DOMAIN = "http://127.0.0.1:" + emptied.getAddress().getPort();
        shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.idleUntil(() -> list.getVisibility() == View.GONE, 10000));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_bottom_nocontent_img).getVisibility());
        URLContainer.YOUKU_DOMAIN = server;
        emptied.stop(0);

        // Logged in, the label asks to log out; confirming resets the tab.
        main.findViewById(R.id.login_page).performClick();
        LoginOutDialog dialog = (LoginOutDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.free_flow_dialog_txt_cancel).performClick();
        assertFalse(Youku.isLogined);
        assertLoggedOutTab();

        main.findViewById(R.id.user_space_center_playgame).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("url").startsWith("http"));
        main.findViewById(R.id.user_space_center_download_apk).performClick();
        Intent apk = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertTrue(apk.getDataString().startsWith("https://") && apk.getDataString().endsWith(".apk"));
    }
}
