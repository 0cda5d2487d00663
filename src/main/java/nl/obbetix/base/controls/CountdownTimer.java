/*
 * A java.util.Timer fires every second from construction on, and each firing posts tick to the
 * main looper, because the TextView may only be changed there. tick works out the whole seconds
 * left and writes them to the text view. On reaching zero it cancels the timer, clears the text
 * and calls the listener.
 */
package nl.obbetix.base.controls;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import nl.obbetix.res.ViewIds;

/**
 * Shows the time left until end in the countdown text of the view, each second, and tells its
 * listener once when the end has come.
 */
public final class CountdownTimer {
	/**
	 * true makes the timer's thread a daemon, so it does not keep the process alive.
	 */
	private final Timer timer = new Timer(true);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final TextView text;
	private final Calendar end;
	private CountdownListener listener;
	/**
	 * Set on the first tick at or past the end; ticks already waiting in the main queue then
	 * return at once, so the listener is called once.
	 */
	private boolean ended;

	public CountdownTimer(final View view, final Calendar end) {
		this.text = (TextView) view.findViewById(ViewIds.countdownText);
		this.end = end;
		// The first run comes after 0 ms, so the text is filled right away.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				main.post(new Runnable() {
					@Override
					public void run() {
						tick();
					}
				});
			}
		}, 0, 1000);
	}

	public void setListener(final CountdownListener listener) {
		this.listener = listener;
	}

	public Timer getTimer() {
		return timer;
	}

	/**
	 * "2d 03:04:05" with days left, else "03:04:05".
	 */
	private void tick() {
		if (ended) {
			return;
		}
		long left = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
		if (left <= 0) {
			ended = true;
			timer.cancel();
			text.setText("");
			// The listener is called without a null check, so setListener must run before the end
			// comes; because the first tick is posted to the main queue, a call right after the
			// constructor on the main thread still comes first.
			listener.onCountdownEnd();
			return;
		}
		// Example: 183845 s left gives 51 h % 24 = 3, 3064 min % 60 = 4 and 5 s, plus 183845 /
		// 86400 = 2 days, so the text is "2d 03:04:05".
		String time = String.format("%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60);
		text.setText(left >= 86400 ? (left / 86400) + "d " + time : time);
	}
}
