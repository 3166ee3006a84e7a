/*
 * Robolectric tests of posts and official news, driven through NewsTabActivity's tabs and the
 * screens they start. Posts are rows in the store's joke table, all by user 7, with Type "0" for
 * jokes and "1" for tip-offs. Pictures are answered through the photo popup's gallery item with a
 * PNG from the files dir. The channel tests use NewsManager's local list: resetData sets the
 * chosen channels, and updateNewsClass(null) reads them back, while a server list passed in is
 * reconciled with them.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.view.RefreshListView;

import dorvatra.xinchang.manager.NewsInfoManager;
import dorvatra.xinchang.manager.NewsManager;
import dorvatra.xinchang.model.NewsClassModel;
import dorvatra.xinchang.test.ui.DragGridViewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** News: posts (jokes, tip-offs) with their details, comments and contributions; official news by channel and the chosen channels. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void addUser() throws Exception {
		store.table("user").add(new JSONObject().put("user_id", "7").put("user_nick_name", "小王").put("user_image", ""));
	}

	/**
	 * store.add fills in the JokeID, which callers read from the returned object.
	 */
	private JSONObject addJoke(String type, String content, String image) throws Exception {
		return store.add("joke", "JokeID", new JSONObject().put("Title", "1714528800000").put("JokeContent", content)
				.put("ImagePath", image).put("UserID", "7").put("AddTime", "2024-05-01 10:00:00").put("ReportNum", "0")
				.put("Type", type));
	}

	/** The host's tab of the type ("0" jokes, "1" tip-offs). */
	private NewsArticleActivity posts(String type) {
		NewsTabActivity host = start(NewsTabActivity.class, new Intent());
		// The tab is chosen by its radio button, and its tag must then equal the type before the
		// tab's activity is taken.
		host.findViewById("0".equals(type) ? R.id.rb_news_tab_joke : R.id.rb_news_tab_vo).performClick();
		assertEquals(type, host.getTabHost().getCurrentTabTag());
		return startTab(host, type);
	}

	private static RefreshListView list(NewsArticleActivity posts) {
		return (RefreshListView) posts.findViewById(R.id.lv_news_ar_list);
	}

	/** A picture file the gallery answers. */
	private Uri picture() throws Exception {
		File file = new File(app.getFilesDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Picks the picture in the screen's photo window (gallery). */
	private void pick(Activity activity) throws Exception {
		// getNextStartedActivity takes the gallery request off the queue, so each pick consumes
		// exactly one request.
		shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.huahan_tv_gallery).performClick();
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture()));
	}

	@Test
	public void theJokeTabListsThePostsOfItsType() throws Exception {
		addUser();
		addJoke("0", "今天真开心", "");
		addJoke("1", "路口堵车了", "");
		NewsArticleActivity posts = posts("0");
		waitFor(() -> texts(posts).contains("今天真开心"));
		assertFalse(texts(posts).contains("路口堵车了"));
		assertTrue(texts(posts).contains("小王"));
	}

	@Test
	public void postsComeInPagesOf30() throws Exception {
		addUser();
		for (int i = 1; i <= 31; i++) {
			addJoke("1", "爆料" + i, "");
		}
		NewsArticleActivity posts = posts("1");
		RefreshListView list = list(posts);
		waitFor(() -> list.getAdapter() != null && list.getFooterViewsCount() == 1);
		// One header, the first page of 30 posts and one loading footer.
		assertEquals(1 + 30 + 1, list.getAdapter().getCount());
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		// The scroll listener is called directly, idle with the last row visible, which loads the
		// next page.
		posts.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getFooterViewsCount() == 0);
		// The second page holds the one remaining post and removes the footer: 1 + 31 rows. The
		// first post added, 爆料1, is the last row.
		assertEquals(1 + 31, list.getAdapter().getCount());
		assertEquals("爆料1", ((TextView) list.getAdapter().getView(31, null, list).findViewById(R.id.tv_news_ar_title)).getText().toString());
	}

	@Test
	public void aPostIsLikedOnceReportedAndShared() throws Exception {
		addUser();
		String id = addJoke("0", "今天真开心", "").getString("JokeID");
		NewsArticleActivity posts = posts("0");
		RefreshListView list = list(posts);
		waitFor(() -> list.getChildCount() > 1);
		// Row 0 is the header, so row 1 is the joke. While logged out, a like shows login_no and
		// opens LoginActivity.
		TextView like = (TextView) list.getChildAt(1).findViewById(R.id.tv_news_ar_like);
		like.performClick();
		assertEquals(app.getString(R.string.login_no), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());

		login("7");
		like.performClick();
		// The first like raises the count to 1, and a second like only shows the like_re toast. A
		// report raises the stored ReportNum to 1.
		waitFor(() -> "1".equals(like.getText().toString()));
		like.performClick();
		waitFor(() -> app.getString(R.string.like_re).equals(ShadowToast.getTextOfLatestToast()));
		TextView report = (TextView) list.getChildAt(1).findViewById(R.id.tv_news_ar_no_like);
		report.performClick();
		waitFor(() -> "1".equals(report.getText().toString()));
		assertEquals("1", store.find("joke", "JokeID", id).getString("ReportNum"));

		list.getChildAt(1).findViewById(R.id.tv_news_ar_share).performClick();
		GridView menu = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		// Item 0 of the share menu stores a share row for the joke with typeID "12".
		menu.performItemClick(menu, 0, 0);
		waitFor(() -> store.find("share", "keyID", id) != null);
		assertEquals("12", store.find("share", "keyID", id).getString("typeID"));
	}

	@Test
	public void aPostIsReadCollectedAndCommented() throws Exception {
		addUser();
		// The three paths reach the photo browser as separate pictures: its list extra starts with
		// the third and its big extra with the first.
		String id = addJoke("0", "今天真开心", "/UploadFiles/s.png,/UploadFiles/b.png,/UploadFiles/t.png").getString("JokeID");
		NewsArticleActivity posts = posts("0");
		RefreshListView list = list(posts);
		waitFor(() -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, 0);
		NewsArticleDetailsActivity details = follow(posts);
		assertTrue(texts(details).contains("今天真开心"));

		details.findViewById(R.id.iv_news_ar_photo).performClick();
		Intent brower = shadowOf(details).getNextStartedActivity();
		assertEquals("/UploadFiles/t.png", brower.getStringArrayListExtra("list").get(0));
		assertEquals("/UploadFiles/s.png", brower.getStringArrayListExtra("big").get(0));

		login("7");
		// onResume is called by hand so the open screen picks up the login done after it started.
		details.onResume();
		details.findViewById(R.id.ll_base_container).findViewById(R.id.tv_base_top_more).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		// Item 0 of the more menu collects the post, stored with Type "7". A comment is stored
		// with its text and user 7.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		waitFor(() -> app.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", store.find("collect", "LogoID", id).getString("Type"));

		((EditText) details.findViewById(R.id.et_msg)).setText("笑死了");
		details.findViewById(R.id.tv_send_msg).performClick();
		waitFor(() -> app.getString(R.string.comment_success).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject comment = store.find("joke_comment", "JokeID", id);
		assertEquals("笑死了", comment.getString("commentContent"));
		assertEquals("7", comment.getString("UserID"));
	}

	@Test
	public void aPostsCommentThreadShowsItsCommentsAndTakesOne() throws Exception {
		addUser();
		String id = addJoke("0", "今天真开心", "").getString("JokeID");
		store.table("joke_comment").add(new JSONObject().put("JokeID", id).put("UserID", "7").put("commentContent", "沙发")
				.put("type", "0").put("PublishTime", "2024-05-01 10:05:00"));
		login("7");
		// The thread is opened for the joke with type "6". It shows the stored comment, and
		// posting a new one makes two rows.
		Intent intent = new Intent(app, NewsArticleCommentListActivity.class).putExtra("id", id).putExtra("type", "6");
		NewsArticleCommentListActivity thread = start(NewsArticleCommentListActivity.class, intent);
		waitFor(() -> texts(thread).contains("沙发"));
		((EditText) thread.findViewById(R.id.et_msg)).setText("板凳");
		thread.findViewById(R.id.tv_send_msg).performClick();
		waitFor(() -> ((ListView) thread.findViewById(R.id.lv_msg)).getAdapter().getCount() == 2);
		assertTrue(texts(thread).contains("板凳"));
		assertEquals("板凳", store.table("joke_comment").get(1).getString("commentContent"));
	}

	@Test
	public void aJokeIsContributedWithAPictureAndShowsInItsList() throws Exception {
		addUser();
		login("7");
		NewsTabActivity host = start(NewsTabActivity.class, new Intent());
		host.findViewById(R.id.rb_news_tab_joke).performClick();
		host.findViewById(R.id.tv_base_top_more).performClick();
		NewsArticleContributeActivity contribute = follow(host);
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		// Submitting with no text shows ar_content_empty and stays open.
		assertEquals(app.getString(R.string.ar_content_empty), ShadowToast.getTextOfLatestToast());

		((EditText) contribute.findViewById(R.id.et_news_content)).setText("今天真开心");
		contribute.findViewById(R.id.iv_news_contribute_image).performClick();
		pick(contribute);
		waitFor(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		waitFor(contribute::isFinishing);
		JSONObject joke = store.find("joke", "JokeContent", "今天真开心");
		assertEquals("0", joke.getString("Type"));
		// The stored joke has type 0 and an ImagePath of three comma-separated paths, although
		// only one picture was picked.
		assertEquals(3, joke.getString("ImagePath").split(",").length);

		NewsArticleActivity posts = posts("0");
		waitFor(() -> texts(posts).contains("今天真开心"));
	}

	@Test
	public void aTipOffNeedsALoginAndText() throws Exception {
		addUser();
		// Built through a controller so that pause and resume can be run after logging in. While
		// logged out, submitting shows unlogin_yet and opens LoginActivity.
		ActivityController<NewsVoiceContributeActivity> controller = Robolectric.buildActivity(NewsVoiceContributeActivity.class, new Intent()).setup();
		NewsVoiceContributeActivity contribute = controller.get();
		((EditText) contribute.findViewById(R.id.et_news_content)).setText("路口堵车了");
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		assertEquals(app.getString(R.string.unlogin_yet), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(contribute).getNextStartedActivity().getComponent().getClassName());

		login("7");
		controller.pause().resume();
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		waitFor(contribute::isFinishing);
		assertEquals("1", store.find("joke", "JokeContent", "路口堵车了").getString("Type"));
		NewsArticleActivity posts = posts("1");
		waitFor(() -> texts(posts).contains("路口堵车了"));
	}

	@Test
	public void aNewsIsContributedWithTitleContentAndPictures() throws Exception {
		addUser();
		// Channel 0 (推荐) is the only channel in the store for this test.
		store.table("news_class").add(new JSONObject().put("id", "0").put("ClassName", "推荐"));
		login("7");
		NewsTabActivity host = start(NewsTabActivity.class, new Intent());
		host.findViewById(R.id.tv_base_top_more).performClick();
		NewsContributeActivity contribute = follow(host);
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		// The checks run in order: a missing title first, then a missing picture.
		assertEquals(app.getString(R.string.title_empty), ShadowToast.getTextOfLatestToast());
		((EditText) contribute.findViewById(R.id.et_news_contribute_title)).setText("新昌大佛寺游客多");
		((EditText) contribute.findViewById(R.id.et_news_contribute_content)).setText("五一假期大佛寺游客很多。");
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		assertEquals(app.getString(R.string.no_upload_user_image), ShadowToast.getTextOfLatestToast());

		ViewGroup images = (ViewGroup) contribute.findViewById(R.id.ll_news_contribute_image);
		// The first child of the image strip opens the photo window. After a pick the strip has
		// two children, the new picture and that first one.
		images.getChildAt(0).performClick();
		pick(contribute);
		waitFor(() -> images.getChildCount() == 2);
		contribute.findViewById(R.id.tv_base_top_right).performClick();
		waitFor(contribute::isFinishing);
		JSONObject news = store.find("news", "Title", "新昌大佛寺游客多");
		assertEquals("7", news.getString("PublishUserID"));
		// The news is stored with user 7 as publisher and three comma-separated image paths, and
		// it then shows in the news tab.
		assertEquals(3, news.getString("NewsImage").split(",").length);

		NewsListActivity list = startTab(host, "news");
		waitFor(() -> texts(list).contains("新昌大佛寺游客多"));
	}

	private void addChannels() throws Exception {
		store.table("news_class").add(new JSONObject().put("id", "1").put("ClassName", "本地"));
		store.table("news_class").add(new JSONObject().put("id", "2").put("ClassName", "国内"));
		store.table("news_class").add(new JSONObject().put("id", "3").put("ClassName", "体育"));
	}

	private static NewsClassModel channel(String id, String name) {
		NewsClassModel model = new NewsClassModel();
		model.setId(id);
		model.setClassName(name);
		return model;
	}

	/**
	 * Joins the ids in order, so channels 1, 2 and 3 give "123".
	 */
	private static String ids(List<NewsClassModel> list) {
		String ids = "";
		for (NewsClassModel model : list) {
			ids += model.getId();
		}
		return ids;
	}

	@Test
	public void officialNewsByChannelAreReadAndCommented() throws Exception {
		addUser();
		addChannels();
		store.table("news").add(new JSONObject().put("id", "11").put("ClassID", "1").put("Title", "新昌新闻").put("Biref", "本地要闻")
				.put("NewsContent", "<p>新昌今天下雨。</p>").put("NewsImage", "").put("PublishTime", "2024-05-01 10:00:00")
				.put("Writer", "记者").put("Source", "新昌日报").put("LookNum", "0").put("CommentNum", "1"));
		store.table("news").add(new JSONObject().put("id", "12").put("ClassID", "2").put("Title", "国内新闻").put("Biref", "国内要闻")
				.put("CommentNum", "0"));
		store.table("news_comment").add(new JSONObject().put("id", "21").put("NewsID", "11").put("Pid", "0").put("Conmment", "沙发")
				.put("Type", "0").put("UserID", "7").put("CommentTime", "2024-05-01 10:05:00"));
		NewsTabActivity host = start(NewsTabActivity.class, new Intent());
		NewsListActivity list = startTab(host, "news");
		// Only the first channel's news shows at first. Channel buttons use the channel id as
		// their view id, so findViewById(2) is 国内.
		waitFor(() -> loadsDone(NewsListActivity.class) && texts(list).contains("新昌新闻"));
		assertTrue(texts(list).contains("国内"));
		assertFalse(texts(list).contains("国内新闻"));
		list.findViewById(2).performClick();
		waitFor(() -> texts(list).contains("国内新闻"));
		waitFor(() -> {
			// News loaded for channel 2 is also saved in the local news_info table under its class
			// id.
			Cursor cursor = new NewsInfoManager(app).getDataBase().rawQuery("select id from news_info where classid=?", new String[] { "2" });
			boolean cached = cursor.moveToFirst() && cursor.getString(0).equals("12");
			cursor.close();
			return cached;
		});

		list.findViewById(1).performClick();
		waitFor(() -> texts(list).contains("新昌新闻"));
		ListView rows = (ListView) list.findViewById(R.id.lv_news_ar_list);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		NewsDetailsActivity details = follow(list);
		ListView detailsList = (ListView) details.findViewById(R.id.lv_news_details);
		// Row 0 of the details list is the WebView with the title, HTML content and source. The
		// comments follow it, and the count text reads 1条评论.
		WebView web = (WebView) detailsList.getAdapter().getView(0, null, detailsList);
		waitFor(() -> texts(details).contains("沙发") && shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("新昌新闻") && html.contains("新昌今天下雨。") && html.contains("新昌日报"));
		assertTrue(texts(details).contains("1条评论"));

		login("7");
		((EditText) details.findViewById(R.id.et_msg)).setText("好消息");
		details.findViewById(R.id.tv_send_msg).performClick();
		// Posting a comment raises the count to 2, both in the text and in the stored CommentNum.
		// The list becomes the WebView plus two comments.
		waitFor(() -> texts(details).contains("2条评论"));
		waitFor(() -> ((ListView) details.findViewById(R.id.lv_news_details)).getAdapter().getCount() == 1 + 2);
		assertTrue(texts(details).contains("好消息"));
		assertEquals("2", store.find("news", "id", "11").getString("CommentNum"));
	}

	@Test
	public void channelsAreAddedRemovedAndMoved() throws Exception {
		addChannels();
		NewsManager manager = new NewsManager(app);
		// Channels 1 and 2 are chosen, so the other grid starts with 体育. Tapping it makes the
		// chosen order 1, 2, 3.
		manager.resetData(Arrays.asList(channel("1", "本地"), channel("2", "国内")));
		NewsChannelActivity channels = start(NewsChannelActivity.class, new Intent());
		ViewGroup select = (ViewGroup) channels.findViewById(R.id.gv_news_ch_select);
		GridView more = (GridView) channels.findViewById(R.id.gv_news_ch_more);
		waitFor(() -> select.getChildCount() == 2);
		assertEquals("体育", ((TextView) more.getChildAt(0)).getText().toString());

		more.performItemClick(more.getChildAt(0), 0, 0);
		assertEquals("123", ids(manager.updateNewsClass(null)));

		// Edit mode shows delete marks. Tapping the first chosen channel removes 1, leaving "23",
		// and 本地 moves to the front of the other grid.
		channels.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(View.VISIBLE, select.getChildAt(0).findViewById(R.id.iv_news_ch_delete).getVisibility());
		select.getChildAt(0).performClick();
		assertEquals("23", ids(manager.updateNewsClass(null)));
		assertEquals("本地", ((TextView) more.getAdapter().getView(0, null, more)).getText().toString());

		// The grid needs a layout before the drop point can be taken from a child's bounds.
		waitFor(() -> select.getWidth() > 0);
		// A long press on 2, then a lift over the centre of 3, swaps them: "32".
		select.getChildAt(0).performLongClick();
		View target = select.getChildAt(1);
		select.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				target.getLeft() + target.getWidth() / 2, target.getTop() + target.getHeight() / 2, 0));
		assertEquals("32", ids(manager.updateNewsClass(null)));
	}

	@Test
	public void theDragGridsTrialAdapterLabelsARecycledCellByItsPosition() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < 16; i++) {
			labels.add("格" + i);
		}
		// With 16 labels, a cell built for position 0 and passed back for position 5 must show 格5.
		DragGridViewAdapter adapter = new DragGridViewAdapter(app, labels);
		View cell = adapter.getView(0, null, null);
		assertEquals("格5", ((TextView) adapter.getView(5, cell, null)).getText().toString());
	}

	@Test
	public void theChosenChannelsFollowTheServersList() throws Exception {
		NewsManager manager = new NewsManager(app);
		List<NewsClassModel> server = Arrays.asList(channel("1", "本地"), channel("2", "国内"), channel("3", "体育"));
		// With nothing chosen, the server list 1, 2, 3 is returned, but the null read shows it was
		// not stored.
		assertEquals("123", ids(manager.updateNewsClass(server)));
		assertEquals("", ids(manager.updateNewsClass(null)));

		// Against the server list 1, 2, 3, the chosen 4, 2, 1 drops 4, keeps the order 2, 1, adds
		// no 3, and stores the result "21".
		manager.resetData(Arrays.asList(channel("4", "财经"), channel("2", "国内"), channel("1", "本地")));
		assertEquals("21", ids(manager.updateNewsClass(server)));
		assertEquals("21", ids(manager.updateNewsClass(null)));
	}
}
