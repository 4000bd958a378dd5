/*
 * RxJava subscriber that shows a non-cancelable progress dialog from onStart until completion or
 * error, and passes items and errors to a listener. fail is the hook that subclasses override to
 * report errors differently.
 */
package com.belvitec.innotechgamesdk.subscribers;

import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> {
    private SubscriberNextErrorListener<T> listener;
    private ProgressDialog progressDialog;

    public ProgressSubscriber(SubscriberNextErrorListener<T> listener, Context context) {
        this.listener = listener;
        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss the dialog, so it stays until onCompleted or onError.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onCompleted() {
        progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        progressDialog.dismiss();
        fail(e);
    }

    protected void fail(Throwable e) {
        listener.onError();
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }
}
