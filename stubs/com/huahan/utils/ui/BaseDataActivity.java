/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvatra.xinchang.R;

/**
 * A screen that loads its data: a loading view until the first load ends, then the container,
 * a no-data view or a failed view that loads again when tapped.
 */
public abstract class BaseDataActivity extends BaseActivity {
	private View loadingBaseLayout;
	private View stateBaseLayout;
	private TextView stateBaseTextView;
	/** The picture of the no-data and failed views. */
	protected ImageView errorImageView;

	@Override
	void onBaseCreated() {
		loadingBaseLayout = getView(R.id.ll_base_loading);
		stateBaseLayout = getView(R.id.ll_base_state);
		stateBaseTextView = getView(R.id.tv_base_state);
		errorImageView = getView(R.id.img_base_state);
		loadingBaseLayout.setVisibility(View.VISIBLE);
	}

	/** Loads again; the screens call this first and then fetch. */
	protected void onLoad() {
		stateBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		loadingBaseLayout.setVisibility(View.VISIBLE);
	}

	public void onFirstLoadSuccess() {
		loadingBaseLayout.setVisibility(View.GONE);
		stateBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	public void onFirstLoadNoData() {
		onFirstLoadNoData(getString(R.string.no_data), 0);
	}

	public void onFirstLoadNoData(int msgRes, int drawableRes) {
		onFirstLoadNoData(getString(msgRes), drawableRes);
	}

	public void onFirstLoadNoData(String msg, int drawableRes) {
		showState(msg, drawableRes, null);
	}

	public void onFirstLoadDataFailed() {
		showState(getString(R.string.load_fail), 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
	}

	private void showState(String msg, int drawableRes, View.OnClickListener listener) {
		loadingBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		stateBaseLayout.setVisibility(View.VISIBLE);
		stateBaseTextView.setText(msg);
		if (drawableRes == 0) {
			errorImageView.setImageDrawable(null);
		} else {
			errorImageView.setImageResource(drawableRes);
		}
		errorImageView.setOnClickListener(listener);
		stateBaseLayout.setOnClickListener(listener);
	}
}
