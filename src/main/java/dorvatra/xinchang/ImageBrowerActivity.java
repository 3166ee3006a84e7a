/*
 * Shows images full screen in a ViewPager with a "current/total" counter. Intent extras pick the
 * image lists, a local or a remote adapter, and the start page. An out-of-range start page is
 * reset to the first page. The counter is updated on every page change.
 */
package dorvatra.xinchang;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huahan.utils.ui.BaseActivity;

import java.util.ArrayList;

import dorvatra.xinchang.adapter.ImageBrowerAdapter;
import dorvatra.xinchang.adapter.ImageBrowerLocalAdapter;

/**
 * 全屏查看图片：左右翻页，显示“当前/总数”
 * 
 * 传入：list 小图地址（服务器上的路径，islocal时为本地路径或完整地址）；big 大图地址（可选，与list一一对应）；
 * posi 开始显示的位置；islocal 地址是否直接使用
 */
public class ImageBrowerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView posiTextView;
	/* 小图 */
	private ArrayList<String> list;
	/* 大图 */
	private ArrayList<String> bigList;

	@Override
	protected void initView() {
		// The full-screen flag hides the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 全屏显示，不要标题栏
		topBaseLayout.setVisibility(View.GONE);
		View view = View.inflate(context, R.layout.activity_image_brower, null);
		viewPager = getView(view, R.id.vp_image_brower);
		posiTextView = getView(view, R.id.tv_image_brower_posi);
		containerBaseLayout.addView(view, containerParams);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		list = getIntent().getStringArrayListExtra("list");
		bigList = getIntent().getStringArrayListExtra("big");
		boolean isLocal = getIntent().getBooleanExtra("islocal", false);
		int posi = getIntent().getIntExtra("posi", 0);
		// A missing list becomes an empty one, so the adapters and the counter still work with
		// zero pages.
		if (list == null) {
			list = new ArrayList<String>();
		}
		// 大图要与小图一一对应，不够时只显示小图
		if (bigList != null && bigList.size() < list.size()) {
			bigList = null;
		}
		PagerAdapter adapter;
		// islocal only chooses which adapter is used; both get the same two lists.
		if (isLocal) {
			adapter = new ImageBrowerLocalAdapter(context, list, bigList);
		} else {
			adapter = new ImageBrowerAdapter(context, list, bigList);
		}
		viewPager.setAdapter(adapter);
		// A start position outside the list falls back to 0; for example, posi 5 with 3 images
		// opens the first image, and an empty list always gives 0.
		if (posi < 0 || posi >= list.size()) {
			posi = 0;
		}
		viewPager.setCurrentItem(posi);
		showPosition(posi);
	}

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 显示当前是第几张
	 */
	private void showPosition(int position) {
		if (list.isEmpty()) {
			posiTextView.setText("");
		} else {
			// Positions are zero-based but shown from 1, so position 2 of 5 reads "3/5".
			posiTextView.setText((position + 1) + "/" + list.size());
		}
	}

	@Override
	public void onPageSelected(int position) {
		showPosition(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
