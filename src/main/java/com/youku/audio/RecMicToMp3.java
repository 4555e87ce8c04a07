/*
 * Records mono 16-bit microphone audio on a worker thread and encodes it to MP3 with LameEncoder
 * into the file at mPath. start() raises mIsRecording and runs record() on a new thread. stop()
 * lowers the flag and joins that thread, letting the loop end, flush the encoder and close the
 * file. Each pass encodes one read, posts a level and paces itself to the wall clock.
 */
package com.youku.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.youku.utils.Logger;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;

/**
 * 录制麦克风声音（单声道，16 位 PCM）并编码成 MP3 写入 path。
 * 录音时每读一段就把音量等级（0~10）放在 msg.arg1 里发给 setHandle 设置的 Handler。
 */
public class RecMicToMp3 {

    private static final String TAG = "RecMicToMp3";

    private static final int BIT_RATE = 32;

    private final String mPath;
    private final int mSampleRate;
    private Handler mHandler;
    /**
     * Volatile because start and stop write it on the caller's thread while the recording thread
     * polls it; without that the loop might never see the stop.
     */
    private volatile boolean mIsRecording;
    private Thread mThread;

    public RecMicToMp3(String path, int sampleRate) {
        mPath = path;
        mSampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }

    public void start() {
        // Raised here and not inside the thread, so a stop() right after start() cannot be
        // overwritten by the thread and leave the loop running.
        mIsRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, TAG);
        mThread.start();
    }

    /**
     * Returns once the MP3 file is finished and closed, so the caller can use it right away.
     */
    public void stop() {
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void record() {
        int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        LameEncoder encoder = null;
        FileOutputStream out = null;
        try {
            // Reads of 50 ms keep the level messages frequent enough for the AudioView.
            short[] buffer = new short[mSampleRate / 20];
            // Capacity is twice the larger of the platform minimum and one read in bytes. At 44100
            // Hz a read is 2205 samples, or 4410 bytes, so the buffer is at least 8820 bytes.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBufferSize, buffer.length * 2) * 2);
            // Signed, little-endian, 16-bit mono at the recording rate, which matches the bytes
            // the loop builds below.
            encoder = new LameEncoder(
                    new javax.sound.sampled.AudioFormat(mSampleRate, 16, 1, true, false),
                    BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            out = new FileOutputStream(mPath);

            byte[] pcm = new byte[buffer.length * 2];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];

            audioRecord.startRecording();
            long startTime = System.nanoTime();
            long samples = 0;
            while (mIsRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Zero or an error code: wait 20 ms and try again, without encoding anything or
                // sending a level.
                if (read <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    short s = buffer[i];
                    pcm[i * 2] = (byte) s;
                    pcm[i * 2 + 1] = (byte) (s >> 8);
                    sum += s * s;
                }
                int encoded = encoder.encodeBuffer(pcm, 0, read * 2, mp3);
                out.write(mp3, 0, encoded);
                sendLevel(level(Math.sqrt((double) sum / read)));

                // A real microphone read waits for the sound; a source that answers at once is
                // held back to the same pace (wall clock, not SystemClock), so the file stays as
                // long as the recording.
                samples += read;
                // Milliseconds captured minus milliseconds elapsed. For example, 8820 samples at
                // 44100 Hz are 200 ms, so if 150 ms have passed the thread sleeps 50 ms.
                long ahead = samples * 1000 / mSampleRate - (System.nanoTime() - startTime) / 1000000;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
            int encoded = encoder.encodeFinish(mp3);
            out.write(mp3, 0, encoded);
        } catch (Exception e) {
            Logger.e(TAG, "record failed: " + e);
        } finally {
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
            if (encoder != null) {
                encoder.close();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.e(TAG, "close failed: " + e);
                }
            }
        }
    }

    /**
     * Maps the RMS amplitude to 0..10: 30 dB and below is 0, each 6 dB more is one step.
     */
    private static int level(double rms) {
        // Also covers silence, where log10(0) would be negative infinity.
        if (rms < 1) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        // The cast truncates toward zero. An RMS of 4000 is 72.04 dB, and (72.04 - 30) / 6 = 7.0
        // gives level 7. Anything from 24 to 30 dB also gives 0, and full scale (about 90.3 dB) is
        // clamped to 10.
        int level = (int) ((db - 30) / 6);
        return Math.max(0, Math.min(10, level));
    }

    private void sendLevel(int level) {
        // Read once, so the null check and the send use the same handler even if setHandle runs
        // meanwhile.
        Handler handler = mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = level;
            handler.sendMessage(msg);
        }
    }
}
