/*
 * Shares a home card to WeChat: the share icon of a card built by CommonItemHolder starts
 * DetailShareActivity, whose buttons go through ShareManager to a local WeChat API that keeps the
 * last request. openFromCard builds the card and the screen and keeps that API; tap waits until a
 * new request appears. Native graphics mode lets the thumbnail be decoded and its pixels compared
 * with the picture cached under the image URL's hashCode, or with the default icon scaled to 120
 * by 90.
 */
package com.youku.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.share.ShareManager;
import com.youku.home.entity.HomeCardInfo;
import com.youku.home.holder.CommonItemHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/** Sharing a home card to WeChat through DetailShareActivity and ShareManager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailShareActivityTest {

    private static final String VID = "XMTUwMDAwMDAx";

    private DetailShareActivity screen;
    private WXAPIFactory.LocalWXAPI weixin;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /** Taps the share icon of a home card built by CommonItemHolder and opens the screen it asks for. */
    private void openFromCard(String image) throws Exception {
        // A plain activity hosts the card, so the intent its share icon starts can be caught.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(home).inflate(R.layout.home_item_view_common, null);
        CommonItemHolder holder = new CommonItemHolder(card);
        holder.initViewHolder();
        HomeCardInfo info = new HomeCardInfo();
        info.vid = VID;
        info.title = "街头篮球高手过人集锦";
        info.desc = "三分钟看完今年最炫的过人";
        info.image = image;
        holder.initData(info, home, 0);
        card.findViewById(R.id.home_item_share_img).performClick();
        screen = Robolectric.buildActivity(DetailShareActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // The cast holds in this setup, where ShareManager's weixinApi is a LocalWXAPI that
        // records requests.
        weixin = (WXAPIFactory.LocalWXAPI) ShareManager.getInstance(screen).weixinApi;
    }

    /** Taps a WeChat button and returns the request handed to WeChat for it. */
    private SendMessageToWX.Req tap(int button) throws Exception {
        // Compared by identity, so only a new request ends the wait, even one equal to the last.
        Object before = weixin.getLastReq();
        screen.findViewById(button).performClick();
        assertTrue("request sent", AppHost.idleUntil(() -> weixin.getLastReq() != before, 10000));
        return (SendMessageToWX.Req) weixin.getLastReq();
    }

    private Bitmap defaultThumb() {
        Bitmap icon = BitmapFactory.decodeResource(screen.getResources(), R.drawable.webview_share_default_icon);
        // Scaled to 120 by 90, the thumbnail size the shares are expected to carry.
        return Bitmap.createScaledBitmap(icon, 120, 90, true);
    }

    @Test
    public void cardSharesToSessionAndTimelineThenCloses() throws Exception {
        String image = AppHost.server() + "/images/video1.png";
        openFromCard(image);
        SendMessageToWX.Req req = tap(R.id.share_to_sns_wexin_icon);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("街头篮球高手过人集锦", req.message.title);
        assertEquals("三分钟看完今年最炫的过人", req.message.description);
        assertTrue(req.message.mediaObject.videoUrl,
                req.message.mediaObject.videoUrl.startsWith(AppHost.server() + "/default/s_0/v_" + VID + "?t="));
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(120, thumb.getWidth());
        assertEquals(90, thumb.getHeight());
        Bitmap picture = BitmapFactory.decodeStream(
                new FileInputStream(new File(Youku.context.getCacheDir(), image.hashCode() + ".png")));
        // The thumbnail's centre pixel at (60, 45) must match the centre of the cached picture.
        assertEquals("thumbnail made from the kept picture", picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), thumb.getPixel(60, 45));
        assertFalse(Arrays.equals(ShareManager.bmpToByteArray(defaultThumb(), false), req.message.thumbData));

        assertEquals(SendMessageToWX.Req.WXSceneTimeline, tap(R.id.share_to_sns_wexin_friendship_icon).scene);
        // Sharing leaves the screen open, so a second share can follow; only cancel or an outside
        // tap closes it.
        assertFalse("sharing leaves the panel open", screen.isFinishing());
        screen.findViewById(R.id.share_to_sns_cancle_button).performClick();
        assertTrue(screen.isFinishing());

        openFromCard(image);
        screen.findViewById(R.id.detail_share_activity_root).performClick();
        assertTrue("a tap outside closes it", screen.isFinishing());
    }

    @Test
    public void pictureThatCannotBeHadSharesTheDefaultIcon() throws Exception {
        // This image cannot be fetched, so the share falls back to the default icon.
        openFromCard(AppHost.server() + "/images/missing.png");
        byte[] sent = tap(R.id.share_to_sns_wexin_icon).message.thumbData;
        assertArrayEquals(ShareManager.bmpToByteArray(defaultThumb(), false), sent);
    }

    @Test
    public void shareUrlCarriesTheUserIdOnlyWhenLoggedIn() throws Exception {
        ShareManager manager = ShareManager.getInstance(Youku.context);
        // A stored user id alone is not enough; without the logged-in flag the URL still carries
        // s_0.
        Youku.savePreference("userid", "100001");
        manager.setShareUrlInfo(VID);
        assertTrue(manager.share_url, manager.share_url.startsWith(AppHost.server() + "/default/s_0/v_" + VID + "?t="));
        Youku.savePreference("isLogined", true);
        manager.setShareUrlInfo(VID);
        // Once logged in, the stored id 100001 replaces 0 in the s_ segment.
        assertTrue(manager.share_url, manager.share_url.startsWith(AppHost.server() + "/default/s_100001/v_" + VID + "?t="));
        // The URL ends with the app's guid in both cases.
        assertTrue(manager.share_url.endsWith("&guid=" + Youku.guid));
    }
}
