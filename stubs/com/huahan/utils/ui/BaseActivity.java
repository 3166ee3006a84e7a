/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huahan.utils.tools.ActivityUtils;

import dorvatra.xinchang.R;

/**
 * The base of the app's screens: a top bar (back, title, more) over a container. onCreate sets the
 * base layout and calls initView, initValues and initListeners in that order.
 */
public abstract class BaseActivity extends Activity {
	protected Context context;
	protected RelativeLayout topBaseLayout;
	protected TextView backBaseTextView;
	protected TextView titleBaseTextView;
	protected LinearLayout moreBaseLayout;
	protected TextView moreBaseTextView;
	/** The body; hidden until the screen shows it. */
	protected ViewGroup containerBaseLayout;
	/** Layout parameters that fill the container. */
	protected LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	/** Everything below the top bar: the container and the load-state views. */
	protected View bodyBaseLayout;
	/** A bar below the body, hidden until something is put in it. */
	protected ViewGroup bottomBaseLayout;
	private Dialog progressBaseDialog;
	private TextView contentBaseTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityUtils.getInstance().addActivity(this);
		setContentView(R.layout.activity_base);
		topBaseLayout = getView(R.id.rl_base_top);
		backBaseTextView = getView(R.id.tv_base_top_back);
		titleBaseTextView = getView(R.id.tv_base_top_title);
		moreBaseLayout = getView(R.id.ll_base_top_more);
		moreBaseTextView = getView(R.id.tv_base_top_more);
		containerBaseLayout = getView(R.id.ll_base_container);
		bodyBaseLayout = getView(R.id.fl_base_body);
		bottomBaseLayout = getView(R.id.ll_base_bottom);
		backBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		onBaseCreated();
		initView();
		initValues();
		initListeners();
	}

	/** Lets a base class below this one set up its views before the screen's own. */
	void onBaseCreated() {
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		ActivityUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void initView();

	protected abstract void initValues();

	protected abstract void initListeners();

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	public void addViewToContainer(View view) {
		containerBaseLayout.addView(view);
	}

	public void showToast(int msgRes) {
		Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog(0);
	}

	public void showProgressDialog(int msgRes) {
		if (progressBaseDialog == null) {
			progressBaseDialog = new Dialog(this, R.style.huahan_dialog);
			View view = View.inflate(this, R.layout.dialog_huahan_custom, null);
			contentBaseTextView = (TextView) view.findViewById(R.id.tv_dialog_content);
			progressBaseDialog.setContentView(view);
			progressBaseDialog.setCancelable(true);
			progressBaseDialog.setCanceledOnTouchOutside(false);
		}
		contentBaseTextView.setText(msgRes <= 0 ? R.string.loadding : msgRes);
		if (!isFinishing()) {
			progressBaseDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressBaseDialog != null && progressBaseDialog.isShowing()) {
			progressBaseDialog.dismiss();
		}
	}
}
