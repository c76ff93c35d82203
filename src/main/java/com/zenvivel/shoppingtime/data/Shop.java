package com.zenvivel.shoppingtime.data;

import android.os.Bundle;
import android.support.v4.a.c_2;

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
	public String name2;
	public String address;
	public String city;
	/**
	 * Coordinates default to 2000, a value outside any real latitude or longitude range, in
	 * resetFields.
	 */
	public double latitude;
	public double longitude;
	public double rating;
	public String phone;
	public ArrayList<String> services;
	public String website;
	public boolean hasDelivery;
	public boolean acceptsCards;
	public boolean isOpen;
	public String description;
	public long updatedAt;
	public String notes;
	public ArrayList<Period> periods;


	public Shop() {
		resetFields();
	}


	public static Shop fromBundle(Bundle bundle) {
		if(bundle!=null) {
			byte[] buffer = bundle.getByteArray("Shop");
			if(buffer!=null) {
				try {
					ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
					DataInputStream di = new DataInputStream(bi);
					try {
						Shop shop = new Shop();
						// A bundle is always written at version 2 by toBundle, so it is read back
						// with that version.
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


	private void resetFields() {
		id = "";
		name = "";
		name2 = "";
		address = "";
		city = "";
		latitude = 2000;
		longitude = 2000;
		rating = 0;
		phone = "";
		services = new ArrayList();
		website = "";
		hasDelivery = false;
		acceptsCards = false;
		isOpen = false;
		description = "";
		updatedAt = 0;
		notes = "";
		periods = new ArrayList();
	}


	/**
	 * When the response holds anything other than exactly one shop, all fields are reset to their
	 * defaults, including id. That case is still reported as NoError. Request failures return the
	 * error from the exception, and other failures return MalformedXml.
	 */
	public final ApiError fetchDetails() {
		ArrayList shops = null;
		try {
			String params = "shop&id="+id;
			String xmlString = AppUtils.httpGet(params);
			shops = c_2.decode(xmlString);
		} catch(RequestException ex) {
			return ex.getError();
		} catch(Exception ex) {
			return ApiError.MalformedXml;
		}
		if(shops!=null && shops.size()==1) {
			copyFrom((Shop)shops.get(0));
		} else {
			resetFields();
		}
		return ApiError.NoError;
	}


	/**
	 * services and periods get fresh lists, and each Period is deep copied, so later edits to f's
	 * lists do not reach this shop. The copied Strings are shared.
	 */
	public final void copyFrom(Shop f) {
		name = f.name;
		id = f.id;
		name2 = f.name2;
		address = f.address;
		city = f.city;
		latitude = f.latitude;
		longitude = f.longitude;
		rating = f.rating;
		phone = f.phone;
		services = new ArrayList(f.services);
		website = f.website;
		hasDelivery = f.hasDelivery;
		acceptsCards = f.acceptsCards;
		isOpen = f.isOpen;
		description = f.description;
		updatedAt = f.updatedAt;
		notes = f.notes;
		periods = new ArrayList();
		for(Object p : f.periods) {
			periods.add(new Period((Period)p));
		}
	}


	@Override
	public final void readFrom(DataInputStream ds, int version) throws IOException {
		super.readFrom(ds, version);
		// Version 0 holds only the Category fields. Version 1 adds everything from name2 to
		// periods, and version 2 also adds notes. Fields that are not read keep their current
		// values.
		if(version>0) {
			name2 = ds.readUTF();
			address = ds.readUTF();
			city = ds.readUTF();
			latitude = ds.readDouble();
			longitude = ds.readDouble();
			rating = ds.readDouble();
			phone = ds.readUTF();
			int serviceCount = ds.readInt();
			// The count comes from the stream. A corrupt value fails here, or later with an
			// IOException.
			services = new ArrayList(serviceCount);
			for(int i=0; i<serviceCount; i++) {
				String service = ds.readUTF();
				services.add(service);
			}
			website = ds.readUTF();
			hasDelivery = ds.readBoolean();
			acceptsCards = ds.readBoolean();
			isOpen = ds.readBoolean();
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
		if(version>=2) {
			notes = ds.readUTF();
		}
	}


	@Override
	public final void writeTo(DataOutputStream ds, int version) throws IOException {
		super.writeTo(ds, version);
		// Must write fields in exactly the order readFrom reads them for each version.
		if(version>0) {
			ds.writeUTF(name2);
			ds.writeUTF(address);
			ds.writeUTF(city);
			ds.writeDouble(latitude);
			ds.writeDouble(longitude);
			ds.writeDouble(rating);
			ds.writeUTF(phone);
			ds.writeInt(services.size());
			for(Object service : services) {
				// Every entry must be a String, or the cast fails.
				ds.writeUTF((String)service);
			}
			ds.writeUTF(website);
			ds.writeBoolean(hasDelivery);
			ds.writeBoolean(acceptsCards);
			ds.writeBoolean(isOpen);
			ds.writeUTF(description);
			ds.writeLong(updatedAt);
			ds.writeInt(periods.size());
			for(Object p : periods) {
				Period period = (Period)p;
				period.writeTo(ds);
			}
		}
		if(version>=2) {
			ds.writeUTF(notes);
		}
	}


	public final boolean hasServices() {
		for(Object service : services) {
			if(service!=null && ((String)service).length()>0) {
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


	/**
	 * Ordering, equality and hashCode depend on id alone, so two shops with the same id and
	 * different details count as equal.
	 */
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
