package com.youku.detail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.service.login.LoginException;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ExploreJob10Test.FilmingRecorder.class)
public class ExploreJob10Test {
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class FilmingRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        @org.robolectric.annotation.Implementation
        protected void stop() {
            super.stop();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), "mp4 frames".getBytes());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @BeforeClass
    public static void point() throws Exception {
        AppHost.point();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void look() throws Exception {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            int t;
            public int readInShortArray(short[] a, int off, int size, boolean blocking) {
                for (int i = 0; i < size; i++) a[off + i] = (short) (8000 * Math.sin(t++ / 3.0));
                return size;
            }
        });
        Intent intent = new Intent(Youku.context, AudioActivity.class);
        intent.putExtra("home_vedio_id", "XMTUwMDAwMDAy");
        AudioActivity act = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        View btn = act.findViewById(R.id.audio_button);
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long t0 = System.currentTimeMillis();
        AppHost.idleUntil(() -> System.currentTimeMillis() - t0 > 2000, 10000);
        View screen = act.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/job10-audio.png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void camera() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_LOW,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_LOW, 2, 2, 192000, 15, 176, 144, 3, 12200, 8000, 1));
        shadowOf(Youku.context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        Intent intent = new Intent(Youku.context, CameraActivity.class);
        intent.putExtra("home_vedio_id", "XMTUwMDAwMDAy");
        CameraActivity act = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> Youku.isContain(com.youku.utils.Constant.CAMERA_HEIGHT_KEY), 5000);
        System.out.println("CAMH " + Youku.isContain(com.youku.utils.Constant.CAMERA_HEIGHT_KEY) + " " + act.findViewById(R.id.camera_preview).getLayoutParams().height);
        android.hardware.Camera cam = ((com.youku.camera.CustomSurfaceView) act.findViewById(R.id.surfaceView)).getCamera();
        System.out.println("CAM " + cam + " previewing " + shadowOf(cam).isPreviewing() + " size " + cam.getParameters().getPreviewSize().width);
        View btn = act.findViewById(R.id.camera_button);
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long t0 = System.currentTimeMillis();
        AppHost.idleUntil(() -> System.currentTimeMillis() - t0 > 3300, 10000);
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        System.out.println("FINISHING " + act.isFinishing() + " result " + shadowOf(act).getResultCode());
        AppHost.idleUntil(() -> "吐槽已发".equals(ShadowToast.getTextOfLatestToast()) || "吐槽失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(URLContainer.YOUKU_DOMAIN + "/tucao/video/list?pid=1&vid=XMTUwMDAwMDAy&tnode=0&duraion=62000").openConnection();
        System.out.println("LIST " + new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void explore() throws Exception {
        long a = System.currentTimeMillis();
        long n = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("CLOCK ms " + (System.currentTimeMillis() - a) + " ns " + (System.nanoTime() - n) / 1000000);
        String mobile = "13800001111";
        YoukuService.getService(IHttpRequest.class, true).request(new HttpIntent(URLContainer.getMobileCodeUrl(mobile), "POST", false, false), null);
        AppHost.idleUntil(() -> AppHost.registerCode(mobile) != null, 10000);
        final boolean[] done = {false};
        ILogin.ICallBack cb = new ILogin.ICallBack() {
            public void onSuccess() { done[0] = true; }
            public void onFailed(LoginException e) { System.out.println("FAIL " + e.getErrorInfo()); done[0] = true; }
        };
        LoginManager.getInstance().register(mobile, "pwd123", AppHost.registerCode(mobile), cb);
        AppHost.idleUntil(() -> done[0], 10000);
        LoginManager.getInstance().login(mobile, "pwd123", cb);
        AppHost.idleUntil(() -> Youku.isLogined, 10000);
        System.out.println("LOGGED " + Youku.isLogined + " " + Youku.getPreference("userIcon"));

        Intent intent = new Intent(Youku.context, NewDetailActivity.class);
        intent.putExtra("home_vedio_id", "XMTUwMDAwMDAy");
        intent.putExtra("home_video_title", "猫咪第一次见到黄瓜");
        intent.putExtra("home_video_duration_tag", "62");
        intent.putExtra("home_video_desc", "吓得跳起来了");
        intent.putExtra("home_video_image_url", System.getProperty("server") + "/images/video2.png");
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> NewDetailActivity.getVideoTimeTag() > 2000, 10000);
        System.out.println("TIMETAG " + NewDetailActivity.getVideoTimeTag());
        detail.findViewById(R.id.layout_audio).performClick();
        Intent audio = shadowOf(detail).getNextStartedActivityForResult().intent;
        System.out.println("AUDIO " + audio);
        AudioActivity act = Robolectric.buildActivity(AudioActivity.class, audio).setup().get();
        View btn = act.findViewById(R.id.audio_button);
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long t0 = System.currentTimeMillis();
        AppHost.idleUntil(() -> System.currentTimeMillis() - t0 > 3300, 10000);
        btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idleUntil(act::isFinishing, 10000);
        System.out.println("FINISHING " + act.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast() + " result " + shadowOf(act).getResultCode());
        System.out.println("COUNT " + ((android.widget.ListView) detail.findViewById(R.id.detail_list)).getAdapter().getCount());
        shadowOf(detail).receiveResult(audio, 100, shadowOf(act).getResultIntent());
        Intent share = shadowOf(detail).getNextStartedActivity();
        System.out.println("SHARE " + share + " time " + NewDetailActivity.getVideoTimeTag());
        com.youku.headline.share.ShareActivity sa = Robolectric.buildActivity(com.youku.headline.share.ShareActivity.class, share).setup().get();
        android.widget.ImageView av = sa.findViewById(R.id.share_to_sns_avatar_imageview);
        android.widget.ImageView vi = sa.findViewById(R.id.share_to_sns_video_screen_image);
        AppHost.idleUntil(() -> false, 3000);
        for (android.widget.ImageView iv : new android.widget.ImageView[]{av, vi}) {
            android.graphics.drawable.Drawable d = iv.getDrawable();
            System.out.println("IMG " + d + " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + " " + shadowOf(d).getCreatedFromResId());
        }
        System.out.println("TEXT " + ((android.widget.TextView) sa.findViewById(R.id.share_to_sns_content_text_view)).getText());
        sa.findViewById(R.id.share_to_sns_wexin_icon).performClick();
        AppHost.idleUntil(() -> false, 2000);
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req r = (com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) ((com.tencent.mm.sdk.openapi.WXAPIFactory.LocalWXAPI) com.youku.headline.share.ShareManager.getInstance(sa).weixinApi).getLastReq();
        System.out.println("WX " + r + " " + (r == null ? "" : r.scene + " " + r.message.title));
    }
}
