/*
 * Adds the floating ball image to the decor view of the activity passed to InnotechSDK.init,
 * keeping a single controller instance.
 */
package com.belvitec.innotechgamesdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

public class UHFloatActionController {
    private static UHFloatActionController instance;
    private ImageView ballView;

    public static synchronized UHFloatActionController getInstance() {
        if (instance == null) {
            instance = new UHFloatActionController();
        }
        return instance;
    }

    public void show() {
        Activity activity = InnotechSDK.getInstance().getActivity();
        // 每个游戏界面只添加一次
        if (ballView == null || ballView.getContext() != activity) {
            // A new view is created when none exists or when the stored one belongs to a different
            // activity, for example after init with a new activity; the old view is not removed
            // here.
            ballView = new ImageView(activity);
            ballView.setImageResource(R.mipmap.uh_icon_float);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(ballView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
