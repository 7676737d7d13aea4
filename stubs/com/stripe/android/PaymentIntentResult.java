// Stand-in for the Stripe Android SDK's payment result (see Stripe.java); the stand-in never makes one.
package com.stripe.android;

import com.stripe.android.model.StripeIntent;

public abstract class PaymentIntentResult {
    public abstract StripeIntent getIntent();
}
