/*
 * Stand-in for the offers SDK's holder of the goods screen, read by its dialog listeners.
 */
package com.tapjoy;

final class VirtualGoodsHolder {
	TJCVirtualGoods goods;
}
