package com.youku.headline;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.http.URLContainer;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start in its host, Robolectric. The content server's address comes from the system
 * property "server"; without it the stand-in server of stubs/server is started once for this JVM.
 * point() must run before the Application is created (from @BeforeClass).
 */
public final class AppHost {

    /** What the stand-in server started here printed, such as the register codes it made. */
    public static final List<String> SERVER_LINES = new java.util.concurrent.CopyOnWriteArrayList<>();

    private AppHost() {
    }

    /**
     * Stand-in for the phone's camera and recorder: the app as the host creates it (robolectric.properties),
     * on a device with a back and a front camera and a camcorder profile; FilmingRecorder records.
     */
    public static class Phone extends Youku {
        @Override
        public void onCreate() {
            Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, back);
            ShadowCamera.addCameraInfo(1, front);
            ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                    30, CamcorderProfile.QUALITY_LOW, 2, 2, 192000, 15, 176, 144, 3, 12200, 8000, 1));
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            super.onCreate();
        }
    }

    public static synchronized String server() throws Exception {
        String server = System.getProperty("server");
        if (server == null) {
            Process p = new ProcessBuilder("java", "stubs/server/ContentServer.java", "0", "stubs/server/data")
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String line = out.readLine();
            server = line.substring(line.indexOf("http://"));
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            new Thread(() -> out.lines().forEach(l -> {
                System.out.println(l);
                SERVER_LINES.add(l);
            })).start();
            System.setProperty("server", server);
        }
        return server;
    }

    /** The last register code the stand-in server printed for mobile, or null. */
    public static String registerCode(String mobile) {
        String code = null;
        for (String line : SERVER_LINES) {
            if (line.startsWith("register code for " + mobile + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Points the app's hosts, the storage upload host and the stored files' host at the server. */
    public static void point() throws Exception {
        String server = server();
        URLContainer.YOUKU_DOMAIN = server;
        URLContainer.YOUKU_USER_DOMAIN_HTTPS = server;
        URLContainer.YOUKU_SHARE_DOMAIN = server;
        URLContainer.QINIU_UPLOAD_HOST = server.substring(server.indexOf("//") + 2);
        URLContainer.QINIU_FILE_HOST = server + "/files/";
    }

    /**
     * Runs the main looper, its clock moving 20 ms a step, until done holds, for at most ms of real
     * time; then one more step, so that what done waited for is laid out.
     */
    public static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper for ms of its clock, drawing view's window every 16 ms as a display
     * would: scrolls such as a ViewPager's move on only while it is drawn, which Robolectric does
     * not do by itself.
     */
    public static void frames(View view, long ms) {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }
}
