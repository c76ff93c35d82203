package com.zenvivel.shoppingtime.data;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.misc.ApiError;

/**
 * The shops the user has bookmarked in one country, kept in the order they were added and saved
 * in a file of the app's files dir per country. A shop is copied in whole, so it shows without
 * the network, and refreshed from the server once older than the update period.
 */
public final class FavoriteStore {
	private String countryCode;
	private LinkedHashSet<Shop> favorites = new LinkedHashSet<Shop>();
	/**
	 * True while the set differs from the file, so save only writes after a change.
	 */
	private boolean modified;


	private static File storeFile(Context context, String code) {
		return new File(context.getFilesDir(), "favorites."+code+".dat");
	}


	/**
	 * Reads the current country's favorites. A missing file is an empty store, not an error.
	 */
	public final ApiError load(Context context) {
		countryCode = ServerConfig.getCode();
		favorites.clear();
		modified = false;
		try {
			DataInputStream ds = new DataInputStream(new FileInputStream(storeFile(context, countryCode)));
			try {
				int version = ds.readInt();
				int shopCount = ds.readInt();
				for(int i=0; i<shopCount; i++) {
					Shop shop = new Shop();
					// The stored format number is passed on, as for the shop cache.
					shop.readFrom(ds, version);
					favorites.add(shop);
				}
				return ApiError.NoError;
			} finally {
				ds.close();
			}
		} catch(FileNotFoundException ex) {
			return ApiError.NoError;
		} catch(IOException ex) {
			favorites.clear();
			return ApiError.FileError;
		}
	}


	/**
	 * Writes the store to its own country's file, when it has changed since it was read or
	 * written.
	 */
	public final ApiError save(Context context) {
		if(!modified || countryCode==null) return ApiError.NoError;
		try {
			DataOutputStream ds = new DataOutputStream(new FileOutputStream(storeFile(context, countryCode)));
			try {
				// store format version
				ds.writeInt(2);
				ds.writeInt(favorites.size());
				for(Shop shop : favorites) {
					shop.writeTo(ds, 2);
				}
				modified = false;
				return ApiError.NoError;
			} finally {
				ds.close();
			}
		} catch(IOException ex) {
			return ApiError.FileError;
		}
	}


	/**
	 * Bookmarks the shop, or removes it when it is already bookmarked.
	 *
	 * @return true when the shop is bookmarked afterwards
	 */
	public final boolean add(Shop shop) {
		modified = true;
		if(favorites.remove(shop)) {
			return false;
		}
		Shop copy = new Shop();
		copy.copyFrom(shop);
		favorites.add(copy);
		return true;
	}


	public final boolean contains(Shop shop) {
		return favorites.contains(shop);
	}


	public final void remove(Shop shop) {
		if(favorites.remove(shop)) {
			modified = true;
		}
	}


	public final Set<Shop> getFavorites() {
		return Collections.unmodifiableSet(favorites);
	}


	/**
	 * Stale when the store was read for another country than the current one.
	 */
	public final boolean isStale() {
		return countryCode==null || !countryCode.equals(ServerConfig.getCode());
	}


	/**
	 * True when at least one shop was last read from the server longer ago than the update period.
	 */
	public final boolean hasExpired(Context context) {
		long limit = System.currentTimeMillis() - AppUtils.getUpdatePeriod(context);
		for(Shop shop : favorites) {
			if(shop.updatedAt<limit) return true;
		}
		return false;
	}


	/**
	 * Reads every expired shop again from the server. A shop the server no longer knows is dropped;
	 * a shop that cannot be read now is kept as it was. The file is written when anything changed.
	 */
	public final void purgeExpired(Context context) {
		long limit = System.currentTimeMillis() - AppUtils.getUpdatePeriod(context);
		LinkedHashSet<Shop> kept = new LinkedHashSet<Shop>();
		boolean changed = false;
		for(Shop shop : favorites) {
			if(shop.updatedAt<limit) {
				// Refreshed on a copy: fetchDetails clears the id of an unknown shop, and the id
				// is the shop's hash in the set.
				Shop fresh = new Shop();
				fresh.copyFrom(shop);
				if(fresh.fetchDetails()==ApiError.NoError) {
					changed = true;
					if(fresh.id.length()>0) {
						kept.add(fresh);
					}
					continue;
				}
			}
			kept.add(shop);
		}
		if(changed) {
			favorites = kept;
			modified = true;
			save(context);
		}
	}
}
