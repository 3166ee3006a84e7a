/*
 * Robolectric tests of the friend-circle screens against the server's store. Each test seeds
 * tables through addRecords and addDynamic, with user 7 logged in. It then opens screens with the
 * AppTest helpers: startTab for activities inside tab hosts, follow for screens launched by a tap.
 * Each test checks both what the screens show and which rows the service wrote to the store.
 * waitFor guards every step that depends on a background load.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.huahan.utils.view.AtMostListView;
import com.huahan.utils.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.im.FriendArroundActivity;
import dorvatra.xinchang.im.FriendCircleActivity;
import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.im.FriendInfoActivity;
import dorvatra.xinchang.im.FriendSomeCircleActivity;
import dorvatra.xinchang.im.FriendTabActivity;
import dorvatra.xinchang.model.FriendsArroundModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/** The friends' circle: circles, dynamics, publishing, a dynamic's comments and likes, friend pages. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends AppTest {
	/**
	 * Robolectric's application, used for string resources, the cache directory and the latest
	 * popup window.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Me (7), 小李 (8) with a dynamic in the circle 摄影 and a comment on it. */
	private void addRecords() throws Exception {
		// User 7 is the one logged in at the end of addRecords; 小李's sex "0" is what the info tab
		// later shows as R.string.women.
		store.table("user").add(new JSONObject().put("user_id", "7").put("user_nick_name", "小王").put("sex", "1"));
		store.table("user").add(new JSONObject().put("user_id", "8").put("user_nick_name", "小李").put("sex", "0")
				.put("signature", "爱拍照").put("user_image", "/UploadFiles/8.png"));
		store.table("circle").add(new JSONObject().put("id", "1").put("circlename", "摄影").put("circleimg", "/UploadFiles/c1.png"));
		// The seeded dynamic 11 carries three comma-separated picture paths.
		addDynamic("11", "8", "今天天气不错", "/UploadFiles/a.png,/UploadFiles/a.png,/UploadFiles/a.png");
		store.table("dynamic_comment").add(new JSONObject().put("dynamic_id", "11").put("user_id", "8").put("p_user_id", "0")
				.put("Content", "沙发").put("Type", "0").put("PublishTime", "2024-05-01 10:05:00"));
		// The user id is stored locally, as the app reads it, while the nickname saved next
		// matches user 7's record.
		login("7");
		UserInfoUtils.saveUserParam(app, "user_nick_name", "小王");
	}

	/**
	 * Every dynamic goes to circle 1 with the same time; one test removes PublishTime from a
	 * record so the service fails on it.
	 */
	private void addDynamic(String id, String userID, String title, String photostr) throws Exception {
		store.table("dynamic").add(new JSONObject().put("ID", id).put("user_id", userID).put("circle_id", "1").put("title", title)
				.put("PublishTime", "2024-05-01 10:00:00").put("photostr", photostr));
	}

	private FriendCircleDetail detail() {
		Intent intent = new Intent(app, FriendCircleDetail.class).putExtra("id", "11").putExtra("type", "1").putExtra("is_left", true);
		FriendCircleDetail detail = start(FriendCircleDetail.class, intent);
		// Waits for both the dynamic's title and its seeded comment, so callers start from a fully
		// loaded detail.
		waitFor(() -> texts(detail).contains("今天天气不错") && texts(detail).contains("沙发"));
		return detail;
	}

	private static View row(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only laid-out child rows are searched, not the adapter, so a row scrolled out of
			// view is not found and the AssertionError names the missing text.
			TextView view = (TextView) list.getChildAt(i).findViewById(id);
			if (view != null && view.getText().toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void aCircleListsItsDynamicsToLikeAndDeleteOnesOwn() throws Exception {
		addRecords();
		// A dynamic of the logged-in user, so its row gets a usable delete button.
		addDynamic("12", "7", "我的第一条", "");
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		FriendTabActivity tab = startTab(main, "circle");
		FriendCircleActivity circles = startTab(tab, "circle");
		waitFor(() -> texts(circles).contains("摄影"));
		GridView grid = (GridView) circles.findViewById(R.id.gv_friends_circle);
		// Tapping the first cell of the circles grid starts the screen of that circle, 摄影.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		FriendSomeCircleActivity some = follow(circles);
		waitFor(() -> texts(some).contains("今天天气不错") && texts(some).contains("我的第一条"));
		assertTrue(texts(some).contains("摄影"));
		// The dynamics list is the first child of the base container, not a view with its own id.
		ListView list = (ListView) ((ViewGroup) some.findViewById(R.id.ll_base_container)).getChildAt(0);

		row(list, R.id.tv_circle_title, "今天天气不错").findViewById(R.id.tv_likes).performClick();
		// The row is looked up again inside the wait because the list may rebuild its rows when
		// the like count changes.
		waitFor(() -> "1".equals(((TextView) row(list, R.id.tv_circle_title, "今天天气不错").findViewById(R.id.tv_likes)).getText().toString()));
		assertEquals("7", store.find("praise", "dynamic_id", "11").getString("user_id"));
		// Another user's dynamic keeps its delete button INVISIBLE, not GONE, so the row layout
		// does not shift.
		assertEquals(View.INVISIBLE, row(list, R.id.tv_circle_title, "今天天气不错").findViewById(R.id.tv_delete).getVisibility());
		// The follow row is added before the author's page opens, so the page shows
		// R.string.attention_have on load.
		store.table("attention").add(new JSONObject().put("user_id", "7").put("friend_id", "8"));
		row(list, R.id.tv_circle_title, "今天天气不错").findViewById(R.id.riv_head_imag).performClick();
		FriendInfoTabActivity page = follow(some);
		TextView attention = (TextView) page.findViewById(R.id.tv_friend_attention);
		waitFor(() -> texts(page).contains("小李") && app.getString(R.string.attention_have).equals(attention.getText().toString()));
		page.findViewById(R.id.tv_friend_chat).performClick();
		// The chat button's intent carries the friend's nickname as the name extra.
		assertEquals("小李", shadowOf(page).getNextStartedActivity().getStringExtra("name"));

		row(list, R.id.tv_circle_title, "我的第一条").findViewById(R.id.tv_delete).performClick();
		// Deleting asks for confirmation; the dynamic is only removed after the dialog's sure
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		waitFor(() -> !texts(some).contains("我的第一条"));
		// The dynamic is also gone from the service's table, not only from the list.
		assertEquals(null, store.find("dynamic", "ID", "12"));
	}

	@Test
	public void aDynamicIsPublishedWithItsPicturesButNotEmpty() throws Exception {
		addRecords();
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		FriendTabActivity tab = startTab(main, "circle");
		// The top-right button opens the choice of circle before the publishing form.
		tab.findViewById(R.id.tv_base_top_more).performClick();
		SelectCircleTypeActivity select = follow(tab);
		waitFor(() -> texts(select).contains("摄影"));
		ListView circles = (ListView) select.findViewById(R.id.listview);
		circles.performItemClick(circles.getChildAt(0), 0, 0);
		CirclePublishActivity publish = follow(select);

		publish.findViewById(R.id.tv_old_type_publish).performClick();
		// An empty text is refused with a toast before any request, which the final table size
		// confirms.
		assertEquals(app.getString(R.string.title_empty), ShadowToast.getTextOfLatestToast());

		File picture = new File(app.getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40×30 PNG in the cache directory, so the screen can decode the picture it is
			// handed.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker's callback is called directly with the file's path, as a finished picture
		// selection would call it.
		publish.onImageSelectFinish(picture.getPath(), null);
		LinearLayout images = (LinearLayout) publish.findViewById(R.id.ll_add_image);
		// The images layout holds two children once the picked picture is shown.
		waitFor(() -> images.getChildCount() == 2);
		((EditText) publish.findViewById(R.id.et_write)).setText("新的一天");
		publish.findViewById(R.id.tv_old_type_publish).performClick();
		waitFor(publish::isFinishing);
		JSONObject dynamic = store.find("dynamic", "title", "新的一天");
		assertEquals("7", dynamic.getString("user_id"));
		assertEquals("1", dynamic.getString("circle_id"));
		// The stored photostr has three comma-separated entries, the same shape as the seeded
		// dynamic's.
		assertEquals(3, dynamic.getString("photostr").split(",").length);
		// The seeded dynamic 11 plus the new one; the refused empty publish wrote nothing.
		assertEquals(1 + 1, store.table("dynamic").size());
	}

	@Test
	public void aDynamicShowsItsCommentsAndTakesAReplyAndACollect() throws Exception {
		addRecords();
		// A second comment with an empty p_user_id, which must still show its author 小李 in the
		// name field.
		store.table("dynamic_comment").add(new JSONObject().put("dynamic_id", "11").put("user_id", "8").put("p_user_id", "")
				.put("Content", "板凳").put("Type", "0").put("PublishTime", "2024-05-01 10:06:00"));
		FriendCircleDetail detail = detail();
		ListView list = (ListView) detail.findViewById(R.id.lv_msg);
		assertTrue(texts(detail).contains("小李"));
		assertEquals("小李", ((TextView) row(list, R.id.tv_friend_content, "板凳").findViewById(R.id.tv_friend_name)).getText().toString());

		// Back in reply mode cancels the reply and keeps the screen.
		EditText input = (EditText) detail.findViewById(R.id.et_msg);
		row(list, R.id.tv_friend_name, "小李").findViewById(R.id.tv_friend_reply).performClick();
		// A full back key press, down then up, while in reply mode.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(detail.isFinishing());
		// Back only leaves reply mode: the screen stays and the input's hint is reset to empty.
		assertEquals("", input.getHint().toString());

		row(list, R.id.tv_friend_name, "小李").findViewById(R.id.tv_friend_reply).performClick();
		((EditText) detail.findViewById(R.id.et_msg)).setText("同意");
		detail.findViewById(R.id.tv_send_msg).performClick();
		// The new row names the replier and the replied user, taken from the nicknames of users 7
		// and 8.
		waitFor(() -> texts(detail).contains("小王 回复 小李"));
		JSONObject reply = store.find("dynamic_comment", "Content", "同意");
		assertEquals("7", reply.getString("user_id"));
		// p_user_id holds the replied user, and the reply is stored as a text comment of Type "0".
		assertEquals("8", reply.getString("p_user_id"));
		assertEquals("0", reply.getString("Type"));

		detail.findViewById(R.id.ll_base_top_more).performClick();
		// The top-right menu is a popup window, reached through the application's shadow.
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		menu.performItemClick(null, 0, 0);
		waitFor(() -> app.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		// A dynamic's collect row is stored with Type "14".
		assertEquals("14", store.find("collect", "LogoID", "11").getString("Type"));
	}

	@Test
	public void theCommentCountOpensTheCommentList() throws Exception {
		addRecords();
		// Two comments by user 7: a text one of Type "0" and a picture one of Type "1" whose
		// Content is a list of paths.
		for (String[] comment : new String[][] { { "地板", "0" }, { "/a.png,/a.png,/a.png", "1" } }) {
			store.table("dynamic_comment").add(new JSONObject().put("dynamic_id", "11").put("user_id", "7").put("p_user_id", "0")
					.put("Content", comment[0]).put("Type", comment[1]).put("PublishTime", "2024-05-01 10:06:00"));
		}
		FriendCircleDetail detail = detail();
		detail.findViewById(R.id.tv_reviews).performClick();
		CircleCommentList comments = follow(detail);
		waitFor(() -> texts(comments).contains("沙发"));
		ListAdapter rows = ((ListView) comments.findViewById(R.id.lv_msg)).getAdapter();
		// The last row, the picture comment, is built with the text row before it as convertView.
		// So the check covers a recycled view: a picture row must hide tv_user_content even when
		// reusing a text row.
		View picture = rows.getView(rows.getCount() - 1, rows.getView(rows.getCount() - 2, null, null), null);
		assertEquals(View.GONE, picture.findViewById(R.id.tv_user_content).getVisibility());
		int count = rows.getCount();
		((EditText) comments.findViewById(R.id.et_msg)).setText("好看");
		comments.findViewById(R.id.tv_send_msg).performClick();
		// Sending grows the adapter by one row without leaving the screen.
		waitFor(() -> rows.getCount() == count + 1);
		// The seeded 沙发 and the two comments above fill indexes 0 to 2, so the sent comment is at
		// index 3, stored as text.
		assertEquals("0", store.table("dynamic_comment").get(3).getString("Type"));
		comments.finish();
		// The detail is resumed after the comment list closes, and its own input must still send.
		new Instrumentation().callActivityOnResume(detail);
		((EditText) detail.findViewById(R.id.et_msg)).setText("再说一句");
		detail.findViewById(R.id.tv_send_msg).performClick();
		waitFor(() -> store.find("dynamic_comment", "Content", "再说一句") != null);
	}

	@Test
	public void aDynamicThatFailedToLoadTakesATapOnItsAuthorAndALike() throws Exception {
		addRecords();
		// The service fails on this dynamic's detail (its record has no time).
		store.find("dynamic", "ID", "11").remove("PublishTime");
		Intent intent = new Intent(app, FriendCircleDetail.class).putExtra("id", "11").putExtra("type", "1").putExtra("is_left", true);
		FriendCircleDetail detail = start(FriendCircleDetail.class, intent);
		waitFor(() -> app.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.riv_head_imag).performClick();
		// Tapping the author before the content has loaded only shows R.string.get_content_first
		// and starts nothing.
		assertEquals(app.getString(R.string.get_content_first), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// A like still goes through although the detail never loaded.
		detail.findViewById(R.id.tv_likes).performClick();
		waitFor(() -> app.getString(R.string.like_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", store.find("praise", "dynamic_id", "11").getString("user_id"));
	}

	@Test
	public void aLikeIsCountedOnce() throws Exception {
		addRecords();
		FriendCircleDetail detail = detail();
		TextView likes = (TextView) detail.findViewById(R.id.tv_likes);
		likes.performClick();
		waitFor(() -> app.getString(R.string.like_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", likes.getText().toString());
		// The grid of likers' heads gains one entry after the like.
		waitFor(() -> ((GridView) detail.findViewById(R.id.gv_review_head)).getCount() == 1);

		likes.performClick();
		// A second like is refused with R.string.like_re; the count text and the praise table both
		// stay at one.
		waitFor(() -> app.getString(R.string.like_re).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", likes.getText().toString());
		assertEquals(1, store.table("praise").size());
	}

	@Test
	public void aFriendsPageShowsDynamicsByPagesTheProfileAndFollows() throws Exception {
		addRecords();
		// Thirty more dynamics by user 8, besides the seeded dynamic 11, make 31, one more than
		// the first page of 30.
		for (int i = 0; i < 30; i++) {
			addDynamic(String.valueOf(100 + i), "8", "第" + i + "条", "");
		}
		Intent intent = new Intent(app, FriendInfoTabActivity.class).putExtra("id", "8").putExtra("name", "小李").putExtra("head", "/UploadFiles/8.png");
		FriendInfoTabActivity page = start(FriendInfoTabActivity.class, intent);
		assertTrue(texts(page).contains("小李"));
		CircleFriendAcitivity dynamics = startTab(page, "circle");
		AtMostListView list = (AtMostListView) dynamics.findViewById(R.id.lv_car_listview);
		waitFor(() -> list.getCount() == 30);
		// A touch that ends on the tab's scroll view loads the next page, which brings in the 31st
		// dynamic.
		page.findViewById(R.id.sv_circle_tab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> list.getCount() == 31);
		// A touch that the list takes over for scrolling opens nothing; a tap on the title opens the dynamic.
		View title = list.getChildAt(0).findViewById(R.id.tv_circle_title);
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A cancelled touch, as when the list takes the gesture over for scrolling, must start
		// nothing.
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertNull(shadowOf(dynamics).getNextStartedActivity());
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(FriendCircleDetail.class.getName(), shadowOf(dynamics).getNextStartedActivity().getComponent().getClassName());
		// Back on the dynamics, they are loaded again from the first page.
		new Instrumentation().callActivityOnResume(dynamics);
		waitFor(() -> list.getCount() != 31);
		assertEquals(30, list.getCount());

		FriendInfoActivity info = startTab(page, "info");
		waitFor(() -> texts(info).contains("爱拍照"));
		// 小李's sex "0" is shown as R.string.women.
		assertTrue(texts(info).contains(app.getString(R.string.women)));

		TextView attention = (TextView) page.findViewById(R.id.tv_friend_attention);
		attention.performClick();
		waitFor(() -> app.getString(R.string.attention_have).equals(attention.getText().toString()));
		// Following writes an attention row from user 7 to user 8.
		assertEquals("8", store.find("attention", "user_id", "7").getString("friend_id"));
	}

	@Test
	public void myDynamicsAndTheFollowedUsersAreInThePersonalCentre() throws Exception {
		addRecords();
		addDynamic("12", "7", "我的第一条", "");
		// The position is set both in ConstantParam's static fields and in the properties that
		// LocationClient reads. AppTest clears only the properties.
		ConstantParam.POSITION_LA = 30;
		ConstantParam.POSITION_LO = 120;
		System.setProperty(LocationClient.PROP_LATITUDE, "30");
		System.setProperty(LocationClient.PROP_LONGITUDE, "120");
		// 0.001° of latitude is about 111 m, since a degree is about 111 km; this gives the "111米"
		// checked below.
		store.find("user", "user_id", "8").put("la", "30.001").put("lo", "120").put("last_login_time", "2024-05-01 09:00:00");
		FriendInfoTabActivity page = start(FriendInfoTabActivity.class, new Intent(app, FriendInfoTabActivity.class).putExtra("id", "8"));
		page.findViewById(R.id.tv_friend_attention).performClick();
		// Following from the friend's page is what puts 小李 into the follows list.
		waitFor(() -> store.table("attention").size() == 1);

		MainTabActivity main = start(MainTabActivity.class, new Intent());
		CirclePersonalInfoActivity mine = startTab(main, "mine");
		// The entry is found by its text, not by position.
		entry(mine, R.string.user_entry_dynamic).performClick();
		CircleTabActivity circle = follow(mine);
		CircleFriendAcitivity dynamics = startTab(circle, "circle");
		waitFor(() -> texts(dynamics).contains("我的第一条"));
		// My dynamics list shows only the logged-in user's own dynamics, not 小李's.
		assertFalse(texts(dynamics).contains("今天天气不错"));

		entry(mine, R.string.user_entry_attention).performClick();
		GuanZhuListActivity follows = follow(mine);
		waitFor(() -> texts(follows).contains("小李"));
		// The row shows the distance and the month and day of last_login_time, 2024-05-01
		// 09:00:00.
		assertTrue(texts(follows).contains("111米 | 05月01日"));
		// 小李 has no shop_id, so no shop label shows.
		assertFalse(texts(follows).contains(app.getString(R.string.friend_shop)));
		ListView rows = (ListView) ((ViewGroup) follows.findViewById(R.id.ll_base_container)).getChildAt(0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Tapping the followed user opens that user's page with id 8.
		assertEquals("8", shadowOf(follows).getNextStartedActivity().getStringExtra("id"));
	}

	private View entry(CirclePersonalInfoActivity mine, int text) {
		LinearLayout entries = (LinearLayout) mine.findViewById(R.id.ll_user_entries);
		for (int i = 0; i < entries.getChildCount(); i++) {
			// Each child of the entries layout is cast to TextView, so a child of another kind
			// fails the search.
			if (app.getString(text).equals(((TextView) entries.getChildAt(i)).getText().toString())) {
				return entries.getChildAt(i);
			}
		}
		throw new AssertionError("no entry " + app.getString(text));
	}

	@Test
	public void theNearbyGridAndListAndTheFiltersChoices() throws Exception {
		addRecords();
		store.table("goal").add(new JSONObject().put("id", "1").put("goaltitle", "找工作"));
		store.table("goal").add(new JSONObject().put("id", "2").put("goaltitle", "交朋友"));
		// Both times use the pattern of the store's other date fields; before is two days earlier.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		// Three users at latitudes 30.001, 30.1 and 30.2 from the position 30: about 111 m, 11.1
		// km and 22.2 km. 小赵 last logged in two days ago.
		store.find("user", "user_id", "8").put("la", "30.001").put("lo", "120").put("goal_id", "2").put("last_login_time", now);
		store.table("user").add(new JSONObject().put("user_id", "9").put("user_nick_name", "小张").put("sex", "1").put("goal_id", "1")
				.put("la", "30.1").put("lo", "120").put("last_login_time", now).put("shop_id", "5"));
		store.table("user").add(new JSONObject().put("user_id", "10").put("user_nick_name", "小赵").put("sex", "0").put("goal_id", "2")
				.put("la", "30.2").put("lo", "120").put("last_login_time", before));
		ConstantParam.POSITION_LA = 30;
		ConstantParam.POSITION_LO = 120;
		System.setProperty(LocationClient.PROP_LATITUDE, "30");
		System.setProperty(LocationClient.PROP_LONGITUDE, "120");
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		FriendTabActivity tab = startTab(main, "circle");
		tab.findViewById(R.id.rb_friend_tab_arround).performClick();
		FriendArroundActivity nearby = startTab(tab, "arround");
		GridView grid = (GridView) nearby.findViewById(R.id.gv_friend_arround);
		// Both the adapter count and the laid-out children must reach 3 before cells are read.
		waitFor(() -> grid.getCount() == 3 && grid.getChildCount() == 3);
		// The grid lists users nearest first.
		assertEquals("小李,小张,小赵", names(grid));
		assertEquals("111米以内", ((RoundImageView) grid.getChildAt(0).findViewById(R.id.iv_friend_image)).getText());
		// 0.1° of latitude is about 11.1 km, shown rounded down as "11公里以内".
		assertEquals("11公里以内", ((RoundImageView) grid.getChildAt(1).findViewById(R.id.iv_friend_image)).getText());
		// The second cell is 小张, so the started page gets id 9.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("9", shadowOf(nearby).getNextStartedActivity().getStringExtra("id"));

		// Switching to the list hides the grid and fills the list view instead.
		nearby.findViewById(R.id.tv_friend_arround_model).performClick();
		ListView rows = (ListView) nearby.findViewById(R.id.lv_friend_arround);
		assertEquals(View.GONE, grid.getVisibility());
		waitFor(() -> rows.getChildCount() == 3);
		// 小李 has no shop_id, so the shop button is gone; 小张's shop_id 5 opens that shop.
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_round_friend_shop).getVisibility());
		rows.getChildAt(1).findViewById(R.id.tv_round_friend_shop).performClick();
		ShopInfoActivity shop = follow(nearby);
		assertEquals("5", shop.getIntent().getStringExtra("id"));
		// Switching back to the grid, so the filter's result is checked on the grid.
		nearby.findViewById(R.id.tv_friend_arround_model).performClick();

		tab.findViewById(R.id.tv_base_top_more).performClick();
		FindFilterActivity filter = follow(tab);
		waitFor(() -> texts(filter).contains("交朋友"));
		filter.findViewById(R.id.rb_girl).performClick();
		filter.findViewById(R.id.rb_oneday).performClick();
		ListView goals = (ListView) filter.findViewById(R.id.lv_pourpose);
		// The second goal row is 交朋友, goal id 2.
		goals.performItemClick(goals.getChildAt(1), 1, 1);
		filter.findViewById(R.id.tv_base_top_more).performClick();
		waitFor(() -> grid.getCount() == 1);
		// Only 小李 matches. 小张 has sex "1" and goal 1, and 小赵 last logged in two days ago, which
		// R.id.rb_oneday excludes.
		assertEquals("小李", names(grid));
	}

	private static String names(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			// Nicknames come from the grid's model items, decoded with DecodeUtils, and are joined
			// with commas.
			names.append(i == 0 ? "" : ",").append(DecodeUtils.decode(((FriendsArroundModel) grid.getItemAtPosition(i)).getNack_name()));
		}
		return names.toString();
	}
}
