// Stand-in for the Stripe Android SDK's authentication settings (see Stripe.java): held, as there is no
// authentication screen to apply them to.
package com.stripe.android;

public class PaymentAuthConfig {
    private static PaymentAuthConfig instance;

    private final Stripe3ds2Config stripe3ds2Config;

    private PaymentAuthConfig(Stripe3ds2Config stripe3ds2Config) {
        this.stripe3ds2Config = stripe3ds2Config;
    }

    /**
     * This only keeps the config and nothing here reads it back, whereas the SDK applies it to its
     * 3D Secure 2 screens.
     */
    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    public static class Builder {
        private Stripe3ds2Config stripe3ds2Config;

        public Builder set3ds2Config(Stripe3ds2Config stripe3ds2Config) {
            this.stripe3ds2Config = stripe3ds2Config;
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig(stripe3ds2Config);
        }
    }

    public static class Stripe3ds2Config {
        private final int timeout;
        private final Stripe3ds2UiCustomization uiCustomization;

        private Stripe3ds2Config(int timeout, Stripe3ds2UiCustomization uiCustomization) {
            this.timeout = timeout;
            this.uiCustomization = uiCustomization;
        }

        public static class Builder {
            private int timeout;
            private Stripe3ds2UiCustomization uiCustomization;

            public Builder setTimeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                this.uiCustomization = uiCustomization;
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config(timeout, uiCustomization);
            }
        }
    }

    public static class Stripe3ds2UiCustomization {
        private final Stripe3ds2LabelCustomization labelCustomization;

        private Stripe3ds2UiCustomization(Stripe3ds2LabelCustomization labelCustomization) {
            this.labelCustomization = labelCustomization;
        }

        public static class Builder {
            private Stripe3ds2LabelCustomization labelCustomization;

            public Builder setLabelCustomization(Stripe3ds2LabelCustomization labelCustomization) {
                this.labelCustomization = labelCustomization;
                return this;
            }

            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization(labelCustomization);
            }
        }
    }

    public static class Stripe3ds2LabelCustomization {
        private final int textFontSize;

        private Stripe3ds2LabelCustomization(int textFontSize) {
            this.textFontSize = textFontSize;
        }

        public static class Builder {
            private int textFontSize;

            public Builder setTextFontSize(int textFontSize) {
                this.textFontSize = textFontSize;
                return this;
            }

            public Stripe3ds2LabelCustomization build() {
                return new Stripe3ds2LabelCustomization(textFontSize);
            }
        }
    }
}
