package com.zenvivel.shoppingtime;

import android.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The timeout task to cancel the dialog
 * 
 */
final class DialogTimeoutTask extends TimerTask {
	/**
	 * Runs on the Timer thread, not the UI thread.
	 */
	private ShopEditActivity activity;

	/** The dialog to cancel */
	private final AlertDialog dialog;

	/** The timer to cancel */
	private final Timer timer;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            The activity to finish
	 * @param dialog
	 *            The dialog to cancel
	 * @param timer
	 *            The timer to cancel
	 */
	DialogTimeoutTask(ShopEditActivity activity, AlertDialog dialog, Timer timer) {
		this.activity = activity;
		this.dialog = dialog;
		this.timer = timer;
	}

	/**
	 * Launch when the timer is over to cancel the dialog
	 * 
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		// Dialog box
		dialog.cancel();
		// Cancel then dismiss closes the dialog; the timer is then stopped so the task does not
		// run again.
		dialog.dismiss();

		// Timer
		timer.cancel();

		// Kill the activity
		activity.finish();
	}
}
