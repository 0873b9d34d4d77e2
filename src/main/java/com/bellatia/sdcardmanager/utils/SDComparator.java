/*
 * Orders files so that every directory comes before every non-directory; within each group, names
 * are compared case-insensitively after lowercasing in the default locale.
 */
package com.bellatia.sdcardmanager.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.util.Comparator;

public class SDComparator implements Comparator<File>
{
	@Override
	@SuppressLint("DefaultLocale")
	public int compare(File file1, File file2)
	{
		if (file1.isDirectory() && !file2.isDirectory())
		{
			return -1000;
		}
		else if (!file1.isDirectory() && file2.isDirectory())
		{
			return 1000;
		}
		else
		{
			return file1.getName().toLowerCase()
					.compareTo(file2.getName().toLowerCase());
		}
	}
}
