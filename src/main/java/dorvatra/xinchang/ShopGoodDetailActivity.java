/*
 * Shows the details of one goods item. initValues reads the item id, and initListeners starts a
 * worker thread that fetches and parses the item into the model field. The thread then posts
 * message 0 to the handler, which on the main thread chooses the failed, no-data or success state
 * and fills the views. Tapping the top image opens the image browser with the photo lists
 * collected from the model. Links in the description are rebuilt so that they open
 * AboutUsActivity.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.GoodsModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class ShopGoodDetailActivity extends MainBaseActivity implements View.OnClickListener{

	private TextView goodnameTextView;
	private TextView goodinfotTextView;
	private TextView priceTextView;
	private ImageView topImageView;
	private ImageUtils imageUtils;
	private String idstr = "";
	private String user_id = "";
	/**
	 * Written by the worker thread and read by the handler after its message arrives.
	 */
	private GoodsModel model;
	/**
	 * smallList and bigList run in parallel: index i of each is the thumbnail and the big image of
	 * the same photo.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity. Its view updates therefore run on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the fetch or parse failed. An empty model leads to the
				// no-data state instead.
				if(model == null){
					onFirstLoadDataFailed();
					break;
				}
				if(model.isEmpty()){
					onFirstLoadNoData();
					break;
				}
				onFirstLoadSuccess();
				setValuesByModel();
				break;
			}
		};
	};
	
	@Override
	protected void initListeners() {
		topImageView.setOnClickListener(this);
		// The fetch reads idstr, so initValues must already have set it when this runs.
		getGoodInfoModel();
	}

	@Override
	protected void initValues() {
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleBaseTextView.setText(R.string.detail_info);
		Intent intent = getIntent();
		idstr = intent.getStringExtra("goodsid");
		// A missing or empty goodsid is sent to the server as "0".
		if(TextUtils.isEmpty(idstr)){
			idstr = "0";
		}
		int screenwidth = ScreenUtils.getScreenWidth(context);
		screenwidth = screenwidth - DensityUtils.dip2px(context, 20);
		// The division happens before the multiplication, so it truncates. For example, a width of
		// 1021 px gives 1021/5 = 204, then 204*4 = 816.
		int height = screenwidth/5*4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenwidth, height);
		topImageView.setLayoutParams(lp);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_gooddetails, null); 
		goodnameTextView = (TextView) view.findViewById(R.id.tv_gooddetails_name);
		goodinfotTextView = (TextView) view.findViewById(R.id.tv_gooddetails_info);
		priceTextView = (TextView) view.findViewById(R.id.tv_gooddtails_price);
		topImageView = (ImageView) view.findViewById(R.id.img_shop_gooddetails);
		containerBaseLayout.addView(view);  
		imageUtils = ImageUtils.getInstance();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, with "0" used when no user is stored.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id = "0";
		}
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// Runs the same fetch again through the base class's load hook.
		getGoodInfoModel();
	}
	
	private void getGoodInfoModel() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String data = ShopDataManage.getGoodInfoModel(idstr);
				Log.i("zhoachen", "data is "+data);
				// The model is assigned before the message is sent, so the handler sees the new
				// value.
				model = ModelUtils.getModel("code", "result", GoodsModel.class, data);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			
		}).start();
		
	}
	
	private void setValuesByModel() {
		goodnameTextView.setText(DecodeUtils.decode(model.getGoodsname()));
		goodinfotTextView.setText(DecodeUtils.decode(model.getGoodsinfo()));
		setClickableText(goodinfotTextView);
		// A zero price leaves the label empty. Otherwise DecimalFormat "#" rounds to a whole
		// number with half-even rounding, so 12.5 becomes "12" and 13.5 becomes "14".
		double price = Double.parseDouble(DecodeUtils.decode(model.getShopprice()));
		if(price == 0){
			priceTextView.setText("");
		}else{
			DecimalFormat df = new DecimalFormat("#");
			String nowprice = String.valueOf(df.format(price));
			priceTextView.setText(nowprice + getString(R.string.price_yuan));
		}
		if(model.getPhotostr() != null && model.getPhotostr().size() > 0){
			// Only the first photo's big image is shown, prefixed with ConstantParam.IP. With no
			// photos, the default drawable is shown.
			imageUtils.loadImage(true, topImageView, ConstantParam.IP + DecodeUtils.decode(model.getPhotostr().get(0).getBig_img()), null);
		}else{
			topImageView.setImageResource(R.drawable.default_big);
		}
		// Both lists are appended to, not cleared, and hold the decoded paths without the IP
		// prefix.
		for(int i = 0;model.getPhotostr() != null && i < model.getPhotostr().size();i ++ ){
			smallList.add(DecodeUtils.decode(model.getPhotostr().get(i).getThumb_img()));
			bigList.add(DecodeUtils.decode(model.getPhotostr().get(i).getBig_img()));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_shop_gooddetails:
			Intent photoIntent = new Intent(this, ImageBrowerActivity.class);
			photoIntent.putExtra("list", smallList);
			photoIntent.putExtra("big", bigList);
			// The start position is passed as the string "0".
			photoIntent.putExtra("posi", "0");
			startActivity(photoIntent);
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Works only when the view's text is Spannable. It copies the text, strips every span, then
	 * puts a MyURLSpan on each old URLSpan's start and end range.
	 */
	private void setClickableText(TextView tv) {
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Removing the original URLSpans means that only the replacement spans handle taps on
			// the links.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Opens the tapped URL in AboutUsActivity, titled as goods detail, in place of the default
	 * URLSpan action.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(ShopGoodDetailActivity.this, AboutUsActivity.class);
			intent.putExtra("url",  mUrl);
			intent.putExtra("title", getString(R.string.goods_detail));
			startActivity(intent);
		}
	}
}
