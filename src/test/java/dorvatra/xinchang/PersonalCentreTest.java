/*
 * Drives the personal-centre screens through Robolectric and checks what they show, start and
 * store against the test store and the message database. Each test builds its data first (a login,
 * rows in store tables, or system messages inserted through MessageManager), then opens an
 * activity, clicks views and waits on the main looper before it asserts. The static helpers build
 * push messages and letters, find entries by their visible text, and read the activity a click
 * started.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorvatra.xinchang.adapter.MyCollectDelAdapter;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.model.PushModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/** The personal centre: its entries, settings, collections and system messages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a push whose custom content is a one-element JSON array; its type picks where a tap
	 * leads, and its logid becomes the id extra of the opened screen (type "1", logid "3" opens
	 * HouseDetailActivity with id "3").
	 */
	private static PushModel push(String content, String type, String logid) {
		PushModel push = new PushModel();
		push.setContent(content);
		push.setCustom_content("[{\"type\":\"" + type + "\",\"logid\":\"" + logid + "\",\"id\":\"1\"}]");
		return push;
	}

	/**
	 * Finds an entry by comparing each child's text with the string resource, so every child of
	 * ll_user_entries must be a TextView; gives null when no entry has that text.
	 */
	private TextView entry(Activity mine, int name) {
		ViewGroup entries = (ViewGroup) mine.findViewById(R.id.ll_user_entries);
		for (int i = 0; i < entries.getChildCount(); i++) {
			if (((TextView) entries.getChildAt(i)).getText().toString().equals(app.getString(name))) {
				return (TextView) entries.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call reads the activity
	 * started by the most recent click, not an older one.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void thePersonalCentreOpensItsEntriesAndMarksUnreadMessages() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		main.findViewById(R.id.rb_main_bottom_mine).performClick();
		Activity mine = startTab(main, "mine");
		// Before login only the collections entry is refused: it shows the not-logged-in toast and
		// sends the user to LoginActivity, while messages and settings open directly.
		entry(mine, R.string.user_entry_collect).performClick();
		assertEquals(app.getString(R.string.unlogin_yet), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(mine));
		entry(mine, R.string.user_entry_msg).performClick();
		assertEquals(PersonalInfoListActivity.class.getName(), next(mine));
		entry(mine, R.string.user_entry_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(mine));
		// Drawable index 2 is the right-hand drawable, the unread mark; with no system messages it
		// is absent.
		assertNull(entry(mine, R.string.user_entry_msg).getCompoundDrawables()[2]);

		login("7");
		// The locally saved points (5) differ from the server's (6) so the assert below can tell
		// that reopening the tab fetched and saved the server value.
		UserInfoUtils.saveUserParam(app, "user_integral", "5");
		store.table("user").add(new JSONObject().put("user_id", "7").put("user_integral", "6"));
		MessageManager.getInstance(app).insertSystemMessage(push("房屋降价了", "1", "3"), "7");
		entry(mine, R.string.user_entry_collect).performClick();
		assertEquals(MycollectActivity.class.getName(), next(mine));
		// A fresh tab instance reads the unread count again, so the message inserted above now
		// puts the mark on the messages entry.
		Activity again = startTab(main, "mine");
		assertNotNull(entry(again, R.string.user_entry_msg).getCompoundDrawables()[2]);
		waitFor(() -> texts(again).contains("积分：6"));
		assertEquals("6", UserInfoUtils.getUserParam(app, "user_integral"));
	}

	@Test
	public void settingsChecksTheVersionAndOpensItsPages() throws Exception {
		// A server version of 9.9 is newer than the app's, so checking the version brings up the
		// update dialog titled with that version.
		store.table("version").add(new JSONObject().put("edition_num", "9.9").put("edit_name", "9.9")
				.put("address", "/UploadFiles/XinChang.apk").put("updatecontent", ""));
		SettingActivity setting = start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.tv_check).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.huahan_version_found, "9.9"), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.update_new_version), shadowOf(dialog).getMessage().toString());

		setting.findViewById(R.id.tv_about).performClick();
		AboutUsActivity about = follow(setting);
		WebView aboutView = (WebView) ((ViewGroup) about.findViewById(R.id.ll_base_container)).getChildAt(0);
		// The about page is loaded as inline HTML holding the about_us_content string, while the
		// protocol page below is loaded by URL.
		assertTrue(shadowOf(aboutView).getLastLoadDataWithBaseURL().data.contains(app.getString(R.string.about_us_content)));
		setting.findViewById(R.id.tv_protocol).performClick();
		AboutUsActivity protocol = follow(setting);
		WebView protocolView = (WebView) ((ViewGroup) protocol.findViewById(R.id.ll_base_container)).getChildAt(0);
		assertEquals("http://app.example/SoftwareUsingProtocol.htm", shadowOf(protocolView).getLastLoadedUrl());
		setting.findViewById(R.id.tv_no_disturb).performClick();
		assertEquals(SelectNotifyModelActivity.class.getName(), next(setting));
	}

	@Test
	public void noDisturbStoresTheChosenMode() {
		SelectNotifyModelActivity notify = start(SelectNotifyModelActivity.class, new Intent());
		TextView start = (TextView) notify.findViewById(R.id.tv_start);
		TextView close = (TextView) notify.findViewById(R.id.tv_close);
		// The open mode starts out ticked; choosing close moves the tick and turns the no-disturb
		// mode on.
		assertNotNull(start.getCompoundDrawables()[2]);
		close.performClick();
		assertTrue(UserInfoUtils.isNotifyModeActive(app));
		assertNull(start.getCompoundDrawables()[2]);
		assertNotNull(close.getCompoundDrawables()[2]);
	}

	/**
	 * The fixed CollectTime is what the list shows as "05-06"; LogoID and the ID key given to
	 * store.add identify the row.
	 */
	private void addCollect(String userID, String title, String type) throws Exception {
		store.add("collect", "ID", new JSONObject().put("LogoID", "3").put("Title", title).put("UserID", userID)
				.put("Type", type).put("CollectTime", "2014-05-06 10:00:00"));
	}

	@Test
	public void collectionsAreListedAndDeleted() throws Exception {
		login("7");
		addCollect("7", "学区房", "1");
		addCollect("7", "今天的动态", "14");
		addCollect("7", "老房子", "1");
		addCollect("8", "别人的收藏", "2");
		// Three rows belong to user 7 and one to user 8, so the list must hold 3 and leave out the
		// other user's row.
		MycollectActivity collect = start(MycollectActivity.class, new Intent());
		waitFor(() -> collect.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		ListView listView = (ListView) ((ViewGroup) collect.findViewById(R.id.ll_base_container)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, listView.getAdapter().getCount());
		String texts = texts(collect);
		// Rows appear newest first (老房子, 今天的动态, 学区房), and Type 14 is shown as 朋友圈 while Type 1 is
		// shown as 房屋.
		assertTrue(texts.indexOf("今天的动态\n朋友圈\n05-06") < texts.indexOf("学区房\n房屋"));
		assertFalse(texts.contains("别人的收藏"));

		// The first row is 老房子, so a successful delete removes it both from the list and from the
		// store.
		deleteFirstRow(listView);
		waitFor(() -> app.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, listView.getAdapter().getCount());
		assertNull(store.find("collect", "Title", "老房子"));

		// 服务器上已经没有了：删除失败，这一行留着
		store.remove("collect", "Title", "今天的动态");
		deleteFirstRow(listView);
		waitFor(() -> app.getString(R.string.delete_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, listView.getAdapter().getCount());

		// 编辑时直接删除
		collect.findViewById(R.id.ll_base_top_more).performClick();
		// The top button switches the list to MyCollectDelAdapter, whose rows delete without a
		// confirm dialog.
		assertTrue(listView.getAdapter() instanceof MyCollectDelAdapter);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is now 学区房; once it is gone and 今天的动态 was already removed from the store, user 7
		// has no collect rows left.
		listView.getChildAt(1).findViewById(R.id.tv_del).performClick();
		assertEquals(1, listView.getAdapter().getCount());
		waitFor(() -> app.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(store.where("collect", "UserID", "7").isEmpty());
	}

	/**
	 * Idling the looper first lets the list lay out its rows so getChildAt(0) is not null; the
	 * positive button confirms the delete dialog.
	 */
	private static void deleteFirstRow(ListView listView) {
		shadowOf(Looper.getMainLooper()).idle();
		listView.getChildAt(0).findViewById(R.id.btn_my_info_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void systemMessagesAreListedReadAndDeleted() {
		login("17");
		MessageManager manager = MessageManager.getInstance(app);
		manager.insertSystemMessage(push("房屋降价了", "1", "3"), "17");
		manager.insertSystemMessage(push("新闻更新了", "7", "4"), "17");
		manager.insertSystemMessage(push("别人的消息", "7", "5"), "8");
		// User 17 has two messages and user 8 one, so the list must show exactly 2.
		PersonalInfoListActivity info = start(PersonalInfoListActivity.class, new Intent());
		waitFor(() -> info.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		ListView listView = (ListView) info.findViewById(R.id.lv_personal_info);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, listView.getAdapter().getCount());
		String texts = texts(info);
		// Unread messages carry the info_new tag, and the newer message 新闻更新了 is listed first.
		assertTrue(texts.contains("新闻更新了\n" + app.getString(R.string.info_new)));
		assertTrue(texts.indexOf("新闻更新了") < texts.indexOf("房屋降价了"));

		// Row 1 is the older 房屋降价了: black while unread, gray once clicked, and the click lowers
		// the unread count from 2 to 1.
		TextView title = (TextView) listView.getChildAt(1).findViewById(R.id.tv_my_info_title);
		assertEquals(app.getResources().getColor(R.color.black), title.getCurrentTextColor());
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		title = (TextView) listView.getChildAt(1).findViewById(R.id.tv_my_info_title);
		assertEquals(app.getResources().getColor(R.color.sale_main_text_gray), title.getCurrentTextColor());
		assertEquals(1, manager.getNoReadSystemMessageCount("17"));
		Intent opened = shadowOf(info).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("id"));

		View row = listView.getChildAt(0);
		// A horizontal swipe from 90% to 10% of the list width on row 0 reveals that row's delete
		// button, which hides again once the row is deleted.
		swipe(listView, row, listView.getWidth() * 0.9f, listView.getWidth() * 0.1f);
		View delete = row.findViewById(R.id.btn_my_info_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitFor(() -> listView.getAdapter().getCount() == 1);
		assertEquals(View.GONE, delete.getVisibility());
		assertEquals("房屋降价了", manager.getSystemMessageList("17").get(0).getTitle());
		assertEquals(1, manager.getSystemMessageList("17").size());
	}

	/**
	 * Sends only a down and an up event 100 ms apart at the row's vertical middle, with no move
	 * events in between.
	 */
	private static void swipe(ListView listView, View row, float fromX, float toX) {
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void lettersAreKeptPerFriendNewestFirst() {
		MessageManager manager = MessageManager.getInstance(app);
		long first = manager.insert(letter("9", "你好"));
		long second = manager.insert(letter("9", "在吗"));
		manager.insert(letter("10", "别人"));
		// The third argument bounds the ids returned: with Integer.MAX_VALUE both letters to
		// friend 9 come back newest first, and with the second letter's id only the first letter
		// remains.
		List<MessageModel> list = manager.getMessageListByUser("7", "9", Integer.MAX_VALUE + "");
		assertEquals(2, list.size());
		assertEquals("在吗", list.get(0).getMessageContent());
		assertEquals(1, manager.getMessageListByUser("7", "9", second + "").size());

		// The server id is set by local id, and the read state is then found by that server id
		// "s1"; setting the server id also moves the send state from "1" to "2".
		manager.updateMessageServerIDAndState(first + "", "s1");
		manager.updateMessageReadState("s1", "1");
		manager.updateVoiceListeneState(first + "");
		MessageModel sent = manager.getMessageListByUser("7", "9", second + "").get(0);
		assertEquals("s1", sent.getMsgServerID());
		assertEquals("2", sent.getMessageSendState());
		assertEquals("1", sent.getReadState());
		assertTrue(sent.isListene());
	}

	/**
	 * Every letter is sent by user 7, so the friend id alone separates the conversations.
	 */
	private static MessageModel letter(String friendID, String content) {
		MessageModel model = new MessageModel();
		model.setUserID("7");
		model.setReceiverID(friendID);
		model.setMessageContent(content);
		model.setMessageMediaType("0");
		model.setMessageFrom("0");
		model.setMessageSendState("1");
		model.setReadState("0");
		return model;
	}
}
