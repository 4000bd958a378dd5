package com.belvitec.innotechgamesdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The SDK's floating ball over the game activity. */
public class UHFloatActionController {
    private static UHFloatActionController instance;
    private ImageView ballView;

    public static synchronized UHFloatActionController getInstance() {
        if (instance == null) {
            instance = new UHFloatActionController();
        }
        return instance;
    }

    /** Adds the ball to the game activity once. */
    public void show() {
        Activity activity = InnotechSDK.getInstance().getActivity();
        if (ballView != null && ballView.getContext() == activity) {
            return;
        }
        ballView = new ImageView(activity);
        ballView.setImageResource(R.mipmap.uh_icon_float);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ballView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
