/*
 * Builds a four-character code from a fixed alphabet and draws it into a 120 by 48 bitmap with
 * per-character colors, vertical jitter and three noise lines. The code is kept on one shared
 * instance, so getCode returns whatever the most recent createCodeBitmap call produced.
 */
package com.torridex.prj_erke.util;

import java.util.Random;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 验证码: 生成随机字符和画有这些字符的图片.
 */
public class SecurityCodeUtil {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static SecurityCodeUtil instance;

	private final Random random = new Random();
	private String code;

	/**
	 * Lazily created on first use with no locking; every caller shares the same code.
	 */
	public static SecurityCodeUtil getInstance() {
		if (instance == null) {
			instance = new SecurityCodeUtil();
		}
		return instance;
	}

	/** 生成新的验证码并画成图片 */
	public Bitmap createCodeBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// Replaces the previous code, so a comparison against getCode must happen before the next
		// call.
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters start at x = 10, 36, 62 and 88. Each baseline is 36 plus a random offset
			// from -4 to 3, so it lands between 32 and 39.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 26, 36 + random.nextInt(8) - 4, paint);
		}
		for (int i = 0; i < 3; i++) {
			// The lines reuse the paint, so they take the color of the last character drawn.
			canvas.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48), paint);
		}
		return bitmap;
	}

	/** 最近一次生成的验证码 */
	public String getCode() {
		// Null until createCodeBitmap has run once.
		return code;
	}
}
