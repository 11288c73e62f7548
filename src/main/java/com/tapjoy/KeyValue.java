package com.tapjoy;

/**
 * Simple key and value pair; both fields start as empty strings, not null.
 */
public final class KeyValue {
	
	private String key = "";
	private String value = "";
	
	/**
	 * @param newKey The new key
	 */
	public final void setKey(String newKey) {
		key = newKey;
	}

	/**
	 * @return The key
	 */
	public final String getKey() {
		return key;
	}
	
	/**
	 * @param newValue The new value
	 */
	public final void setValue(String newValue) {
		value = newValue;
	}

	/**
	 * @return The value
	 */
	public final String getValue() {
		return value;
	}
}
