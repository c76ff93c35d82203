package com.zenvivel.shoppingtime.misc;

/**
 * The kind of reference data a load was about: the shop categories or the shop groups.
 */
public enum DataType {
    CATEGORIES, GROUPS
}
