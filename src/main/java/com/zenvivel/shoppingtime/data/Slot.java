package com.zenvivel.shoppingtime.data;

public final class Slot {
	public short hour;
	public short minute;


	/**
	 * The time is in minutes since midnight, the same form Period stores.
	 */
	public Slot(short time) {
		setFromMinutes(time);
	}


	public Slot(Slot s) {
		hour = s.hour;
		minute = s.minute;
	}


	// splits minutes since midnight into hour and minute
	public final void setFromMinutes(short minutes) {
		// For example, 570 gives hour 9 and minute 30.
		hour = (short)(minutes / 60);
		minute = (short)(minutes - hour*60);
	}
}
