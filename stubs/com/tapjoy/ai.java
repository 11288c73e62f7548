/*
 * Stand-in for the offers service's points-balance listener: a(points) receives the balance,
 * a() reports that the balance could not be had.
 */
package com.tapjoy;

public interface ai {

	void a(int points);

	void a();
}
