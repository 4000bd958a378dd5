package com.belvitec.innotechgamesdk.view;

import android.content.Context;

import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;

/** Board type 1: the notice stops the login. */
public class InterceptNoticeDialog extends NoticeDialog {
    public InterceptNoticeDialog(Context context, IInnotechSDKLoginListener listener) {
        super(context, listener, R.string.uh_confirm, false);
    }
}
