/*
 * Update notice: the OK button opens the link through openLink, inherited from
 * InterceptNoticeDialog, and any other button enters the game.
 */
package com.belvitec.innotechgamesdk.view;

import android.content.Context;
import android.view.View;

import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;

/** Board type 3: an update is offered; "later" enters the game. */
public class DownLoadUpdateNoticeDialog extends InterceptNoticeDialog {
    public DownLoadUpdateNoticeDialog(Context context, IInnotechSDKLoginListener listener) {
        super(context, listener, R.string.uh_update, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            openLink();
        } else {
            enterGame();
        }
    }
}
