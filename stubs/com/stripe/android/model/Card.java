// Stand-in for the Stripe Android SDK's card model (see com/stripe/android/Stripe.java): the checks on the
// entered card run here, on the device, as they need no service.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    private Card(String number, Integer expMonth, Integer expYear, String cvc) {
        // the number field groups its digits with spaces
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public static Card create(String number, Integer expMonth, Integer expYear, String cvc) {
        return new Card(number, expMonth, expYear, cvc);
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    /** 12 to 19 digits that pass the Luhn check. */
    public boolean validateNumber() {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month 1 to 12 of a year given in two or four digits, not before the current month. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    /** Three or four digits. */
    public boolean validateCVC() {
        return cvc != null && cvc.matches("\\d{3,4}");
    }
}
