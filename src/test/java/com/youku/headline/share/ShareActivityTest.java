/*
 * Drives the share sheet from a detail screen: a result handed back to NewDetailActivity makes it
 * start ShareActivity, and the sheet's text, two images, WeChat buttons and cancel control are
 * then checked. AppHost.point runs once before the tests. picture and shows compare what an
 * ImageView draws with an image fetched through read.
 */
package com.youku.headline.share;

import static org.junit.Assert.*;
import static com.youku.detail.AudioActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory.LocalWXAPI;
import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.http.URLContainer;
import com.youku.player.util.PlayerUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @BeforeClass
    public static void point() throws Exception {
        AppHost.point();
    }

    /**
     * Decodes the bytes read from url into a Bitmap, so it can be compared pixel by pixel with
     * what a view shows.
     */
    private static Bitmap picture(String url) throws Exception {
        byte[] png = read(url);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static boolean shows(View view, Bitmap picture) {
        Drawable shown = ((ImageView) view).getDrawable();
        // Returns false rather than throwing when the view holds no drawable or a non-bitmap one.
        // sameAs compares size, config and pixels, so both images must come from the same bytes.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().sameAs(picture);
    }

    @Test
    public void sheetAfterASendShowsItAndHandsSharesToWeChat() throws Exception {
        NewDetailActivity detail = playingDetail();
        Intent sent = startedFor(detail, R.id.layout_audio);
        // Delivers request code 100, with the boolean extra set to true, as the result of the
        // screen started from the audio layout. The detail screen then starts the share sheet,
        // whose intent is read next.
        shadowOf(detail).receiveResult(sent, 100, new Intent().putExtra("home_danmu_send_bool_tag", true));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The expected text embeds the play position, formatted as the sheet formats it, so the
        // assertion holds at any position.
        String time = PlayerUtil.getFormatTime(NewDetailActivity.getVideoTimeTag());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("我在" + time + "秒吐了个槽，快来跟我撕！",
                ((TextView) share.findViewById(R.id.share_to_sns_content_text_view)).getText().toString());
        Bitmap avatar = picture(Youku.getPreference("userIcon"));
        Bitmap video = picture(URLContainer.YOUKU_DOMAIN + "/images/video2.png");
        // The images load asynchronously, so the main looper is idled for up to 10000 ms until
        // both views show their decoded pictures.
        assertTrue(AppHost.idleUntil(() -> shows(share.findViewById(R.id.share_to_sns_avatar_imageview), avatar)
                && shows(share.findViewById(R.id.share_to_sns_video_screen_image), video), 10000));

        // Taken before the click, so this same API object's last request can be read after each
        // send.
        LocalWXAPI weixin = (LocalWXAPI) ShareManager.getInstance(share).weixinApi;
        share.findViewById(R.id.share_to_sns_wexin_icon).performClick();
        assertTrue(AppHost.idleUntil(() -> weixin.getLastReq() != null, 10000));
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) weixin.getLastReq()).scene);
        share.findViewById(R.id.share_to_sns_wexin_friendship_icon).performClick();
        // The second click replaces the last request. Polling its scene waits for the timeline
        // request instead of reading the earlier session one.
        assertTrue(AppHost.idleUntil(() -> ((SendMessageToWX.Req) weixin.getLastReq()).scene
                == SendMessageToWX.Req.WXSceneTimeline, 10000));

        share.findViewById(R.id.share_to_sns_cancle_button).performClick();
        assertTrue(share.isFinishing());
        // A fresh sheet built from the same intent checks that clicking the cancel button's parent
        // layout also finishes the screen.
        ShareActivity other = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ((View) other.findViewById(R.id.share_to_sns_cancle_button).getParent()).performClick();
        assertTrue(other.isFinishing());
    }
}
