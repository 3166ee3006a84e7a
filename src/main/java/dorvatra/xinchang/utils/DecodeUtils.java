/*
 * Turns server text into displayable strings and renders text into a square QR code bitmap; the
 * two static helpers share nothing but the class.
 */
package dorvatra.xinchang.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器文字的解码和二维码的生成
 */
public class DecodeUtils {
	/** 二维码的边长 */
	private static final int CODE_SIZE = 300;

	/**
	 * 服务器返回的文字是URL编码的，解码后显示；null返回""
	 */
	public static String decode(String text) {
		if (text == null) {
			return "";
		}
		try {
			// URLDecoder also turns '+' into a space, so "a+b" and "a%20b" both give "a b".
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			// A malformed escape such as a trailing "100%" throws, and the raw text is shown
			// instead of failing.
			return text;
		}
	}

	/**
	 * 生成二维码图片
	 */
	public static Bitmap Create2DCode(String text) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// CODE_SIZE is only the requested size; width and height are read back from the matrix
		// rather than assumed.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major layout: pixel (x, y) sits at y * width + x, with set cells black and
				// the rest white.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
