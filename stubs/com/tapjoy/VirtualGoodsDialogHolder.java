/*
 * Stand-in for the offers SDK's dialog holder of the goods screen, read by its dialog listeners.
 */
package com.tapjoy;

final class VirtualGoodsDialogHolder {
	TJCVirtualGoods goods;
}
