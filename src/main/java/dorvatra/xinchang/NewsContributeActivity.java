/*
 * News contribution screen where the user enters a title and body and attaches up to nine images
 * through the inherited multi-image upload flow. That flow calls processImageResult with uploaded
 * image models and their local paths, and each pair becomes a thumbnail placed after an "add" tile
 * in a horizontal strip. Tapping Send checks login and the inputs, joins the image models with "|"
 * and posts everything on a background thread. The response code returns through a Handler on the
 * UI thread, which shows a toast and closes the screen on code 100. The methods share the image
 * list, the add tile and a joined image string that is built only once.
 */
package dorvatra.xinchang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 新闻投稿
 */
public class NewsContributeActivity extends MultiImageUploadActivity implements View.OnClickListener {
	private TextView backTextView,rightTextView,titleTextView;
	private EditText titleEditText,contentEditText;
	private LinearLayout imageLayout;
	private List<NewsImageModel> list;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private ImageUtils imageUtils;
	private NewsImageModel userImageModel;
	private String title = "",newsContent = "",newsImage = "";
	private String publishUserIDStr = "";
	/**
	 * Sent to the upload as the "mark" query value through imageParam in initValues.
	 */
	private int state = 6;
	/**
	 * Guards the joining in addNews, so on later Send taps the image string built the first time
	 * is reused unchanged.
	 */
	private boolean add =true;
	/**
	 * The add tile, hidden once nine images are attached and shown again when a deletion leaves
	 * fewer than nine.
	 */
	private ImageView first;
	private String pathSave;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initValues() {
		
		// Sets the inherited upload parameter, for example "?mark=6".
		imageParam = "?mark="+state;
		titleTextView.setText(R.string.news_contribute);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The left margin pushes the Send button to the last quarter of the screen, for example
		// 1080 / 4 * 3 = 810 px.
		lp.setMargins(ScreenUtils.getScreenWidth(context)/4*3, DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(lp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		// Inherited target file for a captured photo, named by the current time;
		// processImageResult renews it so the next capture gets a new name.
		savePath = ConstantParam.BASE_CACHE_DIR+System.currentTimeMillis()+".jpg";
		pathSave = ConstantParam.BASE_CACHE_DIR+System.currentTimeMillis()+".jpg";
		
		list = new ArrayList<NewsImageModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// An empty path builds the add tile, so it is always the first child of the strip.
		addViewByData("",null);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_contribute);
		imageUtils = ImageUtils.getInstance();
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		
		titleEditText = (EditText) findViewById(R.id.et_news_contribute_title);
		contentEditText = (EditText) findViewById(R.id.et_news_contribute_content);
		imageLayout = (LinearLayout) findViewById(R.id.ll_news_contribute_image);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//取当前用户ID，未登录时为0
		publishUserIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(publishUserIDStr)) {
			publishUserIDStr= "0";
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the text is saved; onRestoreInstanceState copies it back into both the fields and
		// the editors.
		outState.putString("title", titleEditText.getText().toString());
		outState.putString("content", contentEditText.getText().toString());
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		title = savedInstanceState.getString("title");
		newsContent = savedInstanceState.getString("content");
		titleEditText.setText(title);
		contentEditText.setText(newsContent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			// Leaving goes through a confirmation dialog, and only its positive button finishes
			// the activity.
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			// Without a login the user is sent to LoginActivity, and onResume reloads the user id
			// when this screen returns.
			if (UserInfoUtils.isLogin(context)) {
				if (!checkEdit()) {
					addNews();
				}
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(NewsContributeActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 显示提示dialog
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The result is inverted: true means something is missing and a toast was shown. False comes
	 * only when the title and content are non-empty and at least one image is attached.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.title_empty);
		}else if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.content_empty);
		}else if (list!= null&&list.size()!=0) {
			return false;
		}else{
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}
		return true;
	}

