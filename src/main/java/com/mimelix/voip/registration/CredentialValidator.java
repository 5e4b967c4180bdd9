/*
 * Static checks on user-entered credentials. A password must hold at least one upper-case letter,
 * one lower-case letter and one digit, and a PIN must parse to an integer from 1000 to 9999.
 */
package com.mimelix.voip.registration;

public final class CredentialValidator {
    /**
     *
     * @param pwd password
     * @return true if pwd includes digits [0-9], lower and upper case chars
     */
    public static boolean isValidPassword(String pwd) {
        boolean upperCase = false;
        boolean lowerCase = false;
        boolean digit = false;
        boolean valid = false;
        char[] chars;
        int length;
        int index;
        char ch;

	    // pwd must not be null, since toCharArray on null throws NullPointerException. An empty
	    // password passes none of the three scans and is rejected.
	    chars = pwd.toCharArray();

        length = chars.length;
        index = 0;

        while (true) {
            if (index >= length) {
                break;
            }

            ch = chars[index];
            if (Character.isUpperCase(ch)) {
                upperCase = true;
            }

            ++index;
        }

	    chars = pwd.toCharArray();

        length = chars.length;
        index = 0;

        while (true) {
            if (index >= length) {
                break;
            }

            ch = chars[index];
            if (Character.isLowerCase(ch)) {
                lowerCase = true;
            }

            ++index;
        }

	    chars = pwd.toCharArray();

        length = chars.length;
        index = 0;

        // The digit scan stops at the first digit, while the two letter scans run to the end; for
        // example, Abc1 sets all three flags.
        while (index < length) {
            ch = chars[index];
            if (Character.isDigit(ch)) {
                digit = true;
                break;
            }

            ++index;
        }

        if (!upperCase || !lowerCase || !digit) {
            valid = false;
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     *
     * @param pin pin to check
     * @return true if pin is a number between 1000 and 9999
     */
    public static boolean isValidPin(String pin) {
        int intPin = 0;

        try {
	        // A null or non-numeric pin throws here and the exception is swallowed, so intPin
	        // stays 0 and fails the range test; 0999 parses to 999 and also fails.
	        intPin = Integer.parseInt(pin);
        } catch (Exception e) {
        }

        return intPin >= 1000 && intPin <= 9999 ? true : false;

    }
}
