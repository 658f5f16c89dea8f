package com.priveria.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourceUtil {
	/**
	 * Returns the resource ids held by a typed array (e.g. an array of drawables).
	 */
	public static int[] getResArray(Context context, int arrayId) {
		TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
		int[] resIds = new int[typedArray.length()];
		for (int i = 0; i < resIds.length; i++) {
			// An entry that is not a resource reference gives 0.
			resIds[i] = typedArray.getResourceId(i, 0);
		}
		// The typed array must be recycled once read and not used after.
		typedArray.recycle();
		return resIds;
	}
}