	/**
	 * 根据图片数据添加view
	 */
	private void addViewByData(String filePath,final NewsImageModel model) {
		// Fits four tiles per row after 25 dp of spacing, with height at four fifths of width
		// using integer division. If 25 dp is 75 px on a 1080 px screen, width is 251 and height
		// is 251 / 5 * 4 = 200.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 25)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (TextUtils.isEmpty(filePath)) {
			imageView.setBackgroundResource(R.drawable.news_contribute_image_add);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SystemUtils.hideSystemKeyBoard(context, titleEditText);
					SystemUtils.hideSystemKeyBoard(context, contentEditText);
					// Limits the picker to the remaining slots, for example 9 - 3 = 6.
					showSelectPhotoWindow(false, false,9-list.size());
				}
			});
			first = imageView;
		}else{
			// processImageResult adds the model to list before calling this, so the add tile hides
			// as soon as the ninth image arrives.
			if (list.size()==9) {
				first.setVisibility(View.GONE);
			}
			imageUtils.loadImage(imageView, filePath,null);
			TipUtils.showToast(context, R.string.upload_success);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					showChooseDialog(imageView,model);
				} 
			});
		}
		
		
		imageLayout.addView(imageView);
	}

	private void showChooseDialog(final View v ,final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rebuilds parallel thumbnail and source URL lists and opens the browser at the
				// tapped image's index. If no entry matches the tapped model, the index stays 0.
				int position = 0;
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(model)) {
						position = i;
					}
					// This local shadows the captured model, but the equals check above has
					// already used the captured one.
					NewsImageModel model = list.get(i);
					if (model != null) {
						
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
				Intent intent = new Intent(NewsContributeActivity.this,ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v,model);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDeleteDialog(final View v,final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tile is hidden, not removed from the layout, and only the matching model is
				// dropped from list, so sending and browsing no longer include it.
				v.setVisibility(View.GONE);
				for (int j = 0; j < list.size(); j++) {
					Log.i("anan", "list.get(j)=="+list.get(j)+"model"+model);
					if (list.get(j).equals(model)) {
						list.remove(j);
						Log.i("anan", "delete=="+j);
					}
				}
				// Brings the add tile back once a slot is free.
				if (list.size()<9) {
					first.setVisibility(View.VISIBLE);
				}
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList,List<String> sourceFilePath) {

		// Assumes sourceFilePath matches imageList in order and length, so the i-th local file is
		// shown for the i-th model.
		if (imageList!=null) {
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				addViewByData(sourceFilePath.get(i),imageList.get(i));
			}
		}
		// Gives the next capture a new cache file name.
		savePath = ConstantParam.BASE_CACHE_DIR+System.currentTimeMillis()+".jpg";

	}

	/**
	 * 添加新闻
	 */
	private void addNews() {
		if (add) {
			// Appends each model's toString with a trailing "|".
			for (int i = 0; i < list.size(); i++) {
				if (i!=list.size()) {
					newsImage+=list.get(i).toString()+"|";
				}
			}
			// Drops the trailing separator, for example "a|b|" becomes "a|b".
			if (newsImage.length()>1) {
				newsImage = newsImage.substring(0, newsImage.length()-1);
				LoggerUtils.i("xiao", "newsImage=="+newsImage);
			}
			add = false;
		}
		
		
		// The network call runs off the UI thread, and only the parsed response code is passed
		// back as arg1 of a what 0 message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				title = titleEditText.getText().toString();
				newsContent = contentEditText.getText().toString();
				
				LoggerUtils.i("xiao", "title=="+title+"==newsContent=="+newsContent+"==newsImage=="+newsImage+"==publishUserIDStr=="+publishUserIDStr);
				String result = NewsDataManage.addNews(title, newsContent, newsImage, publishUserIDStr);
				LoggerUtils.i("xiao", "model=="+result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may show toasts and call finish.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				LoggerUtils.i("xiao", "code=="+code);
				// Only 100 closes the screen; 101, 104, 103 and -1 show their own messages, and
				// any other code is treated as a failed contribution.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.contribute_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.contribute_have);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
				
			}
		}
		
	};
}
