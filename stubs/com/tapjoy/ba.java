/*
 * Stand-in for the offers service's spend listener: b(points) reports a spend that went through
 * with the balance left, b() a spend that failed.
 */
package com.tapjoy;

public interface ba {

	void b(int points);

	void b();
}
