package com.belvitec.innotechgamesdk.view;

import android.content.Context;
import android.view.View;

import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;

/** Board type 2: the game must be updated first; the login does not go on. */
public class ForcedUpdateNoticeDialog extends InterceptNoticeDialog {
    public ForcedUpdateNoticeDialog(Context context, IInnotechSDKLoginListener listener) {
        super(context, listener, R.string.uh_update, false);
    }

    @Override
    public void onClick(View v) {
        openLink();
    }
}
