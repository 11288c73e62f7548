package com.norvimex.android.smslisten;

/**
 * Static methods for formatting phone numbers.
 */
public final class PhoneNumberFormat {

    /**
     * Strips separators from a phone number string.
     * 
     * @param phoneNumber
     *            phone number to strip
     * @return phone string stripped of separators
     */
    public static String stripFormatting(String phoneNumber) {
	// A null input returns null rather than an empty string.
	if (phoneNumber == null) {
	    return null;
	}
	int len = phoneNumber.length();
	StringBuilder ret = new StringBuilder(len);

	char c;
	for (int i = 0; i < len; i++) {
	    c = phoneNumber.charAt(i);
	    // Removes space, parentheses, dash, dot and slash; "+1 (555) 123-4567" becomes
	    // "+15551234567".
	    if ((" ()-./").indexOf(c) == -1) {
		ret.append(c);
	    }
	}

	return ret.toString();
    }

    /**
     * Strips separators and a leading "+" from a phone number.
     * 
     * @param phoneNumber
     *            the number to strip
     * @return the stripped number
     */
    public static String stripLeadingPlus(String phoneNumber) {
	// Unlike stripFormatting, a null number here fails at startsWith.
	String number = stripFormatting(phoneNumber);
	// Only one leading plus is removed.
	if (number.startsWith("+")) {
	    return number.substring(1);
	}
	return number;
    }

}
