/*
 * Static logging helpers that forward each message at its level, fatal down to finest, to the
 * matching native VideoPortJni call, so the first use also runs VideoPortJni's library-loading
 * initializer.
 */
package com.velmeria.video;

public class LMVLog {
	public static void fatal(String log) {
		VideoPortJni.LogFatal(log);
	}

	public static void error(String log) {
		VideoPortJni.LogError(log);
	}

	public static void warning(String log) {
		VideoPortJni.LogWarning(log);
	}

	public static void info(String log) {
		VideoPortJni.LogInfo(log);
	}

	public static void debug(String log) {
		VideoPortJni.LogDebug(log);
	}

	public static void fine(String log) {
		VideoPortJni.LogFine(log);
	}

	public static void finest(String log) {
		VideoPortJni.LogFinest(log);
	}
}
