/*
 * Stand-in for the offers service's earned-points listener: c(amount) would report points newly
 * earned from offers. The stand-in service never earns points, so it is never called.
 */
package com.tapjoy;

public interface af {

	void c(int amount);
}
