/*
 * Holds the shops returned by one request, in server order in shops and sorted by id in shopsById.
 * fetchShops loads them from the server and records the request text as requestKey. writeCache
 * stores the key and the shops in a file named after the server code. readCache restores them only
 * when the stored key matches the one asked for.
 */
package com.zenvivel.shoppingtime.data;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.misc.ApiError;
import com.zenvivel.shoppingtime.misc.RequestException;

public final class ShopCache {
	/**
	 * Starts as "", so isDifferentRequest is true for any non-empty key before the first fetch or
	 * read.
	 */
	private String requestKey = "";
	private Shop[] shops;
	private Shop[] shopsById;


	private static File cacheFile(Context context) {
		String serverKey = ServerConfig.getCode();
		return new File(context.getCacheDir(), "shops."+serverKey+".cache");
	}


	/**
	 * shops must first be set by fetchShops or readCache. Writes format version 2, then the key,
	 * the count and each shop.
	 */
	public final ApiError writeCache(Context context) {
		try {
			DataOutputStream ds = new DataOutputStream(new FileOutputStream(cacheFile(context)));
			try {
				// cache format version
				ds.writeInt(2);
				ds.writeUTF(requestKey);
				ds.writeInt(shops.length);
				for(int i=0; i<shops.length; i++) {
					shops[i].writeTo(ds, 2);
				}
				return ApiError.NoError;
			} finally {
				ds.close();
			}
		} catch(IOException ex) {
			return ApiError.FileError;
		}
	}


	public final ApiError readCache(Context context, String key) {
		try {
			DataInputStream ds = new DataInputStream(new FileInputStream(cacheFile(context)));
			try {
				int version = ds.readInt();
				// The key and shops change only once the whole file is read, so a file for
				// another request, or one that ends part way, leaves them as they were.
				String fileKey = ds.readUTF();
				if(!fileKey.equals(key)) {
					return ApiError.DifferentRequest;
				}
				int shopCount = ds.readInt();
				Shop[] fileShops = new Shop[shopCount];
				for(int i=0; i<shopCount; i++) {
					Shop shop = new Shop();
					// Shops are read with the file's own version, so a version 1 file still loads
					// and the fields it lacks keep their Shop defaults.
					shop.readFrom(ds, version);
					fileShops[i] = shop;
				}
				requestKey = fileKey;
				shops = fileShops;
				shopsById = new Shop[shops.length];
				System.arraycopy(shops, 0, shopsById, 0, shops.length);
				Arrays.sort(shopsById, Category.ID_ORDER);
				return ApiError.NoError;
			} finally {
				ds.close();
			}
		} catch(FileNotFoundException ex) {
			// A missing file is reported apart from other read errors, which become FileError.
			return ApiError.FileNotFound;
		} catch(IOException ex) {
			return ApiError.FileError;
		}
	}


	public final boolean isDifferentRequest(String key) {
		return !requestKey.equals(key);
	}


	public final Shop[] getShops() {
		return shops;
	}


	public final ApiError fetchShops(String params) {
		ArrayList shopList = null;
		try {
			String xmlString = AppUtils.httpGet(params);
			shopList = ShopCodec.decode(xmlString);
		} catch(RequestException ex) {
			return ex.getError();
		} catch(Exception ex) {
			return ApiError.MalformedXml;
		}
		// A null or empty result still counts as success: both arrays become empty and requestKey
		// is still set.
		if(shopList!=null && !shopList.isEmpty()) {
			shops = new Shop[shopList.size()];
			shopList.toArray(shops);
			shopsById = new Shop[shopList.size()];
			shopList.toArray(shopsById);
			Arrays.sort(shopsById, Category.ID_ORDER);
		} else {
			shops = new Shop[0];
			shopsById = new Shop[0];
		}
		requestKey = params;
		return ApiError.NoError;
	}
}
