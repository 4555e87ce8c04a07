/*
 * Drives CameraActivity, the held-button video danmu recorder, through Robolectric, reusing
 * AudioActivityTest's login, hold, broadcast and server helpers with the same VID. The tests check
 * that the preview height follows the stored CAMERA_HEIGHT_KEY, that switching cameras restarts
 * the preview, and that a send lists a row and uploads the clip. They also check CameraProfile
 * read from camera 0, along with cancelled clips and failed sends. Two shadows, installed only by
 * the @Config of one test, make Camera.open fail for ids at or above the static free and make
 * MediaRecorder.prepare throw. That test sets free before each step.
 */
package com.youku.detail;

import static org.junit.Assert.*;
import static com.youku.detail.AudioActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.youku.camera.CameraConstant;
import com.youku.camera.CameraProfile;
import com.youku.camera.CustomSurfaceView;
import com.youku.headline.AppHost;
import com.youku.headline.FilmingRecorder;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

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
        // Video sends are broadcast under their own action, unlike the audio action.
        String[] clip = clipOf("home_video_send_action");
        Intent intent = startedFor(detail, R.id.layout_vedio);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CustomSurfaceView surface = camera.findViewById(R.id.surfaceView);
        // The preview height is stored once measured; the layout must use the stored value.
        assertTrue(AppHost.idleUntil(() -> Youku.isContain(Constant.CAMERA_HEIGHT_KEY), 10000));
        assertEquals(Youku.getPreferenceInt(Constant.CAMERA_HEIGHT_KEY),
                camera.findViewById(R.id.camera_preview).getLayoutParams().height);
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());
        camera.findViewById(R.id.camera_switch_img).performClick();
        // Switching opens camera id 1, the second camera.
        assertTrue(AppHost.idleUntil(() -> ShadowCamera.getLastOpenedCameraId() == 1, 10000));
        // The condition never holds, so this only idles the looper for 300 ms before the preview
        // is checked again.
        AppHost.idleUntil(() -> false, 300);
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());

        hold(camera.findViewById(R.id.camera_button), 10, 3300);
        // Checked straight after release: the screen closes with result 100 and the new row at
        // once, while the upload toast is awaited afterwards.
        assertTrue(camera.isFinishing());
        assertEquals(100, shadowOf(camera).getResultCode());
        assertEquals(listed + 1, list.getAdapter().getCount());
        assertTrue(AppHost.idleUntil(() -> "吐槽已发".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String url = serverDanmu(1);
        // A video danmu's content is a URL on the file host, whose bytes must equal the local
        // clip.
        assertTrue(url.startsWith(URLContainer.QINIU_FILE_HOST));
        assertArrayEquals(Files.readAllBytes(Paths.get(clip[0])), read(url));

        // A stored height of 300 is used by the next screen instead of a measured one.
        Youku.savePreference(Constant.CAMERA_HEIGHT_KEY, 300);
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals(300, again.findViewById(R.id.camera_preview).getLayoutParams().height);
        again.findViewById(R.id.audio_button).performClick();
        Intent audio = shadowOf(again).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(VID, audio.getStringExtra("home_vedio_id"));
    }

    /**
     * Opens the recorder on VID alone, with no detail screen or login.
     */
    private static Intent cameraIntent() {
        return new Intent(Youku.context, CameraActivity.class).putExtra("home_vedio_id", VID);
    }

    @Test
    public void profileHoldsTheCamerasModesAndRecorderProfiles() {
        // Registers a 480P recorder profile for camera 0 with a 720 by 480 frame; QUALITY_NORMAL
        // must resolve to it, as the width 720 shows.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 12200, 8000, 1));
        CameraProfile profile = new CameraProfile(Youku.context, Camera.open(0), false);
        assertEquals(720, profile.getProfile(CameraConstant.Quality.QUALITY_NORMAL).videoFrameWidth);
        assertEquals(Arrays.asList("auto", "on", "off"), profile.getSupportedFlashModes());
        assertEquals(Arrays.asList("auto"), profile.getSupportedFocusModes());
        assertEquals(1, profile.getMaxNumFocusAreas());
    }

    @Test
    public void cancelledClipsStopTheRecorderAndAFailedSendIsTold() throws Exception {
        // The controller is kept so the screen can be paused later and its files checked.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup();
        View button = controller.get().findViewById(R.id.camera_button);
        hold(button, 10, 1000);
        // A press followed by a cancel event is dropped like a slide-off, and the cancel toast is
        // expected.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // The condition never holds; this only idles 100 ms for the toast.
        AppHost.idleUntil(() -> false, 100);
        assertEquals(Youku.context.getString(R.string.detail_record_cancel), ShadowToast.getTextOfLatestToast());
        controller.pause();
        // After pausing, neither the short clip nor the cancelled clip is left in the recording
        // directory.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "youku/headline").list().length);

        // The port is taken and then freed when the try block closes, so nothing listens on it and
        // every request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            URLContainer.YOUKU_DOMAIN = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup().get();
            hold(camera.findViewById(R.id.camera_button), 10, 3300);
            assertTrue(AppHost.idleUntil(() -> "吐槽失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            AppHost.point();
        }
    }

    /** The phone's cameras; those with an id of free or more are held by another app. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        /**
         * Camera ids below this open; it is static so the test can change it between steps.
         */
        static int free;

        @Implementation
        protected static Camera open() {
            // The no-argument open goes to id 0, so it fails whenever free is 0.
            return open(0);
        }

        @Implementation
        protected static Camera open(int id) {
            // Throws as the platform does when another app holds the camera.
            if (id >= free) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }
    }

    /** The phone's recorder while another app holds the microphone. */
    @Implements(MediaRecorder.class)
    public static class HeldMicrophone extends FilmingRecorder {
        /**
         * The recorder whose prepare was last tried, kept so the test can read its state after the
         * failure.
         */
        static HeldMicrophone last;

        @Implementation
        protected void prepare() {
            // Stored before throwing, so the failing instance stays reachable.
            last = this;
            throw new IllegalStateException("prepare failed");
        }
    }

    @Test
    @Config(shadows = {HeldCamera.class, HeldMicrophone.class})
    public void heldCameraOrMicrophoneIsToldAndNothingSent() throws Exception {
        // With free at 1 only camera 0 opens, so switching to camera 1 must fail.
        HeldCamera.free = 1;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup().get();
        CustomSurfaceView surface = camera.findViewById(R.id.surfaceView);
        assertTrue(AppHost.idleUntil(() -> Youku.isContain(Constant.CAMERA_HEIGHT_KEY), 10000));
        camera.findViewById(R.id.camera_switch_img).performClick();
        AppHost.idleUntil(() -> false, 500);
        // The failed switch leaves the screen on the back camera, still previewing.
        assertFalse(surface.isFrontCamera());
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());

        // Counts cameraError calls from the listener set next.
        int[] errors = {0};
        surface.setOnCameraListener(new CustomSurfaceView.OnCameraListener() {
            public void stopPreview() {}

            public void startPreview() {}

            public void cameraError() { errors[0]++; }
        });
        HeldCamera.free = 0;
        // With no camera available, the surface change tries to reopen and reports exactly one
        // error.
        surface.surfaceChanged(surface.getHolder(), 0, 640, 480);
        assertEquals(1, errors[0]);
        // A short hold is still judged too short when there is no camera.
        hold(camera.findViewById(R.id.camera_button), 10, 1000);
        assertEquals(camera.getString(R.string.detail_record_too_short), ShadowToast.getTextOfLatestToast());

        // Both cameras open again; recording now fails in prepare instead.
        HeldCamera.free = 2;
        surface.surfaceChanged(surface.getHolder(), 0, 640, 480);
        hold(camera.findViewById(R.id.camera_button), 10, 3300);
        // The recorder whose prepare threw ends released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, HeldMicrophone.last.getState());
        assertEquals("吐槽失败", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        // A failed recording closes the screen without the send result 100.
        assertNotEquals(100, shadowOf(camera).getResultCode());

        HeldCamera.free = 0;
        // When no camera opens at start, the screen closes at once with the not-supported toast.
        CameraActivity held = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup().get();
        assertTrue(held.isFinishing());
        assertEquals(held.getString(R.string.camera_tips_not_support), ShadowToast.getTextOfLatestToast());
    }
}
