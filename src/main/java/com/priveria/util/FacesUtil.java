package com.priveria.util;

import com.rallara.super360.R;

/**
 * The face images. A face is named "face" + its number (index + 1) and written into a post as
 * flexp://NAME (WriteUtils.formatFaces).
 */
public class FacesUtil {
	/**
	 * Order matters: index i is face(i+1). Inserting an entry in the middle changes which image
	 * every later name in saved posts shows.
	 */
	public static final int[] FACESRESID = {
			R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4, R.drawable.face5,
			R.drawable.face6, R.drawable.face7, R.drawable.face8, R.drawable.face9, R.drawable.face10,
			R.drawable.face11, R.drawable.face12, R.drawable.face13, R.drawable.face14, R.drawable.face15,
			R.drawable.face16, R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20,
			R.drawable.face21, R.drawable.face22, R.drawable.face23, R.drawable.face24, R.drawable.face25,
			R.drawable.face26, R.drawable.face27, R.drawable.face28, R.drawable.face29, R.drawable.face30,
			R.drawable.face31, R.drawable.face32, R.drawable.face33, R.drawable.face34, R.drawable.face35,
			R.drawable.face36, R.drawable.face37, R.drawable.face38, R.drawable.face39, R.drawable.face40,
			R.drawable.face41, R.drawable.face42, R.drawable.face43, R.drawable.face44, R.drawable.face45,
			R.drawable.face46, R.drawable.face47, R.drawable.face48, R.drawable.face49, R.drawable.face50,
			R.drawable.face51, R.drawable.face52, R.drawable.face53, R.drawable.face54, R.drawable.face55,
			R.drawable.face56, R.drawable.face57, R.drawable.face58, R.drawable.face59, R.drawable.face60,
			R.drawable.face61, R.drawable.face62, R.drawable.face63, R.drawable.face64, R.drawable.face65,
			R.drawable.face66, R.drawable.face67, R.drawable.face68, R.drawable.face69, R.drawable.face70,
			R.drawable.face71, R.drawable.face72, R.drawable.face73, R.drawable.face74, R.drawable.face75,
			R.drawable.face76, R.drawable.face77, R.drawable.face78, R.drawable.face79, R.drawable.face80,
			R.drawable.face81, R.drawable.face82, R.drawable.face83, R.drawable.face84, R.drawable.face85,
			R.drawable.face86, R.drawable.face87, R.drawable.face88
	};

	public static String getNameByInDex(int index) {
		// e.g. index 0 gives "face1" and 87 gives "face88".
		return "face" + (index + 1);
	}

	/** The drawable of a face name, or 0 for a name that is not a face. */
	public static int getFacesByName(String name) {
		try {
			// e.g. "face12" gives index 11. A null name, one shorter than "face", or one with no
			// number after it throws; the exception is caught and 0 returned. "face0" and "face89"
			// fall out of range.
			int index = Integer.parseInt(name.substring("face".length())) - 1;
			if (name.startsWith("face") && index >= 0 && index < FACESRESID.length) {
				return FACESRESID[index];
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
