/*
 * Stateless text helpers: colouring and highlighting text for display, a regex check that never
 * throws, a short duration label, counts of multi-byte characters, a width count where those
 * characters weigh two, removal of one character, and PNG-to-Base64 encoding of a bitmap. A
 * character is treated as Chinese whenever its UTF-8 form is longer than one byte, so accented
 * letters and other symbols count as well.
 */
package com.pelbelor.findlawyer.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

	public static Spanned getColorText(String text, int color) {
		// %06x pads the colour to at least six hex digits, so 0x00FF00 becomes 00ff00.
		return Html.fromHtml(String.format("<font color='#%06x'>%s</font>",
				color, text));
	}

	/**
	 * 判断给定的字符串是否匹配正则表达式。这个方法和String的matches方法的区别在于： 这个方法在正则表达式匹配失败时不会抛出异常。
	 * 
	 * @param toMatch
	 *            要匹配的字符串
	 * @param regex
	 *            正则表达式
	 * @return 成功返回true，失败返回false
	 */
	public static boolean regCheck(String toMatch, String regex) {
		boolean match = false;
		try {
			// matches requires the whole string to fit the pattern. A bad pattern or null input is
			// logged and returns false.
			match = Pattern.compile(regex).matcher(toMatch).matches();
		} catch (Exception e) {
			Log.e("utils", e.toString());
		}
		return match;
	}

	/**
	 * 根据时间长短获取合适的时间描述
	 * @param second
	 * @return
	 */
	public static String getDurationText(int second) {
		String text;
		String day = "天";
		String hour = "时";
		String min = "分";
		String sec = "秒";
		// Picks the largest whole unit and drops the remainder: 90061 gives 1天, 3700 gives 1时, and
		// 59 gives 59秒.
		if (second >= 86400)
			text = String.valueOf(second / 86400) + day;
		else if (second >= 3600)
			text = String.valueOf(second / 3600) + hour;
		else if (second >= 60)
			text = String.valueOf(second / 60) + min;
		else
			text = second + sec;
		return text;
	}

	/*
	 * 高亮显示文字中的关键字
	 */
	public static SpannableString highlightKeyword(String strText,
			String linghtText, String lightColor) {
		// Pipes become newlines before any span is placed, so match positions refer to the changed
		// text.
		strText = strText.replace("|", "\n");
		SpannableString sp = new SpannableString(strText);
		int start = 0, end = 0;
		// Keywords are comma separated. Only the first occurrence of each is coloured, and
		// Pattern.quote makes regex symbols match literally.
		String[] linghtTexts = linghtText.split(",");
		// An empty keyword string or an empty colour skips all highlighting. Any other colour must
		// be accepted by Color.parseColor.
		if (!"".equals(linghtText) && !"".equals(lightColor)) {
			for (int i = 0; i < linghtTexts.length; i++) {
				String strL = linghtTexts[i];
				final Pattern p = Pattern.compile(Pattern.quote(strL));
				final Matcher m = p.matcher(strText);
				if (m.find()) {
					start = m.start();
					end = m.end();
					sp.setSpan(
							new ForegroundColorSpan(Color
									.parseColor(lightColor)), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sp;
	}

	public static boolean isChineseChar(char c)
			throws UnsupportedEncodingException {
		// UTF-8 uses a single byte only for ASCII, so any other char counts here; for example é,
		// which takes two bytes.
		return String.valueOf(c).getBytes("UTF-8").length > 1;
	}

	// 判断是否为中文汉字
	public static boolean isChinese(String str)
			throws UnsupportedEncodingException {
		// Becomes true once any character is multi-byte. The loop keeps going, but the answer
		// cannot change back.
		boolean isChinese = false;
		// for循环遍历
		for (int i = 0; i < str.length(); i++) {
			// 获取一个字符
			char temp = str.charAt(i);
			// 判断是否为中文字符
			if (String.valueOf(temp).getBytes("UTF-8").length > 1) {
				// 是汉字的话, 给isChinese 重新赋值为true,
				// 否则isChinese的值还是false
				isChinese = true;
			}
		}
		return isChinese;
	}

	public static int getChineseCount(String s) throws Exception {
		int count = 0;
		String chinese;
		if (!s.equals("")) {
			// Re-decodes the default-charset bytes as UTF-8, which gives back the same text
			// because Android's default charset is UTF-8.
			chinese = new String(s.getBytes(), "UTF-8");
		} else {
			chinese = s;
		}
		for (int i = 0; i < chinese.length(); i++) {
			char c = chinese.charAt(i);
			if (isChineseChar(c)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 统计字符串长度，中文字符按两个计算
	 * 
	 * @param str
	 *            字符串
	 * @return int count 字符个数
	 */

	public static int getStringInfo(String str) {
		int letterCount = 0;
		int chineseCount = 0;
		int blankCount = 0;
		int digitCount = 0;

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// ASCII letters, digits and space count one each, multi-byte chars count two, and
			// other ASCII such as punctuation counts zero. Example: "ab 中" gives 2+1+2 = 5.
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
				letterCount++;
			} else if (ch == ' ') {
				blankCount++;
			} else if (ch >= '0' && ch <= '9') {
				digitCount++;
			} else {
				try {
					if (isChineseChar(ch))
						chineseCount++;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		int realCount = letterCount + blankCount + digitCount + chineseCount
				* 2;

		return realCount;
	}

	// 去除字符串中指定的字符
	public static String removes(String resource, char ch) {
		// Copies every char except ch, so when ch is absent the result equals the input.
		StringBuffer buffer = new StringBuffer();
		int position = 0;
		char currentChar;
		while (position < resource.length()) {
			currentChar = resource.charAt(position++);
			if (currentChar != ch)
				buffer.append(currentChar);
		}
		return buffer.toString();
	}

	public static final int TYPE_REACH = 1;
	public static final int TYPE_HOMEWORK = 2;
	public static final int TYPE_OTHER = 3;

	/**
	 * bitmap 转 Base64
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 * @return String base64 字符串
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String bitmap2Base64String(Bitmap bitmap) {

		String base64Str = null;

		if (bitmap != null) {

			ByteArrayOutputStream baos = null;

			try {

				baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value has no effect. DEFAULT flags break the
				// Base64 output into lines.
				bitmap.compress(CompressFormat.PNG, 100, baos);

				byte[] bytes = baos.toByteArray();
				base64Str = Base64.encodeToString(bytes,
						Base64.DEFAULT);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Null when the bitmap is null or encoding throws.
		return base64Str;
	}
}
