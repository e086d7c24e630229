/*
 * Loads typefaces from app assets or from file paths and caches each one in a static map keyed by
 * a hash. Asset keys are prefixed with "Asset:", so an asset name and a file path with the same
 * text get separate entries. A failed load returns null and caches nothing, so the next call tries
 * again.
 */
package com.prirevan.gooddriver.driving.ui.util;

import android.content.Context;
import android.graphics.Typeface;

import com.prirevan.gooddriver.util.HashUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TypefaceLoader
{
	private static Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

	static Typeface loadAsset(Context context, String fontAssetName)
	{
		if (fontAssetName == null) return null;
		// The prefix separates asset entries from file-path entries in the shared cache.
		String _key = HashUtil.hash("Asset:" + fontAssetName);
		Typeface _t = fontCache.get(_key);
		if (_t == null)
			try
			{
				_t = Typeface.createFromAsset(context.getAssets(), fontAssetName);
				if (_t != null) fontCache.put(_key, _t);
			} catch (Exception e)
			{
				return null;
			}
		return _t;
	}

	public static Typeface loadFile(File fontFile)
	{
		// A missing file or a directory returns null before the cache is consulted.
		if (fontFile == null || !fontFile.exists() || !fontFile.isFile()) return null;

		return loadPath(fontFile.getAbsolutePath());
	}

	public static Typeface loadPath(String fontPath)
	{
		if (fontPath == null) return null;
		String _key = HashUtil.hash(fontPath);
		Typeface _t = fontCache.get(_key);
		if (_t == null)
			try
			{
				_t = Typeface.createFromFile(fontPath);
				if (_t != null) fontCache.put(_key, _t);
			} catch (Exception e)
			{
				return null;
			}
		return _t;
	}
}
