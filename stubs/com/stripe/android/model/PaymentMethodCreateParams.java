// Stand-in for the Stripe Android SDK's payment-method parameters (see com/stripe/android/Stripe.java).
package com.stripe.android.model;

public class PaymentMethodCreateParams {
    final CardParams card;

    private PaymentMethodCreateParams(CardParams card) {
        this.card = card;
    }

    public static PaymentMethodCreateParams createCard(CardParams cardParams) {
        return new PaymentMethodCreateParams(cardParams);
    }
}
