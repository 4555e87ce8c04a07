// Stand-in for the DanmakuFlameMaster danmaku view used by the maker's player SDK: draws the sent texts, no scrolling engine.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A transparent surface over the video that keeps every text sent to it and draws the latest ones,
 * one per line from the top.
 */
public class DanmakuSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final List<String> texts = new ArrayList<String>();
    private final List<Paint> paints = new ArrayList<Paint>();
    private boolean surfaceReady = false;

    public DanmakuSurfaceView(Context context) {
        this(context, null);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    /** Keeps the text and draws it; size is the text size in px, color an ARGB colour. */
    public void addDanmaku(int size, int position, int color, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        texts.add(text);
        paints.add(paint);
        drawTexts();
    }

    /** Every text sent so far, oldest first. */
    public List<String> getTexts() {
        return Collections.unmodifiableList(texts);
    }

    private void drawTexts() {
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float y = 0;
        for (int i = texts.size() - 1; i >= 0 && y < canvas.getHeight(); i--) {
            Paint paint = paints.get(i);
            y += paint.getTextSize() * 1.2f;
            canvas.drawText(texts.get(i), 0, y, paint);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        drawTexts();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawTexts();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
