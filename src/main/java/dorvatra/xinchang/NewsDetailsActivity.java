/*
 * Shows one news item chosen by the intent extra "id". Details load on a worker thread, and the
 * body is rendered into a WebView used as the list header, with comments paged 30 at a time below
 * it. New comments can be posted from the input box. The handler takes three messages: 0 for
 * details, 1 for a comment page, and 2 for the result of posting a comment. A successful detail
 * load resets to page 1 and fetches comments; a successful post increments the local count and
 * reloads page 1.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.BaseCommentAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.model.NewsCommentListModel;
import dorvatra.xinchang.model.NewsDetailsModel;
import dorvatra.xinchang.utils.AssetUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 新闻详情(id)：正文用网页模板显示，下面是评论(每页30条，滚动到底部加载下一页)和评论框
 */
public class NewsDetailsActivity extends MainBaseActivity implements AbsListView.OnScrollListener {
	private ListView listView;
	private WebView webView;
	private EditText msgEditText;
	private String id;
	private NewsDetailsModel model;
	/**
	 * The adapter's rows: created once and cleared when page 1 arrives, so the adapter bound in
	 * initValues stays valid.
	 */
	private List<BaseComment> list = new ArrayList<BaseComment>();
	private List<NewsCommentListModel> tempList;
	private BaseCommentAdapter adapter;
	/**
	 * Starts from the server's count and is incremented locally after each successful post.
	 */
	private int commentNum;
	private int pageIndex = 1;
	private int pageCount = 0;
	/**
	 * True when the last item, counting the WebView header, is on screen; set in onScroll.
	 */
	private boolean lastVisible = false;

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.news_details);
		View view = View.inflate(context, R.layout.activity_news_details, null);
		listView = getView(view, R.id.lv_news_details);
		msgEditText = getView(view, R.id.et_msg);
		webView = new WebView(context);
		// As a header view the WebView scrolls with the comments and counts in totalItemCount.
		listView.addHeaderView(webView);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		findViewById(R.id.tv_send_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in gets a toast and the login screen. Blank or
				// whitespace-only text only shows a prompt. Otherwise the trimmed text is posted.
				if (!UserInfoUtils.isLogin(context)) {
					TipUtils.showToast(context, R.string.unlogin_yet);
					startActivity(new Intent(context, LoginActivity.class));
				} else if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
					TipUtils.showToast(context, R.string.input_content);
				} else {
					addComment(msgEditText.getText().toString().trim());
				}
			}
		});
	}

	@Override
	protected void initValues() {
		id = getIntent().getStringExtra("id");
		adapter = new BaseCommentAdapter(context, list, false);
		listView.setAdapter(adapter);
		getNewsInfo();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getNewsInfo();
	}

	private void getNewsInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				model = ModelUtils.getModel("code", "result", NewsDetailsModel.class,
						NewsDataManage.getNewsInfoModel(id));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void getCommentList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				tempList = ModelUtils.getModelList("code", "result", NewsCommentListModel.class,
						NewsDataManage.getCommentList(pageIndex + "", "0", id));
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void addComment(final String content) {
		showProgressDialog(R.string.publish_comment_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = NewsDataManage.addComment(id, content,
						UserInfoUtils.getUserParam(context, "user_id"), "0");
				// Code 100 counts as success, which also calls updateCommentNum. The code is
				// passed to the handler as arg1 of message 2.
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					NewsDataManage.updateCommentNum(id, "0");
				}
				handler.sendMessage(handler.obtainMessage(2, code, 0));
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, the header plus 30 comments makes 31 items, and with the first visible item
		// at 24 and 7 visible, 24 + 7 = 31, so this is true.
		lastVisible = firstVisibleItem + visibleItemCount == totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a full page of 30 enables the next request, so a shorter page means the end.
		if (pageCount == 30 && lastVisible && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getCommentList();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData();
				} else {
					// 正文后面是新闻的图片("原图,大图,小图|...")的大图
					String content = DecodeUtils.decode(model.getNewsContent());
					if (!TextUtils.isEmpty(model.getNewsImage())) {
						// Images are separated by "|", and each image is a comma list. The second
						// entry is used when there are at least two, otherwise the only one,
						// prefixed with ConstantParam.IP. For example, "a.jpg,b.jpg,c.jpg|d.jpg"
						// appends b.jpg and then d.jpg.
						for (String image : model.getNewsImage().split("\\|")) {
							String[] paths = image.split(",");
							content += "<p><img src=\"" + ConstantParam.IP + paths[paths.length > 1 ? 1 : 0] + "\"/></p>";
						}
					}
					// Fills news_subtitle with, in order, the publish time, the decoded source,
					// the decoded writer and the look count.
					String subtitle = String.format(getString(R.string.news_subtitle), model.getPublishTime(),
							DecodeUtils.decode(model.getSource()), DecodeUtils.decode(model.getWriter()), model.getLookNum());
					// ConstantParam.IP is the base URL, so relative paths in the body resolve
					// against it.
					webView.loadDataWithBaseURL(ConstantParam.IP, AssetUtils.getNewWebContent(context,
							DecodeUtils.decode(model.getTitle()), subtitle, content), "text/html", "utf-8", null);
					// getCommentNum must be a decimal integer string for parseInt.
					commentNum = Integer.parseInt(model.getCommentNum());
					moreBaseTextView.setText(String.format(getString(R.string.format_news_re_look), commentNum));
					onFirstLoadSuccess();
					pageIndex = 1;
					getCommentList();
				}
				break;
			case 1:
				// A failed comment page only shows a toast; the article and any comments already
				// shown stay.
				if (tempList == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				// Page 1 replaces the rows, and later pages append. Each server comment is copied
				// into a BaseCommentModel marked not local.
				if (pageIndex == 1) {
					list.clear();
				}
				for (NewsCommentListModel comment : tempList) {
					BaseCommentModel commentModel = new BaseCommentModel();
					commentModel.setCommentTime(comment.getCommentTime());
					commentModel.setMessageContent(comment.getConmment());
					commentModel.setMessageType(comment.getType());
					commentModel.setUserID(comment.getUserID());
					commentModel.setUserImage(comment.getUserImage());
					commentModel.setUserName(comment.getUserName());
					commentModel.setLocal(false);
					list.add(commentModel);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				dismissProgressDialog();
				// arg1 is the code from addComment: 100 clears the box and reloads comments, -1
				// shows the network error, and any other code shows the comment failure.
				if (msg.arg1 == 100) {
					TipUtils.showToast(context, R.string.comment_success);
					msgEditText.setText("");
					commentNum++;
					moreBaseTextView.setText(String.format(getString(R.string.format_news_re_look), commentNum));
					pageIndex = 1;
					getCommentList();
				} else if (msg.arg1 == -1) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					TipUtils.showToast(context, R.string.comment_fail);
				}
				break;
			}
		}
	};
}
