package com.jalvonex.universaltools.noise;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音采样: records the microphone into a file so that its loudness can be read.
 */
public class MyMediaRecorder {
    private File myRecAudioFile;
    private MediaRecorder mMediaRecorder;

    public void setMyRecAudioFile(File myRecAudioFile) {
        this.myRecAudioFile = myRecAudioFile;
    }

    /** @return false when the microphone could not be started */
    public boolean startRecorder() {
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(myRecAudioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mMediaRecorder = recorder;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            return false;
        }
    }

    /** The largest amplitude since the last call, 0 when not recording. */
    public int getMaxAmplitude() {
        MediaRecorder recorder = mMediaRecorder; // read on the listening thread
        try {
            return recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Stops and releases the recorder and removes the file. */
    public void delete() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the file is dropped anyway
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (myRecAudioFile != null) {
            myRecAudioFile.delete();
        }
    }
}
