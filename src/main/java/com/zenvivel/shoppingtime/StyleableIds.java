package com.zenvivel.shoppingtime;

public final class StyleableIds {

	/**
	 * The numbers in this array are resource attribute ids used as they stand; they are not
	 * meant to be read or changed by hand.
	 */
	public static final int[] drawAttrs = { 0x7f010061, 0x7f010062, 0x7f010063 };

}
