package com.zenvivel.shoppingtime.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * An item of the server's reference data, known by its id and shown by its name. Group and Shop
 * extend it and store their own fields after these.
 */
public class Category {
	/**
	 * Orders by id, as a plain string comparison.
	 */
	public static final Comparator<Category> ID_ORDER = new Comparator<Category>() {
		@Override
		public final int compare(Category c1, Category c2) {
			return c1.id.compareTo(c2.id);
		}
	};
	/**
	 * Orders by name the way the current country's language sorts words, so lists shown to the
	 * user read in dictionary order. The collator is kept until the country's locale changes.
	 */
	public static final Comparator<Category> NAME_ORDER = new Comparator<Category>() {
		private Locale locale;
		private Collator collator;

		@Override
		public final synchronized int compare(Category c1, Category c2) {
			Locale current = ServerConfig.getLocale();
			if(collator==null || !current.equals(locale)) {
				locale = current;
				collator = Collator.getInstance(current);
			}
			return collator.compare(c1.name, c2.name);
		}
	};

	public String id = "";
	public String name = "";


	public void readFrom(DataInputStream ds, int version) throws IOException {
		// Every version starts with these two fields.
		id = ds.readUTF();
		name = ds.readUTF();
	}


	public void writeTo(DataOutputStream ds, int version) throws IOException {
		ds.writeUTF(id);
		ds.writeUTF(name);
	}


	@Override
	public String toString() {
		return name;
	}
}
