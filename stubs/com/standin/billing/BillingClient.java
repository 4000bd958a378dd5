/*
 * The purchase screen finishes at once, with no UI. Its result depends only on the static flag: a
 * product-based token, or cancelled.
 */
package com.standin.billing;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;

import java.util.UUID;

/** Stand-in for Google Play billing: the purchase screen answers cancelled unless a test set it paid. */
public class BillingClient {
    private static boolean paid;
    public boolean connected = true;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Intent getPurchaseIntent(Context context, String productId) {
        return new Intent(context, PurchaseActivity.class).putExtra("product_id", productId);
    }

    public static String getPurchaseToken(Intent data) {
        return data.getStringExtra("purchase_token");
    }

    public void endConnection() {
        connected = false;
    }

    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (paid) {
                setResult(RESULT_OK, new Intent().putExtra("purchase_token", getIntent().getStringExtra("product_id") + "-" + UUID.randomUUID()));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
