package com.calrerex.themer.categorization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The server's answer for one package of a categorize request: its category and how far the
 * server got with it.
 */
public class CategorizationInfo
{
	private String category;
	private CategorizationStatus status;

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public CategorizationStatus getCategorizationStatus()
	{
		return status;
	}

	public enum CategorizationStatus
	{
		QUEUED, DONE, FAILED;

		/** The launch_items package_state: 1 queued (still pending), 2 categorized, 3 failed. */
		public static int toPackageState(CategorizationStatus status)
		{
			switch (status)
			{
			case QUEUED:
				return 1;
			case DONE:
				return 2;
			default:
				return 3;
			}
		}
	}

	/** Reads the status by name, in any case; an unknown name counts as FAILED. */
	public static class CategorizationStatusDeserializer implements JsonDeserializer<CategorizationStatus>
	{
		@Override
		public CategorizationStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException
		{
			try
			{
				return CategorizationStatus.valueOf(json.getAsString().toUpperCase());
			}
			catch (IllegalArgumentException e)
			{
				return CategorizationStatus.FAILED;
			}
		}
	}
}
