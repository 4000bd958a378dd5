package com.solvarex.sdk;

import android.util.Log;

import com.solvarex.play.TQUnityContext;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class GetTargetGid {
    public static void reportSdkStart(TQUnityContext context, String url) {
        final String params = "package=" + context.getActivity().getPackageName();
        final String reportUrl = url;
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(reportUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(params.getBytes());
                    os.close();
                    Log.d("TQSDK", "reportSdkStart " + conn.getResponseCode() + " " + new Scanner(conn.getInputStream()).useDelimiter("\\A").next());
                } catch (Exception e) {
                    Log.d("TQSDK", "reportSdkStart failed", e);
                }
            }
        }.start();
    }
}
