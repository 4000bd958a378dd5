/*
 * Posts the package name as a form field to the given URL on a new thread. The response status and
 * body are only logged.
 */
package com.solvarex.sdk;

import android.util.Log;

import com.solvarex.play.TQUnityContext;

import java.io.OutputStream;
import java.net.*;
import java.util.Scanner;

public class GetTargetGid {
    public static void reportSdkStart(TQUnityContext context, final String url) {
        // This runs on the caller's thread, so the shared activity must already be set.
        final String params = "package=" + context.activity.getPackageName();
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(params.getBytes());
                    os.close();
                    // The \A delimiter makes next() return the whole body. An error status makes
                    // getInputStream throw, and the catch logs that.
                    Log.d("TQSDK", "reportSdkStart " + conn.getResponseCode() + " " + new Scanner(conn.getInputStream()).useDelimiter("\\A").next());
                } catch (Exception e) {
                    Log.d("TQSDK", "reportSdkStart failed", e);
                }
            }
        }.start();
    }
}
