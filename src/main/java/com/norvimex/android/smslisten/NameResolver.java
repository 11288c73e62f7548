/*
 * Maps a phone number to the name to announce; the contact resolvers implement it.
 */
package com.norvimex.android.smslisten;

public interface NameResolver {
	public String resolveName(String number);
}
