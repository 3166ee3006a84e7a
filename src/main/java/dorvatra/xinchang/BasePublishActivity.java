/*
 * Base for screens that publish or edit a listing with up to four images. initValues shows a
 * top-right submit button, binds the image grid and starts loading the area list plus the subclass
 * choices on a worker thread. The handler reports that load as what=0 and a submission result as
 * what=1. On submit the subclass's isEmpty is asked first; then publish joins the uploaded images
 * into one string and calls submit off the main thread. Subclasses must assign gridView before
 * initValues, and picked images arrive through processImageResult, which appends them to
 * imageList.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.AddImgAdapter;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.model.AreaModel;
import dorvatra.xinchang.model.NewsImageModel;

/**
 * 发布和修改信息（房屋、二手车、二手物品）的基类：先加载区域等选项，最多上传4张图片，
 * 点击右上角的按钮检查并提交
 */
@SuppressLint("HandlerLeak")
public abstract class BasePublishActivity extends MultiImageUploadActivity implements AdapterView.OnItemClickListener {
	/** 已上传的图片 */
	protected List<NewsImageModel> imageList = new ArrayList<NewsImageModel>();
	protected GridView gridView;
	protected List<AreaModel> areaModels;
	protected String areaID = "";
	/** 修改时为true */
	protected boolean isEdit = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for both message kinds, even though no dialog may be showing during the
			// first load.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// arg1 is 1 only when the area list parsed and getChoices returned true.
				if (msg.arg1 == 0) {
					onFirstLoadDataFailed();
				} else {
					onFirstLoadSuccess();
				}
				break;
			case 1:
				// arg1 holds the server response code. 100 means success and closes the screen, -1
				// shows a network error, and any other code shows a publish failure.
				if (msg.arg1 == 100) {
					showToast(isEdit ? R.string.edit_su : R.string.publish_su);
					finish();
				} else {
					showToast(msg.arg1 == -1 ? R.string.net_error : R.string.publish_fail);
				}
				break;
			}
		}
	};

	/** 在子线程中加载除区域以外的选项，全部加载成功时返回true */
	protected abstract boolean getChoices();

	/** 有未填的项时提示并返回true */
	protected abstract boolean isEmpty();

	/** 在子线程中提交，photoStr为图片串(原图,大图,缩略图|...)，返回服务器的结果 */
	protected abstract String submit(String photoStr);

	@Override
	protected void initValues() {
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setText(R.string.publish_old_goods);
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The subclass's isEmpty shows its own prompt when something is missing, so here
				// it only gates the submit.
				if (!isEmpty()) {
					publish();
				}
			}
		});
		gridView.setOnItemClickListener(this);
		showImages();
		// onLoad calls this too, so a retry reloads both the areas and the subclass choices.
		loadChoices();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		loadChoices();
	}

	private void loadChoices() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// areaModels is written on this worker thread and read later on the main thread by
				// chooseArea.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				Message msg = handler.obtainMessage(0);
				// Because && short-circuits, getChoices runs only when the area list is non-null,
				// so a failed area load skips the other choices.
				msg.arg1 = areaModels != null && getChoices() ? 1 : 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void publish() {
		// At least one uploaded image is required before anything is sent.
		if (imageList.isEmpty()) {
			showToast(R.string.no_upload_user_image);
			return;
		}
		showProgressDialog(R.string.uploading);
		final StringBuilder photoStr = new StringBuilder();
		for (NewsImageModel model : imageList) {
			// Parts are joined with '|' and no leading separator; for example, two images give
			// "A|B", where each part is that model's toString.
			photoStr.append(photoStr.length() == 0 ? "" : "|").append(model.toString());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(1);
				// The response code goes into arg1 for the handler's what=1 branch.
				msg.arg1 = JsonParse.getResponceCode(submit(photoStr.toString()));
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 有一项为空时提示它的hint */
	protected boolean isEmpty(TextView... views) {
		// Stops at the first blank field, where whitespace-only counts as blank, and toasts that
		// field's hint. Pass the views in the order the user should fill them.
		for (TextView view : views) {
			if (TextUtils.isEmpty(view.getText().toString().trim())) {
				Toast.makeText(context, view.getHint(), Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	/** 从names中选择一项，显示在textView上 */
	protected void choose(final TextView textView, final String[] names, final DialogInterface.OnClickListener listener) {
		// The dialog title is the target view's hint. The chosen name is written to the view
		// before the caller's listener runs, so the listener sees the new text; listener must be
		// non-null.
		new AlertDialog.Builder(this).setTitle(textView.getHint()).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(names[which]);
				listener.onClick(dialog, which);
			}
		}).show();
	}

	protected void chooseArea(TextView textView) {
		// Call this only after the area list has loaded, since areaModels is null until then.
		// Names keep the server's order, so which maps straight back to areaModels.
		String[] names = new String[areaModels.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areaModels.get(i).getAreaName();
		}
		choose(textView, names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				areaID = areaModels.get(which).getAreaID();
			}
		});
	}

	/** 显示图片和添加按钮 */
	protected void showImages() {
		// A copy is used so that the trailing empty NewsImageModel, drawn as the add button, never
		// enters imageList.
		List<NewsImageModel> list = new ArrayList<NewsImageModel>(imageList);
		list.add(new NewsImageModel());
		gridView.setAdapter(new AddImgAdapter(context, list));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the trailing add cell reacts, since its position equals imageList.size(). The
		// remaining quota is passed: with 1 image chosen, up to 3 more may be picked.
		if (position == imageList.size()) {
			showSelectPhotoWindow(false, false, 4 - imageList.size());
		}
	}

	@Override
	protected void processImageResult(List<NewsImageModel> list, List<String> sourceFilePath) {
		// A null list leaves both imageList and the grid unchanged.
		if (list != null) {
			imageList.addAll(list);
			showImages();
		}
	}
}
