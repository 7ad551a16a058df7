package com.brilaria.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The login captcha: each createBitmap draws a new random code, and vailCode checks an entry
 * against the code drawn last (letters in either case).
 */
public class VailCode {

	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 4;
	private static final int WIDTH = 160;
	private static final int HEIGHT = 60;

	private static VailCode instance;
	private final Random random = new Random();
	private String code;

	public static synchronized VailCode getInstance() {
		if (instance == null) {
			instance = new VailCode();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			canvas.drawText(code, i, i + 1, 10 + i * (WIDTH - 20) / LENGTH, HEIGHT * 0.7f + random.nextInt(10) - 5, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public boolean vailCode(String text) {
		return code != null && code.equalsIgnoreCase(text);
	}
}
