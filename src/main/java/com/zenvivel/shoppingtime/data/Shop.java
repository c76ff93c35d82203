/*
 * Extends Category with a shop's address, position, features, description and a list of Periods. A
 * shop can be passed through an Android Bundle as bytes under "Shop" in format version 2. It can
 * also be refreshed by fetchDetails, which decodes the server reply with ShopCodec and copies the
 * single shop it expects. equals, compareTo and hashCode use only id, so two Shop objects with the
 * same id count as the same shop whatever their other fields hold.
 */
package com.zenvivel.shoppingtime.data;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestException;

public final class Shop extends Category implements Comparable {
	public String address;
	public String zip;
	public String city;
	public double latitude;
	public double longitude;
	public double distance;
	public String groupId;
	public ArrayList<String> categoryIds;
	public String phone;
	public boolean hasDisabledAccess;
	public boolean hasWifi;
	public boolean hasParking;
	public String description;
	public long updatedAt;
	public String openStatus;
	public ArrayList<Period> periods;


	/**
	 * resetFields gives every field a non-null value, so writeTo can run on a new Shop without
	 * null checks.
	 */
	public Shop() {
		resetFields();
	}


	/**
	 * Reads with version 2, the same version toBundle writes. Returns null when the bytes are
	 * missing or end early.
	 */
	public static Shop fromBundle(Bundle bundle) {
		if(bundle!=null) {
			byte[] buffer = bundle.getByteArray("Shop");
			if(buffer!=null) {
				try {
					ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
					DataInputStream di = new DataInputStream(bi);
					try {
						Shop shop = new Shop();
						shop.readFrom(di, 2);
						return shop;
					} finally {
						di.close();
					}
				} catch(IOException ex) {
				}
			}
		}
		return null;
	}


	/**
	 * Also clears id and name, which fetchDetails relies on when the reply does not hold exactly
	 * one shop.
	 */
	private void resetFields() {
		id = "";
		name = "";
		address = "";
		zip = "";
		city = "";
		latitude = 2000;
		longitude = 2000;
		distance = 0;
		groupId = "";
		categoryIds = new ArrayList();
		phone = "";
		hasDisabledAccess = false;
		hasWifi = false;
		hasParking = false;
		description = "";
		updatedAt = 0;
		openStatus = "";
		periods = new ArrayList();
	}


	public final ApiError fetchDetails() {
		ArrayList<Shop> shops = null;
		try {
			// The request is built from this shop's id, so id must be set before the call.
			shops = ShopCodec.decode(AppUtils.httpGet("shop&id="+id));
		} catch(RequestException ex) {
			return ex.getError();
		} catch(Exception ex) {
			// Any failure other than a RequestException, such as a decoding error, is reported as
			// MalformedXml, and the fields stay unchanged.
			return ApiError.MalformedXml;
		}
		// Zero or several shops reset every field, id included, yet the result is still NoError.
		if(shops!=null && shops.size()==1) {
			copyFrom(shops.get(0));
		} else {
			resetFields();
		}
		return ApiError.NoError;
	}


	/**
	 * categoryIds and periods get fresh lists, and each Period is deep copied, so later edits to f's
	 * lists do not reach this shop. The copied Strings are shared.
	 */
	public final void copyFrom(Shop f) {
		name = f.name;
		id = f.id;
		address = f.address;
		zip = f.zip;
		city = f.city;
		latitude = f.latitude;
		longitude = f.longitude;
		distance = f.distance;
		groupId = f.groupId;
		categoryIds = new ArrayList(f.categoryIds);
		phone = f.phone;
		hasDisabledAccess = f.hasDisabledAccess;
		hasWifi = f.hasWifi;
		hasParking = f.hasParking;
		description = f.description;
		updatedAt = f.updatedAt;
		openStatus = f.openStatus;
		periods = new ArrayList();
		for(Period p : f.periods) {
			periods.add(new Period(p));
		}
	}


	@Override
	public final void readFrom(DataInputStream ds, int version) throws IOException {
		super.readFrom(ds, version);
		// Version 0 holds only the Category fields. Version 1 adds everything from address to
		// periods, and version 2 also adds openStatus. Fields that are not read keep their current
		// values.
		if(version>0) {
			address = ds.readUTF();
			zip = ds.readUTF();
			city = ds.readUTF();
			latitude = ds.readDouble();
			longitude = ds.readDouble();
			distance = ds.readDouble();
			groupId = ds.readUTF();
			// Each list is preceded by its size, matching the count that writeTo puts first.
			int categoryCount = ds.readInt();
			categoryIds = new ArrayList(categoryCount);
			for(int i=0; i<categoryCount; i++) {
				categoryIds.add(ds.readUTF());
			}
			phone = ds.readUTF();
			hasDisabledAccess = ds.readBoolean();
			hasWifi = ds.readBoolean();
			hasParking = ds.readBoolean();
			description = ds.readUTF();
			updatedAt = ds.readLong();
			int periodCount = ds.readInt();
			periods = new ArrayList(periodCount);
			for(int i=0; i<periodCount; i++) {
				Period period = new Period();
				period.readFrom(ds);
				periods.add(period);
			}
		}
		// For example, ShopCache.readCache on a version 1 file skips this read, so openStatus
		// keeps the "" set by the constructor.
		if(version>=2) {
			openStatus = ds.readUTF();
		}
	}


	@Override
	public final void writeTo(DataOutputStream ds, int version) throws IOException {
		super.writeTo(ds, version);
		if(version>0) {
			ds.writeUTF(address);
			ds.writeUTF(zip);
			ds.writeUTF(city);
			ds.writeDouble(latitude);
			ds.writeDouble(longitude);
			ds.writeDouble(distance);
			ds.writeUTF(groupId);
			ds.writeInt(categoryIds.size());
			for(String categoryId : categoryIds) {
				ds.writeUTF(categoryId);
			}
			ds.writeUTF(phone);
			ds.writeBoolean(hasDisabledAccess);
			ds.writeBoolean(hasWifi);
			ds.writeBoolean(hasParking);
			ds.writeUTF(description);
			ds.writeLong(updatedAt);
			ds.writeInt(periods.size());
			for(Period period : periods) {
				period.writeTo(ds);
			}
		}
		if(version>=2) {
			ds.writeUTF(openStatus);
		}
	}


	/**
	 * True when at least one id is non-null and non-empty. An empty list, or one holding only "",
	 * gives false.
	 */
	public final boolean hasCategories() {
		for(String categoryId : categoryIds) {
			if(categoryId!=null && categoryId.length()>0) {
				return true;
			}
		}
		return false;
	}


	public final boolean toBundle(Bundle bundle) {
		try {
			if(bundle!=null) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream bs = new DataOutputStream(bo);
				try {
					writeTo(bs, 2);
					bundle.putByteArray("Shop", bo.toByteArray());
					return true;
				} finally {
					bs.close();
				}
			}
		} catch(IOException ex) {
		}
		return false;
	}


	@Override
	public final int compareTo(Object other) {
		Shop o = (Shop)other;
		return id.compareTo(o.id);
	}


	@Override
	public final boolean equals(Object other) {
		if(other instanceof Shop) {
			Shop o = (Shop)other;
			return id.equals(o.id);
		}
		return false;
	}


	@Override
	public final int hashCode() {
		return id.hashCode();
	}
}
