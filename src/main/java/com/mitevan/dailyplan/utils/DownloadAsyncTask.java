/*
 * Downloads one URL to a file path on a background thread, copying 1024 bytes at a time. It
 * reports percentage progress to an optional ProgressBar on the UI thread. On any IOException the
 * partly written file is deleted. The listener is told in both cases, because onFinished receives
 * no result.
 */
package com.mitevan.dailyplan.utils;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定路径，完成后通知 FinishListener
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

    public interface FinishListener {
        void onFinished();
    }

    private final String mUrl;
    private final String mPath;
    private final FinishListener mListener;
    private final ProgressBar mProgressBar;

    /**
     * @param progressBar 显示下载进度，可为 null
     */
    public DownloadAsyncTask(String url, String path, FinishListener listener, ProgressBar progressBar) {
        mUrl = url;
        mPath = path;
        mListener = listener;
        mProgressBar = progressBar;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // This is -1 when the server sends no length, and progress reporting is then skipped.
            int length = connection.getContentLength();
            InputStream is = connection.getInputStream();
            OutputStream os = new FileOutputStream(mPath);
            byte[] buffer = new byte[1024];
            int read;
            int total = 0;
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
                total += read;
                if (length > 0) {
                    // Example: 51200 of 102400 bytes gives 51200 * 100 / 102400 = 50, in integer
                    // arithmetic.
                    publishProgress(total * 100 / length);
                }
            }
            os.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            new File(mPath).delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs whether the download worked or not, since result is never checked.
        if (mListener != null) {
            mListener.onFinished();
        }
    }
}
