package service;

import android.app.Application;

/**
 * The application: holds the number of the last level and whether a screen of the app is
 * visible.
 */
public class GlobalState extends Application {
	private static boolean activityVisible;
	private int totallevel;

	public int getTotallevel() {
		return totallevel;
	}

	public void setTotallevel(int totallevel) {
		this.totallevel = totallevel;
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
