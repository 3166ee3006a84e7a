/*
 * Shows two kinds of popup windows built from layouts: a narrow right-aligned menu of strings, and
 * a full-width selection list of WindowName items that marks one item as selected. Both create a
 * new focusable PopupWindow on each call, close it after an item click, and report positions to
 * the listener, which may be null.
 */
package dorvatra.xinchang.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huahan.utils.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.WindowAdapter;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.imp.OnWindowItemClickListener;
import dorvatra.xinchang.imp.WindowName;

/**
 * <p>
 * 弹出窗口（PopupWindow）工具类
 * </p>
 */
public class WindowUtils {

	/**
	 * 在标题栏下方右侧显示下拉菜单，如“收藏、分享”，“发布二手车、发布二手物品”
	 * 
	 * @param anchor
	 *            菜单显示在它的下方，与它的右边对齐
	 * @param list
	 *            菜单条目的文字
	 * @param listener
	 *            点击条目，参数是条目的位置；点击后菜单关闭
	 */
	public static void showPublishWindow(View anchor, List<String> list,
			final OnPublishItemClickListener listener) {
		Context context = anchor.getContext();
		View contentView = View.inflate(context, R.layout.window_publish, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_window_publish);
		int width = DensityUtils.dip2px(context, 140);
		// The last argument makes the window focusable, so it receives the back key.
		final PopupWindow popupWindow = new PopupWindow(contentView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景后点击窗口外和返回键才能关闭窗口
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		listView.setAdapter(new ArrayAdapter<String>(context,
				R.layout.item_window_publish, R.id.tv_window_publish_name,
				list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onPublishItemClick(position);
				}
			}
		});
		// The x offset lines up the right edges: an anchor 300px wide with a 420px menu gives
		// -120, which shifts the menu left.
		popupWindow.showAsDropDown(anchor, anchor.getWidth() - width, 0);
	}

	/**
	 * 在标题栏下方显示盖住页面主体的选择列表（如区域、分类、排序），选中的条目带对勾
	 * 
	 * @param bodyView
	 *            页面主体，窗口与它一样高
	 * @param topView
	 *            标题栏，窗口显示在它的下方
	 * @param list
	 *            条目
	 * @param listener
	 *            点击条目时先把它设为唯一选中的条目再回调；窗口关闭时回调onWindowDismiss
	 */
	public static void showWindow(View bodyView, View topView,
			final List<? extends WindowName> list,
			final OnWindowItemClickListener listener) {
		Context context = topView.getContext();
		View contentView = View.inflate(context, R.layout.window_list, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_window);
		// Before layout, bodyView reports 0, so the window falls back to filling the parent.
		int height = bodyView.getHeight() > 0 ? bodyView.getHeight()
				: ViewGroup.LayoutParams.MATCH_PARENT;
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		// 点击列表下面的空白处关闭窗口
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The adapter gets a new list holding the same objects, so select flags set through list
		// show after notifyDataSetChanged.
		final WindowAdapter adapter = new WindowAdapter(context,
				new ArrayList<WindowName>(list));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every other flag is cleared so exactly one item stays checked; positions match
				// list indices because the adapter keeps the same order.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelectState(i == position);
				}
				adapter.notifyDataSetChanged();
				if (listener != null) {
					listener.onWindowItemClick(position);
				}
				// Dismissing after the item callback means onWindowItemClick always comes before
				// onWindowDismiss.
				popupWindow.dismiss();
			}
		});
		// Fires on every way the window closes: item click, outside touch, back key or a tap on
		// the blank area.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onWindowDismiss();
				}
			}
		});
		popupWindow.showAsDropDown(topView);
	}
}
