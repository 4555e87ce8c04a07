package com.youku.headline;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric against the content server (see README): creates the Application,
 * launches the launcher screen, waits for the home list, prints the visible texts and writes
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /** Launches MainPageActivity and returns its content view once the home list is in. */
    public static View start() throws Exception {
        return launch().getWindow().getDecorView();
    }

    /**
     * Launches MainPageActivity as a fresh process would (the app kills its process on leaving, so
     * its statics start empty) and returns it once the home list is in.
     */
    public static MainPageActivity launch() throws Exception {
        MainPageActivity.homeCardInfos.clear();
        MainPageActivity.isHomeDataReturn = false;
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        AppHost.idleUntil(() -> MainPageActivity.isHomeDataReturn, 20000);
        return activity;
    }

    /** Whether each shown card's picture is in: the image loader turns it to CENTER_CROP once loaded. */
    private static boolean picturesIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view.getId() == R.id.home_item_common_img) {
            ImageView image = (ImageView) view;
            return image.getDrawable() != null && image.getScaleType() == ImageView.ScaleType.CENTER_CROP;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!picturesIn(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void run() throws Exception {
        View screen = start();
        assertTrue("home list arrived", MainPageActivity.isHomeDataReturn);
        assertTrue("card pictures arrived", AppHost.idleUntil(() -> picturesIn(screen), 10000));
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(screen, texts);
        texts.forEach(System.out::println);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
