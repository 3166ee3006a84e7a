/*
 * Replaces bracketed emotion names in text with image spans. Names come from string-array
 * resources and pictures from the drawable table; getEmotionMap pairs them by page and position,
 * and replaceEmotion scans the text with EMOTION_PATTERN and puts a span over each name that has a
 * picture.
 */
package dorvatra.xinchang.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorvatra.xinchang.R;

/**
 * <p>
 * 表情工具类：表情图片、表情名称，把文字中的[名称]换成表情图片
 * </p>
 */
public class EmotionUtils {
	/**
	 * 表情图片，第一维是页，第二维是页中的位置（每页20个）
	 */
	public static int[][] emotions = { { R.drawable.emotion_01,
			R.drawable.emotion_02, R.drawable.emotion_03,
			R.drawable.emotion_04, R.drawable.emotion_05,
			R.drawable.emotion_06, R.drawable.emotion_07,
			R.drawable.emotion_08, R.drawable.emotion_09,
			R.drawable.emotion_10, R.drawable.emotion_11,
			R.drawable.emotion_12, R.drawable.emotion_13,
			R.drawable.emotion_14, R.drawable.emotion_15,
			R.drawable.emotion_16, R.drawable.emotion_17,
			R.drawable.emotion_18, R.drawable.emotion_19,
			R.drawable.emotion_20 } };
	/**
	 * 每页表情的名称（string-array），名称的顺序与emotions中图片的顺序一致
	 */
	public static int[] emotionNames = { R.array.emotion_names };
	/* 表情名称的格式，如[微笑] */
	private static final Pattern EMOTION_PATTERN = Pattern
			.compile("\\[[^\\[\\]]{1,4}\\]");

	/**
	 * 显示文字，其中的表情名称显示为原大小的表情图片
	 * 
	 * @param textView
	 * @param content
	 */
	public static void replaceEmotion(TextView textView, String content) {
		replaceEmotion(textView, content, false);
	}

	/**
	 * 显示文字，其中的表情名称显示为表情图片
	 * 
	 * @param textView
	 * @param content
	 *            文字，null时显示为空
	 * @param isSmall
	 *            true时表情图片缩小到文字的大小（如消息列表中一行的摘要），false时为图片原大小
	 */
	public static void replaceEmotion(TextView textView, String content,
			boolean isSmall) {
		if (TextUtils.isEmpty(content)) {
			textView.setText("");
			return;
		}
		Resources resources = textView.getResources();
		// The map is rebuilt from resources on every call.
		Map<String, Integer> nameMap = getEmotionMap(resources);
		SpannableString spannableString = new SpannableString(content);
		Matcher matcher = EMOTION_PATTERN.matcher(content);
		// Used only in small mode; for example, a 30px text size gives 36px square pictures.
		int size = (int) (textView.getTextSize() * 1.2f);
		// find() resumes after the previous match, so names never overlap; bracketed text with no
		// picture stays plain, and a name longer than four characters never matches the pattern
		// even if it is mapped.
		while (matcher.find()) {
			Integer drawableID = nameMap.get(matcher.group());
			if (drawableID == null) {
				continue;
			}
			ImageSpan imageSpan;
			if (isSmall) {
				Drawable drawable = resources.getDrawable(drawableID);
				drawable.setBounds(0, 0, size, size);
				imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			} else {
				imageSpan = new ImageSpan(textView.getContext(), drawableID);
			}
			// EXCLUSIVE_EXCLUSIVE keeps text inserted right at either edge of a name out of the
			// span.
			spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannableString);
	}

	/**
	 * 表情名称对应的图片
	 */
	private static Map<String, Integer> getEmotionMap(Resources resources) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < emotionNames.length; i++) {
			String[] names = resources.getStringArray(emotionNames[i]);
			// Pairs name j with picture j on the same page; extra names or extra pictures on a
			// page are skipped, and a repeated name keeps the later picture. emotions must have at
			// least as many pages as emotionNames.
			for (int j = 0; j < names.length && j < emotions[i].length; j++) {
				map.put(names[j], emotions[i][j]);
			}
		}
		return map;
	}
}
