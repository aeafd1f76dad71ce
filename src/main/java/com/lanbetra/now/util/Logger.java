/*
 * A static logging front end. The start and end helpers wrap a message as "=== message Start==="
 * or "=== message End===" and hand it to logDebugMessage, and the remaining log methods have empty
 * bodies, so none of these calls writes anything. checkParamsNotNull checks varargs for nulls.
 * sendLogByEmail attaches a file from the "logger" folder on external storage to a share chooser
 * whose subject carries the app's version name.
 */
package com.lanbetra.now.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.lanbetra.now.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class Logger {

	public static void logStart (final String defaultTag, final String message) {
		// For example, logStart("Tag", "load") passes "=== load Start===" to logDebugMessage.
		logDebugMessage(defaultTag, "=== " + message + " Start===");
	}

	public static void logEnd (final String defaultTag, final String message) {
		logDebugMessage(defaultTag, "=== " + message + " End===");
	}

	public static void logInfo(final String msg) {
	}

	public static void logVerbose (final String defaultTag, final String message) {
	}

	public static void logVerboseError (final String defaultTag, final String message, final Throwable tr) {
	}

	public static void logVerboseFormatted (final String defaultTag, final String format, final Throwable tr,
			final Object... args) {
	}

	public static void logVerboseArgs (final String defaultTag, final String format, final Object... args) {
	}

	public static void logErrorThrowable (String tag, Throwable tr) {
	}

	public static void logDebug (final String message) {
	}

	public static void logDebugMessage (final String tag, final String message) {
	}

	public static void logDebugError (final String tag, final String message, final Throwable tr) {
	}

	public static void logDebugArgs (final String tag, final String format, final Object... args) {
	}

	public static void logDebugThrowable (final String tag, final Throwable tr) {
	}

	public static void logWarn (final String tag, final String message) {
	}

	public static void logError (final String tag, final String message) {
	}

	public static void logFatal (final String tag, final String message) {
	}

	public static boolean checkParamsNotNull (String method, String tag, Object... args) {
		// Returns false if the varargs array itself is null or if any element is null, reporting
		// through logFatal. A call with "a" and then null fails at the second element, and a call
		// with no extra arguments returns true.
		if (args == null) {
			logFatal(tag, "=== 调用方法 : " + method + "出错 , 参数为空 ===");
			return false;
		}
		for (Object arg : args) {
			if (arg == null) {
				logFatal(tag, "=== 调用方法 : " + method + "出错 , 参数为空 ===");
				return false;
			}
		}
		return true;
	}

	private static String getAppVersionName (Context context) {
		// Stays null if the package lookup throws, and the subject then reads "Now Version: null".
		String versionName = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionName;
	}

	public static void sendLogByEmail (Context context, String destinationEmail) {

		String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar +
				"logger";
		File[] files = new File(logPath).listFiles();

		// A chooser starts only when the folder lists at least one entry, and the last entry in
		// the listFiles array is attached. NEW_TASK lets this start from a non-activity context.
		if (files != null && files.length > 0) {
			File file = files[files.length - 1];
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{destinationEmail});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("Now Version: %1$s", getAppVersionName(context)));
			if (file != null) {
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				emailIntent.setType("application/octet-stream");
				context.startActivity(Intent.createChooser(emailIntent, context.getResources().getText(R.string.app_name)).
						addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

}
