/*
 * Loads a font from the app's assets and writes it into a named static field of Typeface through
 * reflection, so code that reads that field afterwards gets the new font.
 */
package demo;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontsOverride {
	
	public static void setDefaultFont(Context context,String staticTypefaceFieldName, String fontAssetName) {
		final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		replaceFont(staticTypefaceFieldName, regular); //字体文件放置在 src/main/assets文件夹下 
	}
	protected static void replaceFont(String staticTypefaceFieldName,final Typeface newTypeface) {
	    try {
	        // getDeclaredField with setAccessible reaches private static fields too, and set(null,
	        // ...) needs no instance; a wrong name or refused access is only printed, and the old
	        // typeface stays.
	        final Field StaticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
	        StaticField.setAccessible(true);
	        StaticField.set(null, newTypeface);
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
	}
}
