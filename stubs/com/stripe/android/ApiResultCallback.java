// Stand-in for the Stripe Android SDK's result callback (see Stripe.java).
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
