// Stand-in for the Stripe Android SDK's card input (see com/stripe/android/Stripe.java).
package com.stripe.android.model;

public class CardParams {
    final String number;
    final int expMonth;
    final int expYear;
    final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }
}
