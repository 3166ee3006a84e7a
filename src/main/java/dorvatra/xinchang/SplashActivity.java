/*
 * Fades the splash view in over one second, then opens the main tab screen and finishes itself so
 * that back does not return here. When a saved splash image path points to an existing file, the
 * default logo layout is hidden and that image is decoded as the background in two passes: a size
 * probe, then a sampled decode.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.ui.BaseActivity;

import java.io.File;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements Animation.AnimationListener {
	/**应用名称*/
	private TextView nameTextView;
	/**启动页Logo*/
	private ImageView splashImageView;
	private AlphaAnimation animation;
	private View view;
	/**父布局*/
	private RelativeLayout parentLayout;
	/**启动页背景图*/
	private ImageView backgroundImageView;

	@Override
	protected void initView() {
		view = View.inflate(context, R.layout.activity_splash, null);
		splashImageView = getView(view, R.id.img_splash);
		nameTextView = getView(view, R.id.tv_zhangxun_right);
		parentLayout = getView(view, R.id.rl_parent);
		backgroundImageView = getView(view, R.id.img_splash_bg);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		// The logo and app name come from Config, so the same layout serves each build
		// configuration.
		splashImageView.setImageResource(Config.getSplashIcon());
		nameTextView.setText(getString(Config.getLoginName())
				+ getString(R.string.zhangxun_right));
		//隐藏掉头部
		topBaseLayout.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.VISIBLE);
		String filePath = UserInfoUtils.getUserParam(context, "splash_image");
		Log.i("splash", "启动页图片"+filePath);
		File file = new File(filePath);
		// The path must be non-empty and the file must still exist; otherwise the default logo
		// layout stays visible.
		if (!TextUtils.isEmpty(filePath) && file.exists()) {
			Log.i("splash", "启动页图片开始加载");
			parentLayout.setVisibility(View.GONE);
			//加载背景图
			//1.加载第一次读取图的宽高信息
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this decode only fills in the image's width and height
			// and returns no bitmap.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			//2.计算缩小比例
			opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, 720,
					1280);
			// The sample size shrinks the image toward 720x1280. For example, a value of 2 decodes
			// a 1440x2560 image at 720x1280, using a quarter of the memory.
			//3.加载第二次读取图的大小
			opts.inJustDecodeBounds = false;
			backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(filePath, opts));
		}
		// The fade runs from 20% to full opacity over 1000 ms; the listener turns its end into the
		// trigger for leaving the screen.
		animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(1000);
		animation.setAnimationListener(this);
		view.setAnimation(animation);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 动画执行完毕，进入主页面
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		// Finishing after startActivity removes the splash from the back stack.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
