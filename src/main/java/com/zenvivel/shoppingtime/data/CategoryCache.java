package com.zenvivel.shoppingtime.data;

import android.content.Context;
import android.util.Xml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

import com.zenvivel.shoppingtime.AppUtils;

/**
 * Keeps the same categories in two arrays, one sorted by id and one by name, so both lookups can
 * binary search. Both arrays are replaced together on every successful read or fetch.
 */
public final class CategoryCache {
	private String cacheKey;
	private Category[] categoriesById = new Category[0];
	private Category[] categoriesByName = new Category[0];


	public final Category findById(String id) {
		if(categoriesById!=null) {
			Category category = new Category();
			category.id = id;
			// Valid only while categoriesById stays sorted by ID_ORDER.
			int index = Arrays.binarySearch(categoriesById, category, Category.ID_ORDER);
			if(index>=0) return categoriesById[index];
		}
		return null;
	}


	/**
	 * With fromCache true, the disk cache is tried first and the network is the fallback. With
	 * false, the network is tried first and the disk cache is the fallback. A successful fetch
	 * always rewrites the cache file, and false means both sources failed.
	 */
	public final boolean load(Context context, boolean fromCache) {
		if(fromCache) {
			if(!readCache(context)) {
				if(!fetchCategories()) return false;
				writeCache(context);
			}
		} else {
			if(!fetchCategories()) {
				if(!readCache(context)) return false;
			} else {
				writeCache(context);
			}
		}
		return true;
	}


	/**
	 * The categories sorted by id.
	 */
	public final Category[] getCategories() {
		return categoriesById;
	}


	/**
	 * The category with exactly this name, or null.
	 */
	public final Category findCategory(String name) {
		if(categoriesByName!=null) {
			Category category = new Category();
			category.name = name;
			// Valid only while categoriesByName stays sorted by NAME_ORDER.
			int index = Arrays.binarySearch(categoriesByName, category, Category.NAME_ORDER);
			if(index>=0) return categoriesByName[index];
		}
		return null;
	}


	public final Category[] getCategoriesByName() {
		return categoriesByName;
	}


	/**
	 * The file name includes the server code, so each server keeps its own cache file.
	 */
	public final static File cacheFile(Context context) {
		String serverKey = ServerConfig.getCode();
		return new File(context.getCacheDir(), "categories."+serverKey+".cache");
	}


	private boolean readCache(Context context) {
		try {
			DataInputStream ds = new DataInputStream(new FileInputStream(cacheFile(context)));
			try {
				int version = ds.readInt();
				int categoryCount = ds.readInt();
				// writeCache saves categoriesById in ID_ORDER, so the stored order is kept.
				// Read into a new array first, so a file that ends part way leaves the categories
				// as they were.
				Category[] categories = new Category[categoryCount];
				for(int i=0; i<categoryCount; i++) {
					Category category = new Category();
					category.readFrom(ds, version);
					categories[i] = category;
				}
				categoriesById = categories;
				categoriesByName = new Category[categoriesById.length];
				System.arraycopy(categoriesById, 0, categoriesByName, 0, categoriesById.length);
				Arrays.sort(categoriesByName, Category.NAME_ORDER);
				cacheKey = ServerConfig.getCode();
				return true;
			} finally {
				ds.close();
			}
		} catch(IOException ex) {
		} catch(Exception ex) {
		}
		return false;
	}


	private boolean writeCache(Context context) {
		try {
			DataOutputStream ds = new DataOutputStream(new FileOutputStream(cacheFile(context)));
			try {
				// cache format version
				ds.writeInt(1);
				ds.writeInt(categoriesById.length);
				for(Category category : categoriesById) {
					category.writeTo(ds, 1);
				}
				return true;
			} finally {
				ds.close();
			}
		} catch(IOException ex) {
			return false;
		}
	}


	/**
	 * Expired when nothing has been loaded yet, or when the server code has changed since the last
	 * load.
	 */
	public final boolean isExpired() {
		return cacheKey==null || !cacheKey.equals(ServerConfig.getCode());
	}


	/**
	 * Reads the server's answer, for example
	 * {@code <categories><category id="4"><name>Bakery</name></category></categories>}.
	 */
	private boolean fetchCategories() {
		ArrayList<Category> categories = null;
		try {
			String xmlString = AppUtils.httpGet("categories");
			Category category = null;
			XmlPullParser xmlReader = Xml.newPullParser();
			xmlReader.setInput(new StringReader(xmlString));
			int eventType = xmlReader.getEventType();
			boolean done = false;
			while(eventType!=XmlPullParser.END_DOCUMENT && !done) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT:
						categories = new ArrayList<Category>();
					break;
					case XmlPullParser.START_TAG:
						String tagName = xmlReader.getName();
						if(tagName.equalsIgnoreCase("category")) {
							category = new Category();
							category.id = AppUtils.getAttributeValue(xmlReader, "id");
						} else if(category != null) {
							if(tagName.equalsIgnoreCase("name")) {
								category.name = xmlReader.nextText();
							}
						}
					break;
					case XmlPullParser.END_TAG:
						tagName = xmlReader.getName();
						if(tagName.equalsIgnoreCase("category") && category!=null) {
							categories.add(category);
							category = null;
						} else if(tagName.equalsIgnoreCase("categories")) {
							// Anything after the closing categories tag is ignored.
							done = true;
						}
					break;
				}
				eventType = xmlReader.next();
			}
		} catch(Exception ex) {
			return false;
		}
		if(categories!=null) {
			categoriesById = new Category[categories.size()];
			categories.toArray(categoriesById);
			// Sorted here because the server's order is not the id order findById needs.
			Arrays.sort(categoriesById, Category.ID_ORDER);
			categoriesByName = new Category[categoriesById.length];
			System.arraycopy(categoriesById, 0, categoriesByName, 0, categoriesById.length);
			Arrays.sort(categoriesByName, Category.NAME_ORDER);
		} else {
			categoriesById = new Category[0];
			categoriesByName = new Category[0];
		}
		cacheKey = ServerConfig.getCode();
		return true;
	}
}
