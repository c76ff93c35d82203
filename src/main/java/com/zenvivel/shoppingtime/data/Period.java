/*
 * Holds a title, an image URL and a table of 7 rows with 10 slots each, where an empty slot is
 * null. A Period can be deep copied, turned into bytes and stored in an Android Bundle under
 * "Period", and read back the same way. compareTo and equals look at the title first and then at
 * the slots position by position.
 */
package com.zenvivel.shoppingtime.data;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Period implements Comparable {
	public String title = "";
	public String imageUrl = "";
	public Slot[][] slots = new Slot[7][];


	/**
	 * Every row gets its 10 entries here, so readFrom and writeTo can index all 70 without
	 * checking rows for null.
	 */
	public Period() {
		for(int i=0; i<7; i++) {
			slots[i] = new Slot[10];
		}
	}


	/**
	 * Each Slot is copied too, so later changes to p's slots do not reach this copy.
	 */
	public Period(Period p) {
		title = p.title;
		imageUrl = p.imageUrl;
		slots = new Slot[7][];
		for(int i=0; i<7; i++) {
			slots[i] = new Slot[10];
			for(int j=0; j<10; j++) {
				Slot s = p.slots[i][j];
				if(s!=null) {
					slots[i][j] = new Slot(s);
				}
			}
		}
	}


	/**
	 * Returns null when the bundle or its "Period" bytes are missing, or when the bytes end early.
	 */
	public static Period fromBundle(Bundle bundle) {
		if(bundle!=null) {
			byte[] buffer = bundle.getByteArray("Period");
			if(buffer!=null) {
				try {
					ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
					DataInputStream di = new DataInputStream(bi);
					try {
						Period p = new Period();
						p.readFrom(di);
						return p;
					} finally {
						di.close();
					}
				} catch(IOException ex) {
				}
			}
		}
		return null;
	}


	public final void readFrom(DataInputStream ds) throws IOException {
		title = ds.readUTF();
		imageUrl = ds.readUTF();
		for(int i=0; i<7; i++) {
			for(int j=0; j<10; j++) {
				short sTime = ds.readShort();
				// A negative value marks an empty slot. For example, 570 becomes Slot 9:30 (570/60
				// = 9, 570 - 540 = 30).
				if(sTime>=0) {
					slots[i][j] = new Slot(sTime);
				} else {
					slots[i][j] = null;
				}
			}
		}
	}


	public final void writeTo(DataOutputStream ds) throws IOException {
		ds.writeUTF(title);
		ds.writeUTF(imageUrl);
		// each slot as minutes since midnight, -1 when empty
		for(int i=0; i<7; i++) {
			for(int j=0; j<10; j++) {
				Slot s = slots[i][j];
				if(s!=null) {
					ds.writeShort(s.hour*60+s.minute);
				} else {
					ds.writeShort(-1);
				}
			}
		}
	}


	/**
	 * True when any row has a slot at index 0.
	 */
	public final boolean hasFirstSlot() {
		boolean found = false;
		for(int i=0; i<7; i++) {
			if(slots[i][0]!=null) {
				found = true;
				break;
			}
		}
		return found;
	}


	public final boolean toBundle(Bundle bundle) {
		try {
			if(bundle!=null) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream bs = new DataOutputStream(bo);
				try {
					writeTo(bs);
					bundle.putByteArray("Period", bo.toByteArray());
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
		Period o = (Period)other;
		// Titles decide first. On a tie, slots are compared in row order and then by index, hour
		// before minute, and the first difference found is the result.
		int n = title.compareTo(o.title);
		if(n==0) {
			outer:
			for(int i=0; i<7; i++) {
				for(int j=0; j<10; j++) {
					Slot s1 = slots[i][j];
					Slot s2 = o.slots[i][j];
					if(s1!=null && s2!=null) {
						n = s1.hour - s2.hour;
						if(n!=0) break outer;
						n = s1.minute - s2.minute;
						if(n!=0) break outer;
					} else if(s1==null && s2==null) {
					} else {
						// When only one side has a slot, that side orders after the other.
						if(s1!=null) return 1;
						else return -1;
					}
				}
			}
		}
		return n;
	}


	@Override
	public final boolean equals(Object other) {
		// Slots match only when both are null or both have the same hour and minute. The title
		// takes part, but imageUrl does not.
		if(other instanceof Period) {
			Period o = (Period)other;
			if(title.equals(o.title)) {
				// Starts as true, so two periods with the same title and no slots at all are equal.
				boolean isEqual = true;
				outer:
				for(int i=0; i<7; i++) {
					for(int j=0; j<10; j++) {
						Slot s1 = slots[i][j];
						Slot s2 = o.slots[i][j];
						if(s1!=null && s2!=null) {
							isEqual = s1.hour==s2.hour;
							if(!isEqual) { break outer; }
							isEqual = s1.minute==s2.minute;
							if(!isEqual) { break outer; }
						} else if(s1!=null || s2!=null) {
							return false;
						}
					}
				}
				return isEqual;
			}
		}
		return false;
	}
}
