package com.zenvivel.shoppingtime.data;

/**
 * A place the server knows, labelled "Name (zip)" as the city fields show it.
 */
public final class City {
	public String label = "";
	public double latitude;
	public double longitude;
}
