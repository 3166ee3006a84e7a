/*
 * Toggles a stored notification-mode flag between two options and puts a check mark on the current
 * one. initValues reads the flag through UserInfoUtils to mark the starting choice. Each click
 * writes the flag and moves the mark.
 */
package dorvatra.xinchang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.ui.BaseActivity;

import dorvatra.xinchang.utils.UserInfoUtils;

public class SelectNotifyModelActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView startTextView;
	private TextView closeTextView;

	@Override
	protected void initListeners() {
		startTextView.setOnClickListener(this);
		closeTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.no_disturb);
		// When the flag is true, the close option is marked.
		if (UserInfoUtils.isNotifyModeActive(context)) {
			changeTextDrawable(closeTextView, startTextView);
		} else {
			changeTextDrawable(startTextView, closeTextView);
		}
	}

	/**
	 * Puts the select_type drawable on the right of the chosen view and clears the drawables of
	 * the other, so only one option shows a mark.
	 */
	private void changeTextDrawable(TextView selectTextView,
			TextView unSelectTextView) {
		selectTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.select_type, 0);
		unSelectTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	@Override
	protected void initView() {
		View view = View
				.inflate(context, R.layout.activity_select_notify_mode, null);
		startTextView = getView(view, R.id.tv_start);
		closeTextView = getView(view, R.id.tv_close);
		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			// The start option stores false and the close option stores true, matching how
			// initValues reads the flag.
			UserInfoUtils.changeNotifyMode(context, false);
			changeTextDrawable(startTextView, closeTextView);
			break;
		case R.id.tv_close:
			UserInfoUtils.changeNotifyMode(context, true);
			changeTextDrawable(closeTextView, startTextView);
			break;
		}
	}

}
