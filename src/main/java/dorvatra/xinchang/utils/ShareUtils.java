/*
 * Shows a share menu as a full-width popup at the bottom of the activity window. showShareMenu
 * first adds "?id=" plus the key ID to the model's link when it is missing, then inflates the menu
 * layout. findView wires the cancel text to dismiss the popup and the grid to a ShareAdapter with
 * an OnMenuClickListener holding the popup and model. Only after that are size, focus, animation
 * and background set and the popup shown. The static view fields are overwritten on each call.
 */
package dorvatra.xinchang.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.ShareAdapter;
import dorvatra.xinchang.imp.OnMenuClickListener;
import dorvatra.xinchang.model.ShareModel;

public class ShareUtils {

	private static GridView gridView;
	private static TextView cancelTextView;

	/**
	 * 在屏幕底部显示分享菜单
	 * 
	 * @param activity
	 * @param shareModel
	 */
	public static void showShareMenu(Activity activity, ShareModel shareModel) {
		Log.i("devtwo", "content======"+shareModel.getContent());
		Log.i("devtwo", "ImageUrl======"+shareModel.getImageUrl());
		Log.i("devtwo", "KeyID======"+shareModel.getKeyID());
		Log.i("devtwo", "LinkUrl======"+shareModel.getLinkUrl());
		Log.i("devtwo", "Title======"+shareModel.getTitle());
		Log.i("devtwo", "TypeID======"+shareModel.getTypeID());
		
		PopupWindow mPopupWindow = new PopupWindow(activity);

		// The link is changed on the passed model itself, so the caller's ShareModel keeps the
		// query; the contains check stops a second call adding it twice. A link ending in /news
		// with KeyID 5 becomes /news?id=5.
		if (!shareModel.getLinkUrl().contains("?id=")) {
			String url = shareModel.getLinkUrl();
			shareModel.setLinkUrl(url + "?id=" + shareModel.getKeyID());
		}

		View view = View.inflate(activity, R.layout.menu_share_layout, null);
		mPopupWindow.setContentView(view);
		findView(activity, view, mPopupWindow, shareModel);

		int width = activity.getResources().getDisplayMetrics().widthPixels;
		
		// Measures the content with unspecified width and height specs.
		view.measure(0, 0);

		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.share_menu_show);

		// On older Android releases a PopupWindow closes on outside touches and the back key only
		// when it has a background, so an empty BitmapDrawable is set.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow
				.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
	}

	private static void findView(Activity activity, View v,
			final PopupWindow mPopupWindow, ShareModel shareModel) {
		gridView = (GridView) v.findViewById(R.id.gridview);
		cancelTextView = (TextView) v.findViewById(R.id.tv_share_cancel);
		OnMenuClickListener listener = new OnMenuClickListener(activity,
				mPopupWindow, shareModel);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		gridView.setAdapter(new ShareAdapter(activity));
		gridView.setOnItemClickListener(listener);
	}
}
