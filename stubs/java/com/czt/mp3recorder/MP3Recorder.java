// Stand-in for AndroidMP3Recorder (com.czt): records the microphone through android.media.AudioRecord, but with no LAME encoder it writes 16-bit mono PCM in a WAV container, not MP3.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class MP3Recorder {
    /** what of the message sent to the error handler when the microphone cannot be used. */
    public static final int ERROR_TYPE = 22;

    private static final int SAMPLE_RATE = 44100;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    private final File recordFile;
    private Handler errorHandler;
    private AudioRecord audioRecord;
    private Thread worker;
    private volatile boolean recording;
    private volatile boolean pause;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = 4096;
        }
        OutputStream out = new FileOutputStream(recordFile);
        out.write(new byte[44]); // the WAV header, filled in when the recording ends
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            out.close();
            throw new IOException("cannot open the microphone", e);
        }
        recording = true;
        pause = false;
        final byte[] buffer = new byte[bufferSize];
        worker = new Thread(() -> record(out, buffer), "mp3recorder");
        worker.start();
    }

    private void record(OutputStream out, byte[] buffer) {
        long dataBytes = 0;
        boolean failed = false;
        try {
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                failed = true;
            } else {
                audioRecord.startRecording();
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    failed = true;
                }
            }
            long started = System.currentTimeMillis();
            long written = 0;
            while (recording && !failed) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    failed = true;
                    break;
                }
                if (!pause && read > 0) {
                    out.write(buffer, 0, read);
                    dataBytes += read;
                }
                // Keeps to the sample rate where read() does not block.
                written += read;
                // The stub paces itself to real time, which the library's read loop does not do.
                // BYTES_PER_SECOND is 88200, so after 176400 bytes in 1500 ms, ahead is 2000 -
                // 1500 = 500 and it sleeps 500 ms. Paused reads count toward written as well.
                long ahead = written * 1000 / BYTES_PER_SECOND - (System.currentTimeMillis() - started);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (Exception e) {
            failed = true;
        } finally {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            try {
                out.close();
                writeHeader(dataBytes);
            } catch (IOException e) {
                failed = true;
            }
            recording = false;
        }
        if (failed && errorHandler != null) {
            errorHandler.sendEmptyMessage(ERROR_TYPE);
        }
    }

    private void writeHeader(long dataBytes) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(recordFile, "rw")) {
            byte[] h = new byte[44];
            put(h, 0, "RIFF");
            // In place of the library's MP3 frames, the file gets a WAV header. The RIFF size is
            // the 36 header bytes after this field plus the samples, so one second (88200 bytes)
            // gives 88236.
            putInt(h, 4, (int) (36 + dataBytes));
            put(h, 8, "WAVEfmt ");
            putInt(h, 16, 16);
            h[20] = 1; // PCM
            h[22] = 1; // mono
            putInt(h, 24, SAMPLE_RATE);
            putInt(h, 28, BYTES_PER_SECOND);
            h[32] = 2; // block align
            h[34] = 16; // bits per sample
            put(h, 36, "data");
            putInt(h, 40, (int) dataBytes);
            file.seek(0);
            file.write(h);
        }
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }

    /** Ends the recording and waits until the file is complete. */
    public void stop() {
        recording = false;
        Thread t = worker;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
