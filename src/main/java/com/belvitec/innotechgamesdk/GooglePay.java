/*
 * Runs a Play Billing purchase for an order the server has already created, then sends the
 * purchase token to the server's "verify" path and reports the outcome. pay stores the activity,
 * order id and listener and opens the purchase screen. The host must forward its onActivityResult
 * here so that stored state is consumed. The listener is cleared before any reply, so a second
 * result for the same pay call is ignored.
 */
package com.belvitec.innotechgamesdk;

import android.app.Activity;
import android.content.Intent;

import com.belvitec.innotechgamesdk.apiservice.*;
import com.belvitec.innotechgamesdk.constants.ConstantsValues;
import com.belvitec.innotechgamesdk.listeners.*;
import com.belvitec.innotechgamesdk.model.*;
import com.standin.billing.BillingClient;

import java.util.Map;

/** Google Play billing of an order; the account server verifies the purchase. */
public class GooglePay {
    /**
     * Request code that tags the purchase screen, so onActivityResult can tell its result from the
     * results of other activities.
     */
    private static final int REQUEST_PAY = 9001;
    public final BillingClient client = new BillingClient();
    private Activity activity;
    private String orderid;
    private IInnotechSDKPayListener listener;

    public void pay(Activity activity, String orderid, PayParamsModel payParams, IInnotechSDKPayListener listener) {
        this.activity = activity;
        this.orderid = orderid;
        this.listener = listener;
        activity.startActivityForResult(client.getPurchaseIntent(activity, payParams.getProductId()), REQUEST_PAY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAY || listener == null) {
            return;
        }
        // Copying and then clearing the listener makes a repeated or late result for this request
        // return early at the null check above.
        final IInnotechSDKPayListener payListener = listener;
        listener = null;
        // Any result other than RESULT_OK, including a back press, is reported as CODE_CANCEL with
        // no result model.
        if (resultCode != Activity.RESULT_OK) {
            payListener.onPay(ConstantsValues.CODE_CANCEL, "cancelled", null);
            return;
        }
        // Verification sends the user's common, uid and token fields plus the server order id and
        // the token read from the result intent; the server's code and message reach the caller
        // unchanged.
        Map<String, String> params = InnotechMethod.userParams();
        params.put("orderid", orderid);
        params.put("purchase_token", BillingClient.getPurchaseToken(data));
        UserLoginServiceImpl.getInstance().pay(InnotechMethod.subscriber(activity, new IInnotechSDKObjectListener<PayResultModel>() {
            @Override
            public void onResult(int code, String message, PayResultModel result) {
                payListener.onPay(code, message, result);
            }
        }), "verify", params);
    }

    public void onDestroy() {
        client.endConnection();
    }
}
