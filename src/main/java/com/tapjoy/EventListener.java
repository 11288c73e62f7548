/*
 * Declares an empty public interface, so implementers take on no methods.
 */
package com.tapjoy;

public interface EventListener {

}
