/*
 * Returns, as text, the milliseconds since the previous call; the first call reports 0. Its state
 * is static, so all callers share one timer.
 */
package com.renvatra.abstract_game.GLES;

public class TimeChecker {
private static long startTime, nowTime, deltaTime;
private static boolean start;
	public static String check() {
		if(!start) {
			startTime = System.currentTimeMillis();
			start = true;
		}
		nowTime = System.currentTimeMillis();
		deltaTime = nowTime - startTime;
		startTime = nowTime;
		return "delta timeLeft: " + deltaTime;
	}
}
