package com.Evralix.ScreenRecorderVideo;

/**
 * Shared recording state and recorder controls
 */
public class Constant {

	public static boolean recording = true;

	/**
	 * Clears the recording flags and stops the running recorder
	 */
	public static void playcontrol() {
		Constant.recording = false;
		MainActivity.recording = false;
		if (MainActivity.mRecorder != null) {
			MainActivity.mRecorder.quit();
			// Setting the field to null after quit() makes a repeated call skip the quit, so the
			// recorder is stopped at most once.
			MainActivity.mRecorder = null;
		}
	}

	/**
	 * Sets the recording flag and stops the running recorder
	 */

	public static void pausecontrol() {
		Constant.recording = true;
		if (MainActivity.mRecorder != null) {
			MainActivity.mRecorder.quit();
			MainActivity.mRecorder = null;
		}
	}

}
