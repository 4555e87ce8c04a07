// Stand-in for the phone's recorder in the app's host (Robolectric), registered in robolectric.properties.
package com.youku.headline;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Robolectric's recorder, leaving frames in its output file when stopped as a real one does. */
@Implements(MediaRecorder.class)
public class FilmingRecorder extends ShadowMediaRecorder {
    @Implementation
    protected void stop() {
        super.stop();
        try {
            Files.write(Paths.get(getOutputPath()), "mp4 frames".getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
