/*
 * Wraps a Context so that database paths resolve to a "database" folder inside the app's files
 * directory, creating the folder and an empty database file when they are missing.
 */
package com.prirevan.gooddriver.main.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper
{
	public DatabaseContext(Context context)
	{
		super(context);
	}

	@Override
	public File getDatabasePath(String name)
	{
		// Stays null when external storage is not mounted or the file cannot be created, so in
		// those cases callers receive null instead of a File.
		File result = null;

		String storageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState))
		{
			File directory = getFilesDir();

			String path = directory.getAbsolutePath() + "/database";
			String file = path + "/" + name;

			File dir = new File(path);
			if (!dir.exists())
			{
				dir.mkdirs();
			}

			File database = new File(file);
			boolean success = false;
			if (!database.exists())
			{
				try
				{
					success = database.createNewFile();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			} else
			{
				success = true;
			}
			if (success)
			{
				result = database;
			}
		}

		return result;
	}
}
