package cn.com.zalvidor.android.tonglu.common;

import java.io.UnsupportedEncodingException;

public class StringUtil {

	/**
	 * GB2312 area-position codes (area * 100 + position) where the common characters of each
	 * initial start; they are ordered by pinyin, and the last entry ends them.
	 */
	private static final int[] SEC_POS_VALUES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
			2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
			5249, 5590 };
	/**
	 * No I, U or V, because no pinyin syllable starts with them. SEC_POS_VALUES must stay one
	 * entry longer.
	 */
	private static final String FIRST_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/**
	 * Initial letter (A-Z) of the first character: the pinyin initial of a common Chinese
	 * character, the upper case of a Latin letter, "#" for anything else.
	 */
	public static String String2Alpha(String oneChar) {
		// oneChar must not be empty, or charAt throws.
		char c = oneChar.charAt(0);
		if (c < 128) {
			return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
		}
		try {
			byte[] bytes = oneChar.substring(0, 1).getBytes("GB2312");
			// Characters outside GB2312 do not encode to two bytes and end as "#".
			if (bytes.length == 2) {
				// Each byte minus 160 gives the area and the position. Bytes 0xB0 0xA1 give 16 *
				// 100 + 1 = 1601, which is "A".
				int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
				for (int i = 0; i < FIRST_LETTERS.length(); i++) {
					// i + 1 reaches at most 23, the last array index. Codes from 5590 up match
					// nothing.
					if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
						return String.valueOf(FIRST_LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "#";
	}
}
