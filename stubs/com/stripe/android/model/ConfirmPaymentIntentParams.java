// Stand-in for the Stripe Android SDK's confirmation parameters (see com/stripe/android/Stripe.java).
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
    /**
     * Never read: confirmPayment here ignores these params, while the SDK sends them for
     * confirmation.
     */
    final PaymentMethodCreateParams paymentMethodCreateParams;
    final String clientSecret;

    private ConfirmPaymentIntentParams(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        this.paymentMethodCreateParams = paymentMethodCreateParams;
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(
            PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodCreateParams, clientSecret);
    }
}
