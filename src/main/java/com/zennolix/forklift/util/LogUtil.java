/*
 * Wraps android.util.Log so that messages print only in SessionManager's debug mode. Each message
 * is split into pieces of at most MAX_LOG_LENGTH characters, and every piece is tagged with "
 * [bx]".
 */
package com.zennolix.forklift.util;

import android.util.Log;

import com.zennolix.forklift.api.SessionManager;

import java.util.ArrayList;

public class LogUtil {

	private static final int MAX_LOG_LENGTH = 3372;

	public static void logDebug(String tag, String msg) {
		if (SessionManager.getInstance().isDebugMode()) {
			ArrayList<String> logMsgArray = splitLongMessage(msg);
			for (String logMsg : logMsgArray)
				Log.d(tag, logMsg + " [bx]");
		}
	}

	public static void logError(String tag, String msg) {
		if (SessionManager.getInstance().isDebugMode()) {
			ArrayList<String> logMsgArray = splitLongMessage(msg);
			for (String logMsg : logMsgArray)
				Log.e(tag, logMsg + " [bx]");
		}
	}

	public static void logInfo(String tag, String msg) {
		if (SessionManager.getInstance().isDebugMode()) {
			ArrayList<String> logMsgArray = splitLongMessage(msg);
			for (String logMsg : logMsgArray)
				Log.i(tag, logMsg + " [bx]");
		}
	}

	public static ArrayList<String> splitLongMessage(String msg) {
		ArrayList<String> msgArray = new ArrayList<String>();
		if (msg == null)
			return msgArray;
		// A message of exactly 3372 characters skips this branch, but the loop below does not run,
		// so it still comes out whole. A 7000-character message splits into 3372, 3372 and 256. A
		// null message gives an empty list, so nothing is logged.
		if (msg.length() < MAX_LOG_LENGTH)
			msgArray.add(msg);
		else {
			while (msg.length() > MAX_LOG_LENGTH) {
				String logContent = msg.substring(0, MAX_LOG_LENGTH);
				msgArray.add(logContent);
				msg = msg.substring(MAX_LOG_LENGTH);
			}
			msgArray.add(msg);
		}
		return msgArray;
	}

}
