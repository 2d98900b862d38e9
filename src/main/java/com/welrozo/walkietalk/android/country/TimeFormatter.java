/*
 * Formats the current time as compact digit strings and turns a past Date into a Korean 'N units
 * ago' label, with suffixes for years, months, days, hours, minutes and seconds.
 */
package com.welrozo.walkietalk.android.country;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static SimpleDateFormat displayFormat = new SimpleDateFormat("(yy.MM.dd HH:mm:ss)");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	public static String nowTimestamp() {
		return dateTimeFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Uses the largest unit whose whole count is at least 1, with 365-day years and 30-day months:
	 * 40 days gives 3456000000 / 2592000000 = 1, so "1개월전". A positive gap under one second counts
	 * as "1초전". A present or future time returns "", as does a null, which throws and is caught.
	 */
	public static String timeAgo(Date p_time) {
		String r_agoText = "";

		try {
			Long convTime = p_time.getTime();
			Long now = Long.valueOf(System.currentTimeMillis());
			Long ago = now - convTime;
			String agoFormat = "";
			long count;
			if (ago > 0) {
				count = ago / 31536000000L;

				if (count > 0) {
					agoFormat = String.valueOf(count);
					r_agoText = agoFormat + "년전";
				} else {
					count = ago / 2592000000L;
					if (count > 0) {
						agoFormat = String.valueOf(count);
						r_agoText = agoFormat + "개월전";
					} else {
						count = ago / 86400000L;
						if (count > 0) {
							agoFormat = String.valueOf(count);
							r_agoText = agoFormat + "일전";
						} else {
							count = ago / 3600000L;
							if (count > 0) {
								agoFormat = String.valueOf(count);
								r_agoText = agoFormat + "시간전";
							} else {
								count = ago / 60000L;
								if (count > 0) {
									agoFormat = String.valueOf(count);
									r_agoText = agoFormat + "분전";
								} else {
									count = ago / 1000L;
									if (count > 0) {
										agoFormat = String.valueOf(count);
										r_agoText = agoFormat + "초전";
									} else if (count == 0) {
										r_agoText = "1초전";
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return r_agoText;
	}

	/**
	 * Eight digits of year, month and day in the default time zone.
	 */
	public static String today() {
		return TimeFormatter.dateFormat
				.format(new Date(System.currentTimeMillis()));
	}
}
