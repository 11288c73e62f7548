/*
 * Replaces single quotes with the literal text COMMA, or COMMA with single quotes, and passes null
 * through unchanged.
 */
package com.tapjoy;

public final class StringEscaper {
	
	public static String escapeQuotes(String in) {
		String out = in;
		if (in != null) {
			out = in.replaceAll("'", "COMMA");
		}
		return out;
	}
	
	public static String unescapeQuotes(String in) {
		String out = in;
		if (in != null) {
			out = in.replaceAll("COMMA", "'");
		}
		return out;
	}

}
