package com.zenvivel.shoppingtime.data;

import java.text.Collator;
import java.util.Locale;

/**
 * A country the service covers: its server code, the label shown for it, its flag and the
 * examples given as hints in the search form.
 */
public final class Country implements Comparable {
	public String code;
	public String label;
	public int flagRes;
	public Locale locale;
	public String categoriesExample;
	public String cityExample;


	/**
	 * The label starts as the country's name in the device language, until selectLabel finds one
	 * in the resources.
	 */
	public Country(String code, Locale locale, int flagRes, String categoriesExample, String cityExample) {
		this.code = code;
		this.locale = locale;
		this.flagRes = flagRes;
		this.categoriesExample = categoriesExample;
		this.cityExample = cityExample;
		this.label = locale.getDisplayCountry();
	}


	/**
	 * Takes the label whose value, in the parallel array, is this country's code. The label is
	 * left unchanged when no value matches.
	 */
	public final void selectLabel(String[] values, String[] labels) {
		for(int i=0; i<values.length && i<labels.length; i++) {
			if(values[i].equalsIgnoreCase(code)) {
				label = labels[i];
				break;
			}
		}
	}


	/**
	 * Orders by label, the way the device language sorts words.
	 */
	@Override
	public final int compareTo(Object other) {
		Country o = (Country)other;
		return Collator.getInstance().compare(label, o.label);
	}
}
