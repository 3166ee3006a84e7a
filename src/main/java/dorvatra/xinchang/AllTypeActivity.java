/*
 * Builds a category-browsing screen: a grid of featured categories on top, and below it every shop
 * category grouped under its top-level parent, with a click on either opening the shop list for
 * that category. Loading is a two-step chain through the handler. getMainShopClassList fills
 * tempList on a background thread and posts GET_CLASS_LIST, which makes getData start
 * getShopClassList. That thread fills list and sortModels and posts 0, and only then does the
 * handler pick the failure, empty or success state and build the views.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import dorvatra.xinchang.adapter.SaleMainGridAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.NetookClassModel;
import dorvatra.xinchang.model.ShopClassModel;
import dorvatra.xinchang.model.ShopClassSortModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 附近搜索页面
 * 
 */
@SuppressLint("HandlerLeak")
public class AllTypeActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView							searchImageView;

	private LinearLayout						classLayout;

	private AtMostGridView						gridView;

	private static final int					GET_CLASS_LIST	= 0x01;

	/** 大类的名称颜色 */
	private String []	colors =	{"#E2834A","#50B41F","#8462AC","#778590","#E1B64F"};

	/**
	 * Raw category list from getShopClassList; it is written on a worker thread and read by the
	 * handler on the main thread after message 0 arrives.
	 */
	private List<ShopClassModel>				list;

	/**
	 * One entry per top-level category (pid "0"), each holding its children, in the order the
	 * parents appear in the sorted list.
	 */
	private List<ShopClassSortModel>			sortModels;

	/**
	 * Featured categories for the top grid; onItemClick indexes it by grid position, so it must
	 * stay the list the adapter was built from.
	 */
	private List<NetookClassModel>				tempList;

	private SaleMainGridAdapter gridAdapter;

	@Override
	protected void initListeners() {

		gridView.setOnItemClickListener(this);

		searchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		searchImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllTypeActivity.this, ShopSearchActivity.class);
				// Id "0" is passed so the search screen is opened without a category filter value
				// of its own.
				intent.putExtra("id", "0");
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});

	}

	@Override
	protected void initValues() {

		titleBaseTextView.setText(R.string.main_tab_search_near);

		backBaseTextView.setVisibility(View.GONE);

		// The search icon is a 50dp square added to the title bar's right-hand area, replacing the
		// hidden back button.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
		searchImageView.setLayoutParams(param);
		moreBaseLayout.addView(searchImageView, param);
		searchImageView.setImageResource(R.drawable.call_search);
		searchImageView.setBackgroundResource(R.drawable.selector_tv_back_bg);

		// Only the first step of the load chain is started here; the second request is triggered
		// from the handler once this one finishes.
		getMainShopClassList();

	};

	@Override
	protected void onLoad() {
		super.onLoad();

		getMainShopClassList();
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_all_type, null);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_top_type);
		classLayout = (LinearLayout) view.findViewById(R.id.ll_shop_class);

		searchImageView = new ImageView(this);

		containerBaseLayout.addView(view);

	}

	/** 获取商家所有分类数据 */
	private void getShopClassList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// "-1" asks for the full category tree, which is then grouped locally by pid.
				String pid_str = "-1";
				String result = ShopDataManage.getShopClassList(pid_str);
				Log.i("chen", "result is===" + result);
				list = ModelUtils.getModelList("code", "result", ShopClassModel.class, result);
				if (list != null) {

					// Sorting comes before grouping because a child is attached only if its parent
					// group is already in the map; a child sorted ahead of its parent is dropped.
					Collections.sort(list);
					sortModels = new ArrayList<ShopClassSortModel>();

					// LinkedHashMap keeps groups in insertion order, so the screen shows parents
					// in their sorted order.
					LinkedHashMap<String, ShopClassSortModel> map = new LinkedHashMap<String, ShopClassSortModel>();

					for (ShopClassModel model : list) {
						ShopClassSortModel sortModel;
						if (model.getPid().equals("0")) {

							sortModel = new ShopClassSortModel();
							Log.i("chen", "正序===" + DecodeUtils.decode(model.getClassname()));
							sortModel.setName(model.getClassname());
							sortModel.setList(new ArrayList<ShopClassModel>());
							map.put(model.getId(), sortModel);
						} else {
							String pid = model.getPid();
							sortModel = map.get(pid);
							if (sortModel != null) {
								sortModel.getList().add(model);
							}

						}

					}

					Set<String> keySet = map.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {

						String pid = iterator.next();
						ShopClassSortModel sortModel = map.get(pid);
						Log.i("chen", "反序===" + DecodeUtils.decode(sortModel.getName()));
						sortModels.add(sortModel);

					}

				}
				// Message 0 is sent even when parsing returned null, so the handler can still
				// report failure.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void getMainShopClassList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ShopDataManage.getMainShopClassList("4");
				Log.i("xiao", "result==" + result);
				tempList = ModelUtils.getModelList("code", "result", NetookClassModel.class, result);
				// GET_CLASS_LIST is posted whether or not tempList parsed, so the second request
				// always follows.
				handler.sendEmptyMessage(GET_CLASS_LIST);
			}
		}).start();
	}

	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
										case 0:
										Log.i("xiao", "handler==" + tempList + "==" + list);
											// Failure is reported only when both requests returned
											// nothing parseable; if either produced data, the page
											// is treated as loaded.
											if (tempList == null && list == null) {
												onFirstLoadDataFailed();
											} else if ((tempList == null || tempList.size() == 0) && (list == null || list.size() == 0)) {
												onFirstLoadNoData();
											} else {
												onFirstLoadSuccess();

												if (tempList != null && tempList.size() > 0) {
													gridAdapter = new SaleMainGridAdapter(context, tempList, 4);
													gridView.setAdapter(gridAdapter);
												}

												if (list != null && list.size() > 0) {
													addViewByData();
												}
											}
											break;
										case GET_CLASS_LIST:
											getData();
											break;
									}
								};
							};

	/** 从网络获取的分类数据中添加可视化的classlayout */
	private void addViewByData() {

		int paddingDimen = DensityUtils.dip2px(context, 5);
		int viewCount = 3;

		// Each of the three items in a row gets an equal share of the screen width minus 30dp of
		// margins. For example, a 1080px screen at density 3 gives (1080 − 90) / 3 = 330px per
		// item.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / viewCount;

		for (int i = 0; i < sortModels.size(); i++) {

			TextView nameTextView = new TextView(context);
			nameTextView.setTextSize(18);
			// Group titles cycle through the five colors, so a sixth group reuses the first color.
			nameTextView.setTextColor(Color.parseColor(colors[i % colors.length]));
			nameTextView.setText(URLDecoder.decode(sortModels.get(i).getName()));
			nameTextView.setPadding(0, DensityUtils.dip2px(context, 15), 0, 0);

			classLayout.addView(nameTextView);

			List<ShopClassModel> models = sortModels.get(i).getList();
			Log.i("chen", "sort is==" + sortModels.get(i).getName());

			int linearCount;

			// 计算行数
			if (models.size() % viewCount == 0) {
				linearCount = models.size() / viewCount;
			} else {
				linearCount = models.size() / viewCount + 1;
			}

			// 添加行
			for (int j = 0; j < linearCount; j++) {
				LinearLayout linearLayout = new LinearLayout(context);

				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				classLayout.addView(linearLayout);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				// The end index is clamped to the list size, so the last row holds only the
				// remainder. With seven children, row 2 covers k = 6 only.
				int end = (j + 1) * viewCount;
				if (end > models.size()) {
					end = models.size();
				} else {
					end = (j + 1) * viewCount;
				}
				for (int k = j * viewCount; k < end; k++) {

					ShopClassModel model = models.get(k);

					TextView typeTextView = new TextView(context);

					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

					typeTextView.setLayoutParams(textParams);

					typeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

					typeTextView.setTextSize(16);

					typeTextView.setPadding(0, paddingDimen, paddingDimen, paddingDimen);

					typeTextView.setSingleLine(true);

					typeTextView.setOnClickListener(this);

					// The tag packs "id,pid" for onClick to split back apart. Views without a tag
					// are ignored there.
					typeTextView.setTag(model.getId() + "," + model.getPid());
					typeTextView.setBackgroundResource(R.drawable.selector_tv_house_type);

					typeTextView.setTextColor(getResources().getColor(R.color.black_dim));

					typeTextView.setText(URLDecoder.decode(model.getClassname()));

					// 添加到相应行
					linearLayout.addView(typeTextView);
				}
			}
		}
	}

	private void getData() {
		getShopClassList();
	}

	@Override
	public void onClick(View v) {

		// 跳转到ShopListActivity
		if (v.getTag() != null) {
			// Index 0 is the id and index 1 is the pid, matching the order used when the tag was
			// built.
			String[] idAndPid = v.getTag().toString().split(",");
			Intent intent = new Intent(this, ShopListActivity.class);
			intent.putExtra("class_pid", idAndPid[1]);
			intent.putExtra("class_id", idAndPid[0]);
			startActivity(intent);
		}

	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShopListActivity.class);
		// The grid position maps directly to tempList because the adapter was built from that same
		// list.
		intent.putExtra("class_id", tempList.get(position).getId());
		intent.putExtra("class_pid", tempList.get(position).getPid());
		startActivity(intent);
	}
}
