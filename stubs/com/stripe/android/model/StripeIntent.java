// Stand-in for the Stripe Android SDK's intent model (see com/stripe/android/Stripe.java).
package com.stripe.android.model;

public interface StripeIntent {
    Status getStatus();

    enum Status {
        RequiresPaymentMethod,
        RequiresAction,
        Succeeded
    }
}
