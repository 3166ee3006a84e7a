/*
 * Reuses CircleClassAdapter unchanged under its own name, passing context and list straight
 * through.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;

import java.util.List;

import dorvatra.xinchang.model.CircleClassModel;

/**
 * 发布动态时选择圈子的列表，每行与圈子分类的格子相同
 */
public class SelectCircleClassAdapter extends CircleClassAdapter {

	public SelectCircleClassAdapter(Context context, List<CircleClassModel> list) {
		super(context, list);
	}
}
