package com.youku.detail;

import static org.junit.Assert.*;
import static com.youku.detail.AudioActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.youku.camera.CustomSurfaceView;
import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.http.URLContainer;
import com.youku.utils.Constant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @BeforeClass
    public static void point() throws Exception {
        AppHost.point();
    }

    @Test
    public void heldRecordIsListedAndSentWithItsStoredUrl() throws Exception {
        NewDetailActivity detail = playingDetail();
        ListView list = detail.findViewById(R.id.detail_list);
        int listed = list.getAdapter().getCount();
        String[] clip = clipOf("home_video_send_action");
        Intent intent = startedFor(detail, R.id.layout_vedio);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CustomSurfaceView surface = camera.findViewById(R.id.surfaceView);
        assertTrue(AppHost.idleUntil(() -> Youku.isContain(Constant.CAMERA_HEIGHT_KEY), 10000));
        assertEquals(Youku.getPreferenceInt(Constant.CAMERA_HEIGHT_KEY),
                camera.findViewById(R.id.camera_preview).getLayoutParams().height);
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());
        camera.findViewById(R.id.camera_switch_img).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowCamera.getLastOpenedCameraId() == 1, 10000));
        AppHost.idleUntil(() -> false, 300);
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());

        hold(camera.findViewById(R.id.camera_button), 10, 3300);
        assertTrue(camera.isFinishing());
        assertEquals(100, shadowOf(camera).getResultCode());
        assertEquals(listed + 1, list.getAdapter().getCount());
        assertTrue(AppHost.idleUntil(() -> "吐槽已发".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String url = serverDanmu(1);
        assertTrue(url.startsWith(URLContainer.QINIU_FILE_HOST));
        assertArrayEquals(Files.readAllBytes(Paths.get(clip[0])), read(url));

        Youku.savePreference(Constant.CAMERA_HEIGHT_KEY, 300);
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals(300, again.findViewById(R.id.camera_preview).getLayoutParams().height);
        again.findViewById(R.id.audio_button).performClick();
        Intent audio = shadowOf(again).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(VID, audio.getStringExtra("home_vedio_id"));
    }
}
