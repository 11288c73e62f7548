/*
 * Stand-in for the offers SDK's item details: used only as a type, it carries nothing.
 */
package com.tapjoy;

public final class VirtualGoodDetails {
}
