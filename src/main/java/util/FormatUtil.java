/*
 * Wraps text in a new StringBuilder, and formats dates in Locale.ROOT so output doesn't follow the
 * device locale.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers shared by the app's packages.
 */
public final class FormatUtil {

	public static StringBuilder builder(String text) {
		return new StringBuilder(text);
	}

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
	}
}
