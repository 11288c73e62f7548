/*
 * Stand-in for the offers SDK's full screen ad view: used only as a field type, never shown.
 */
package com.tapjoy;

public final class FullScreenAdView {
}
