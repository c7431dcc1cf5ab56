package com.calrerex.themer.categorization;

/**
 * How long PackageCategorizeService waits before asking the server again about queued packages.
 */
public enum ScheduleInterval
{
	TEN_MINUTES(10 * 60 * 1000L), ONE_HOUR(60 * 60 * 1000L), SIX_HOURS(6 * 60 * 60 * 1000L), ONE_DAY(24 * 60 * 60 * 1000L);

	private final long interval;

	ScheduleInterval(long interval)
	{
		this.interval = interval;
	}

	public static ScheduleInterval getDefault()
	{
		return TEN_MINUTES;
	}

	/** The interval of that name, or null. */
	public static ScheduleInterval parse(String name)
	{
		if (name == null)
			return null;
		for (ScheduleInterval interval : values())
			if (interval.name().equalsIgnoreCase(name))
				return interval;
		return null;
	}

	/** A missing interval is the default one. */
	public static ScheduleInterval normalize(ScheduleInterval interval)
	{
		return interval == null ? getDefault() : interval;
	}

	/** The wall-clock time at which the next run is due: now plus this interval. */
	public long getMillis()
	{
		return System.currentTimeMillis() + interval;
	}
}
