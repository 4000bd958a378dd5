/*
 * Shows a notice dialog that the user cannot cancel. It is built from one inflated layout, and
 * both of its buttons go to a single click handler. setInfoModel fills the title and content from
 * board data and keeps that data for openLink. openLink therefore needs setInfoModel to have run
 * first. The base handler only dismisses the dialog. Subclasses override onClick to call openLink,
 * which opens the board URL with a view intent, or enterGame, which passes this dialog and the
 * login listener to the quick-login flow.
 */
package com.belvitec.innotechgamesdk.view;

import android.app.Dialog;
import android.content.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;
import com.belvitec.innotechgamesdk.model.BoardModel;

/** Board type 1: a notice that stops the login. The other board types extend it. */
public class InterceptNoticeDialog implements View.OnClickListener {
    protected Context context;
    protected Dialog dialog;
    protected IInnotechSDKLoginListener loginListener;
    protected BoardModel.BoardData infoModel;
    private View parentView;

    public InterceptNoticeDialog(Context context, IInnotechSDKLoginListener listener) {
        this(context, listener, R.string.uh_confirm, false);
    }

    /**
     * okText is a string resource id. When showLater is false, the later button is GONE and takes
     * no layout space, but it still shares this listener.
     */
    protected InterceptNoticeDialog(Context context, IInnotechSDKLoginListener listener, int okText, boolean showLater) {
        this.context = context;
        loginListener = listener;
        parentView = LayoutInflater.from(context).inflate(R.layout.uh_dialog_notice, null);
        Button okButton = parentView.findViewById(R.id.btn_ok);
        okButton.setText(okText);
        okButton.setOnClickListener(this);
        View laterButton = parentView.findViewById(R.id.btn_later);
        laterButton.setVisibility(showLater ? View.VISIBLE : View.GONE);
        laterButton.setOnClickListener(this);
        dialog = new Dialog(context, R.style.uh_dialog);
        dialog.setContentView(parentView);
        // The back key cannot close the dialog; only a button can.
        dialog.setCancelable(false);
    }

    public InterceptNoticeDialog setInfoModel(BoardModel.BoardData model) {
        infoModel = model;
        ((TextView) parentView.findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) parentView.findViewById(R.id.tv_content)).setText(model.getContent());
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    protected void openLink() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(infoModel.getUrl())));
    }

    protected void enterGame() {
        QuickLoginDialog.noBoardLogin(context, dialog, loginListener);
    }
}
