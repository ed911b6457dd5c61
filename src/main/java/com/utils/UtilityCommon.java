package com.utils;

import android.graphics.Bitmap;

public class UtilityCommon
{
	/**
	 * A date as the device takes it: month 1-12.
	 */
	public static class Owsp_DATE
	{
		public short m_year;
		public byte m_month;
		public byte m_day;
	}

	/**
	 * A time of day, 24-hour clock.
	 */
	public static class Owsp_TIME
	{
		public byte m_hour;
		public byte m_minute;
		public byte m_second;
	}

	/**
	 * Returns the bitmap scaled to width x height.
	 */
	public static Bitmap setBitmapSize(Bitmap bitmap, int width, int height)
	{
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
