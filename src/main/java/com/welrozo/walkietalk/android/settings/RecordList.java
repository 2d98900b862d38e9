/*
 * Wraps a list created empty at construction; getRecords hands out that same list, not a copy.
 */
package com.welrozo.walkietalk.android.settings;

import java.util.ArrayList;

public final class RecordList
{

	private ArrayList records;

	public final ArrayList getRecords()
	{
		return records;
	}

	public RecordList()
	{
		records = new ArrayList();
	}
}
