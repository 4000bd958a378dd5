package com.belvitec.innotechgamesdk.view;

import android.content.Context;
import android.view.View;

import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;

/** Board type 99: a notice before the game starts; its button enters the game. */
public class PreStartUpNoticeDialog extends InterceptNoticeDialog {
    public PreStartUpNoticeDialog(Context context, IInnotechSDKLoginListener listener) {
        super(context, listener, R.string.uh_confirm, false);
    }

    @Override
    public void onClick(View v) {
        enterGame();
    }
}
