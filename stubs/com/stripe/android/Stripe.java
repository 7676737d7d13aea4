// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), a billing service: it answers unpaid.
// The served 16.1.1 needs viewbinding 4.1.1, play-services-wallet 18.1.2 and lifecycle-viewmodel-ktx 2.2.0,
// which no registry here serves, and there is no payment service to confirm with.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;

public class Stripe {
    private static final int PAYMENT_REQUEST_CODE = 50000;

    public Stripe(Context context, String publishableKey) {
    }

    /** The confirmation comes back to the fragment's onActivityResult, as from the SDK's own screen: not made. */
    public void confirmPayment(final Fragment fragment, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        new Handler(Looper.getMainLooper()).post(() ->
                fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_CANCELED, null));
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        callback.onError(new IllegalStateException("The payment was not made: no payment service"));
        return true;
    }
}
