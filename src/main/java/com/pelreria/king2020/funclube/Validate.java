/*
 * Stateless input checks; each one returns false for null. Text made only of whitespace counts as
 * empty. A phone number must be exactly ten digits, so "98765 43210" fails.
 */
package com.pelreria.king2020.funclube;

import android.util.Patterns;

public class Validate {

    public boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** A ten-digit mobile number. */
    public boolean isValidPhone(String phone) {
        return phone != null && phone.matches("[0-9]{10}");
    }

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
