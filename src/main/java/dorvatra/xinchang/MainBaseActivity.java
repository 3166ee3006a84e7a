/*
 * Adds helpers on top of BaseDataActivity's title bar, container and load states, which pages call
 * during setup. They can show the top-right button as an image, turn the title into a search-style
 * field with a button, or add up to three bottom tabs. The tab fields are set only by
 * addBottomToContainer, and pages then set the text, images and listeners on them.
 */
package dorvatra.xinchang;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.ui.BaseDataActivity;

/**
 * 应用页面的基类：在基础的顶部栏和加载状态之上，加上底部的Tab栏、搜索样式的顶部栏和更多按钮
 */
public abstract class MainBaseActivity extends BaseDataActivity {
	/**
	 * The tab fields are null unless addBottomToContainer created enough tabs.
	 */
	protected TextView tab1MainBaseTextView;
	protected TextView tab2MainBaseTextView;
	protected TextView tab3MainBaseTextView;

	/**
	 * 顶部右边的更多按钮显示为图片
	 */
	protected void resetTopWithDrawable(int drawable) {
		moreBaseLayout.setVisibility(View.VISIBLE);
		// The text is cleared so that only the background image shows.
		moreBaseTextView.setText("");
		moreBaseTextView.setBackgroundResource(drawable);
	}

	/**
	 * 顶部的标题变成搜索框，更多按钮变成搜索按钮
	 * 
	 * @param hintRes 搜索框的提示
	 * @param btnRes 按钮的文字
	 * @param drawableRes 按钮的背景，0为没有
	 */
	protected void resetTopToSearch(int hintRes, int btnRes, int drawableRes) {
		// The text is cleared so the hint is visible in the search-styled title.
		titleBaseTextView.setText("");
		titleBaseTextView.setHint(hintRes);
		titleBaseTextView.setBackgroundResource(R.drawable.bg_top_search);
		titleBaseTextView.setGravity(Gravity.CENTER_VERTICAL);
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setText(btnRes);
		// Passing 0 keeps the button's current background.
		if (drawableRes != 0) {
			moreBaseTextView.setBackgroundResource(drawableRes);
		}
	}

	/**
	 * 在底部加上count个Tab(tv_main_base_tab1...3)，文字、图片和点击由页面设置
	 */
	protected void addBottomToContainer(int count) {
		// Old tabs are removed first, so calling this again replaces the tabs instead of adding
		// more.
		bottomBaseLayout.removeAllViews();
		bottomBaseLayout.setVisibility(View.VISIBLE);
		int[] ids = { R.id.tv_main_base_tab1, R.id.tv_main_base_tab2, R.id.tv_main_base_tab3 };
		TextView[] tabs = new TextView[3];
		// count is capped at three. For example, count 2 creates tab1 and tab2 and leaves tab3
		// null, while count 0 shows an empty bottom bar.
		for (int i = 0; i < count && i < ids.length; i++) {
			tabs[i] = (TextView) View.inflate(context, R.layout.item_main_base_tab, null);
			// The fixed ids let pages switch on the clicked view's id.
			tabs[i].setId(ids[i]);
			// Zero width with weight 1 splits the bar's width equally between the tabs.
			bottomBaseLayout.addView(tabs[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The fields are overwritten on every call, and slots with no tab get null.
		tab1MainBaseTextView = tabs[0];
		tab2MainBaseTextView = tabs[1];
		tab3MainBaseTextView = tabs[2];
	}
}
