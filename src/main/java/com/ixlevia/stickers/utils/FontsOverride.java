/*
 * Replaces one of Typeface's static font fields with a font loaded from the app's assets, so later
 * reads of that field get the custom font. setDefaultFont loads the asset and hands it to
 * replaceFont, which writes the field by reflection. Errors go to Logger.logError, whose body is
 * empty, so callers get no signal of failure.
 */
package com.ixlevia.stickers.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontsOverride {
	/**
	 * Set default font for all android devices
	 */
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String customFontFileNameInAssets) {
		try {
			final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
			replaceFont(staticTypefaceFieldName, customFontTypeface);
		} catch (final Exception e) {
			Logger.logError("err duplicate_background ", e);

		}
	}

	protected static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) {
		try {
			// Rewrite field
			final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			// The null receiver works only because the target is a static field.
			staticField.set(null, newTypeface);
		} catch (final NoSuchFieldException e) {
			Logger.logError("err duplicate_background ", e);
		} catch (final IllegalAccessException e) {
			Logger.logError("err missing_background ", e);
		}
	}



}
