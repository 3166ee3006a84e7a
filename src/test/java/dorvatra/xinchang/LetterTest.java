/*
 * Robolectric tests of private letters: the chat screen sending text, pictures and voice;
 * resending after a failure; letters and system messages arriving by push; and the conversation
 * list. Each test seeds the store's user table, logs in, and for a chat creates a MessageService
 * in-process, binds it and marks ChatActivity as the top task before starting it. Tests then drive
 * the views and poll with waitFor until the store's letter table, the local MessageManager rows
 * and the list rows all settle. MessageManager's static instance is cleared before every test, so
 * stored() always reads this test's database.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.MessageDataManage;
import dorvatra.xinchang.im.ChatActivity;
import dorvatra.xinchang.im.MessageHisActivity;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.service.MessageService;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.view.RecordButton;
import server.Push;

@RunWith(RobolectricTestRunner.class)
public class LetterTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** MessageManager keeps its database from the last test's application: each test starts with its own. */
	@Before
	public void newDatabase() throws Exception {
		// Clearing the static field leaves getInstance no earlier instance to return, so it builds
		// one on this test's application. The field is found by name, so renaming it breaks every
		// test here.
		Field manager = MessageManager.class.getDeclaredField("manager");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	/**
	 * Each id becomes a user row with nick name 用户 plus the id and an empty image. The failure
	 * tests leave out user 1, so the first send fails, and add it before resending.
	 */
	private void users(String... ids) throws Exception {
		for (String id : ids) {
			store.table("user").add(new JSONObject().put("user_id", id).put("user_nick_name", "用户" + id).put("user_image", ""));
		}
	}

	/** The chat as Android shows it: the message service bound, the chat the top activity. */
	private ChatActivity openChat(String id) {
		// The binder is registered with the shadow application, so the activity's bindService
		// connects to this service instance and not to one the framework would start.
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
				service.onBind(null));
		// The chat must be the top task before it starts. With the chat on top, a pushed letter
		// raises no notification, as letterPushedToOpenChatIsShownThereAndItsVoicePlays asserts.
		top(ChatActivity.class);
		final ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("id", id).putExtra("name", "用户" + id)
				.putExtra("head", ""));
		// The list has no adapter, and so no rows, until the history load has finished.
		waitFor(() -> list(chat).getAdapter() != null);
		return chat;
	}

	/**
	 * Replaces the ActivityManager's task list with a single task whose top activity is the given
	 * type. A second call overwrites the first; it never stacks.
	 */
	private void top(Class<? extends Activity> type) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, type);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static ListView list(Activity chat) {
		return (ListView) chat.findViewById(R.id.lv_msg);
	}

	/**
	 * Reads every letter between user 1 and the friend from the local database. User 1 is fixed
	 * because every test here logs in as 1. The third argument is Integer.MAX_VALUE as a string.
	 */
	private List<MessageModel> stored(String friendID) {
		return MessageManager.getInstance(app).getMessageListByUser("1", friendID, Integer.MAX_VALUE + "");
	}

	/**
	 * Counts, depth first over the whole tree, the views with this id whose own visibility is
	 * VISIBLE. A visible view inside a GONE parent still counts, so the result reflects each row's
	 * state, not what is on screen. For example, three rows each showing pb_send give 3.
	 */
	private static int shown(View view, int id) {
		int count = 0;
		if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
			count++;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += shown(((ViewGroup) view).getChildAt(i), id);
			}
		}
		return count;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Writes either a 40 by 30 PNG or an AMR header into the cache dir under the given name,
	 * overwriting any earlier file, and returns the file.
	 */
	private File file(String name, boolean picture) throws Exception {
		File file = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (picture) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				// The six bytes are the AMR file header, and nothing follows them.
				out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
			}
		}
		return file;
	}

	/**
	 * custom_content is a JSON array with info as its only element.
	 */
	private static String payload(String title, String content, JSONObject info) throws Exception {
		return new JSONObject().put("title", title).put("content", content).put("custom_content", new JSONArray().put(info))
				.toString();
	}

	@Test
	public void chatSendsTextPictureAndVoice() throws Exception {
		users("1", "101");
		login("1");
		final ChatActivity chat = openChat("101");
		((EditText) chat.findViewById(R.id.et_msg)).setText("你好[微笑]");
		chat.findViewById(R.id.tv_send_msg).performClick();

		// The gallery item starts an activity for a result; the test answers it with the PNG's
		// file Uri, as a gallery would.
		chat.showSelectPhotoDialog(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.huahan_tv_gallery).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file("p.png", true))));

		RecordButton record = (RecordButton) chat.findViewById(R.id.tv_say_voice);
		record.setSavePath(file("v.amr", false).getPath());
		// Holding the button through 3000 ms of idled time records a three second voice, which is
		// why its stored name ends in _3.amr below.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idleFor(3000);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		// The child count check makes sure the list has redrawn after the last of the three sends,
		// so the progress and failure counts reflect all three rows.
		waitFor(() -> store.table("letter").size() == 3 && shown(list(chat), R.id.pb_send) == 0
				&& list(chat).getChildCount() == 3);
		assertEquals(0, shown(list(chat), R.id.tv_send_faild));
		// Types 0, 1 and 2 are the text, picture and voice sent above. Picture and voice content
		// are the file names the server stored.
		assertEquals("你好[微笑]", store.find("letter", "type", "0").getString("content"));
		assertTrue(store.find("letter", "type", "1").getString("content").endsWith("_file.jpg"));
		assertTrue(store.find("letter", "type", "2").getString("content").endsWith("_3.amr"));
		// Send state "2" marks a local row as sent.
		for (MessageModel model : stored("101")) {
			assertEquals("2", model.getMessageSendState());
		}
		assertTrue(texts(chat).contains("用户101"));
	}

	@Test
	public void aSentLetterRedrawnBeforeTheChatHearsOfItIsNotSentAgain() throws Exception {
		users("1", "101");
		login("1");
		final ChatActivity chat = openChat("101");
		((EditText) chat.findViewById(R.id.et_msg)).setText("你好");
		chat.findViewById(R.id.tv_send_msg).performClick();
		// The upload's result is handled (the row is stored sent); the chat's broadcast is still queued.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Main-looper tasks run one at a time and stop as soon as the row is stored as sent, so
		// the chat's queued broadcast has not run yet. Calling idle() would run both. The loop
		// gives up after 30 s of wall time.
		long end = System.currentTimeMillis() + 30000;
		while (!"2".equals(stored("101").get(0).getMessageSendState()) && System.currentTimeMillis() < end) {
			if (!looper.isIdle()) {
				looper.runOneTask();
			}
		}
		// Redraws row 0 while the chat's list still holds the state from before the result. The
		// test asserts this draw starts no second upload.
		list(chat).getAdapter().getView(0, null, list(chat));
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waiting for the AsyncTask pool to have no active or queued work lets any send the redraw
		// started finish before the letters are counted.
		waitFor(() -> shown(list(chat), R.id.pb_send) == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		assertEquals(1, store.table("letter").size());
	}

	@Test
	public void failedSendIsShownFailedAndSentAgain() throws Exception {
		users("101");
		login("1");
		final ChatActivity chat = openChat("101");
		((EditText) chat.findViewById(R.id.et_msg)).setText("在吗");
		chat.findViewById(R.id.tv_send_msg).performClick();
		// With user 1 missing from the store, the send fails: the row shows its failed mark and no
		// letter is stored.
		waitFor(() -> shown(list(chat), R.id.tv_send_faild) == 1);
		assertEquals(0, store.table("letter").size());

		users("1");
		View row = list(chat).getChildAt(0);
		row.findViewById(R.id.tv_send_faild).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_resend).performClick();
		waitFor(() -> store.table("letter").size() == 1 && shown(list(chat), R.id.tv_send_faild) == 0
				&& shown(list(chat), R.id.pb_send) == 0);
		assertEquals("2", stored("101").get(0).getMessageSendState());
	}

	@Test
	public void aPictureRowSentAgainShowsNoProgressOnceReusedForASentPicture() throws Exception {
		users("101");
		login("1");
		// A picture already sent (state "2") goes first in the history, so the new picture that
		// fails to send becomes row 1.
		MessageModel sent = new MessageModel();
		sent.setUserID("1");
		sent.setReceiverID("101");
		sent.setReceiverName("用户101");
		sent.setReceiverImage("");
		sent.setMessageFrom("0");
		sent.setReadState("1");
		sent.setMessageContent(file("a.png", true).getPath());
		sent.setMessageMediaType("1");
		sent.setMessageSendState("2");
		sent.setMessageTime("2024-05-01 10:00:00");
		MessageManager.getInstance(app).insert(sent);
		final ChatActivity chat = openChat("101");
		chat.showSelectPhotoDialog(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.huahan_tv_gallery).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file("b.png", true))));
		waitFor(() -> shown(list(chat), R.id.tv_send_faild) == 1);

		users("1");
		View row = list(chat).getChildAt(1);
		row.findViewById(R.id.tv_send_faild).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_resend).performClick();
		// Resending shows progress on row 1's view. Handing that same view to getView for position
		// 0, the sent picture, must hide the bar, since a reused view keeps the visibility it last
		// had.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pb_send).getVisibility());
		View reused = list(chat).getAdapter().getView(0, row, list(chat));
		assertEquals(View.GONE, reused.findViewById(R.id.pb_send).getVisibility());
		// Ends once the resend has stored its letter and no row still shows progress.
		waitFor(() -> store.table("letter").size() == 1 && shown(list(chat), R.id.pb_send) == 0);
	}

	@Test
	public void aSendResultBeforeTheHistoryHasLoadedIsLeftToTheLoad() throws Exception {
		users("1", "101");
		login("1");
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
				service.onBind(null));
		MessageManager manager = MessageManager.getInstance(app);
		ChatActivity chat;
		// The history load waits for the message store while a result of an earlier send comes in.
		synchronized (manager) {
			// Holding the manager's monitor holds back any code that locks on it. The update
			// broadcast for user 1 is therefore delivered and the looper idled before the history
			// load can finish. The test passes if the load still gives the list its adapter
			// afterwards.
			chat = start(ChatActivity.class, new Intent().putExtra("id", "101").putExtra("name", "用户101").putExtra("head", ""));
			app.sendBroadcast(new Intent(ConstantParam.ACTION_UPDATE_MESSAGE).putExtra("id", "1"));
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> list(chat).getAdapter() != null);
	}

	@Test
	public void letterPushedToOpenChatIsShownThereAndItsVoicePlays() throws Exception {
		users("1", "101");
		login("1");
		// The token table maps a user to a push client id, as
		// pushStoresClientIDLettersAndSystemMessages shows; this row gives user 1 the id cid.
		store.table("token").add(new JSONObject().put("user_id", "1").put("token", "cid"));
		final ChatActivity chat = openChat("101");
		// Sends a voice letter through the server data API; the reply must name the new letter_id.
		assertTrue(MessageDataManage.sendLetter(file("f.amr", false).getPath(), "101", "1", "", "2", "4").contains("letter_id"));

		waitFor(() -> list(chat).getChildCount() == 1);
		// The chat is on top, so the letter appears only in the list. It is stored as received
		// (from "1"), already read ("1"), with "4", the last sendLetter argument, as its remark.
		assertTrue(notifications().isEmpty());
		MessageModel model = stored("101").get(0);
		assertEquals("1", model.getMessageFrom());
		assertEquals("4", model.getRemark());
		assertEquals("1", model.getReadState());
		// The voice is saved in VOICE_CACHE_DIR under the last path segment of the stored content.
		// Playing it needs that file.
		String[] parts = model.getMessageContent().split("/");
		final File voice = new File(ConstantParam.VOICE_CACHE_DIR + parts[parts.length - 1]);
		waitFor(() -> voice.isFile());

		// The shadow player reports a 4000 ms duration with no prepare delay for this file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		View row = list(chat).getChildAt(0);
		// The first tap hides the unread mark, runs the voice animation and stores the letter as
		// listened.
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_voice_read).getVisibility());
		row.findViewById(R.id.ll_voice).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.img_voice_read).getVisibility());
		assertTrue(((AnimationDrawable) row.findViewById(R.id.img_content).getBackground()).isRunning());
		assertTrue(stored("101").get(0).isListene());

		// A tap stops it, the next plays it again: the stopped player is let go. A file that cannot be
		// read then leaves no player, and the players refuse a call in a wrong state, as on a device.
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// From here on, every new player is collected in creation order and fails the test on a
		// call made in a wrong state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			players.add(shadow);
		});
		// Tap 1 stops the player started before the listener was set, tap 2 starts players[0], and
		// tap 3 stops it.
		row.findViewById(R.id.ll_voice).performClick();
		row.findViewById(R.id.ll_voice).performClick();
		row.findViewById(R.id.ll_voice).performClick();
		// Once the file is made to throw IOException, tap 4 creates players[1], whose data source
		// fails. END for both players means each was released.
		ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getPath()), new IOException("corrupt"));
		row.findViewById(R.id.ll_voice).performClick();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	@Test
	public void pushStoresClientIDLettersAndSystemMessages() throws Exception {
		users("1", "101");
		login("1");
		// A new client id is stored both in the token table for user 1 and as the user_getui_token
		// user parameter.
		Push.clientId("cid9");
		waitFor(() -> store.find("token", "user_id", "1") != null);
		assertEquals("cid9", store.find("token", "user_id", "1").getString("token"));
		assertEquals("cid9", UserInfoUtils.getUserParam(app, "user_getui_token"));

		// No running task (the platform answers an empty list): the letter is still told.
		Push.payload(payload("用户101", "在吗", new JSONObject().put("type", "100").put("id", "54").put("content", "在吗")
				.put("userid", "101").put("username", "用户101").put("userphoto", "")));
		// Notifications are cleared so that the next letter is counted from zero.
		waitFor(() -> notifications().size() == 1);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// With the main tab on top, not the chat, the letter is notified and stored unread ("0").
		// Its notification opens ChatActivity for user 101.
		top(MainTabActivity.class);
		Push.payload(payload("用户101", "晚上好", new JSONObject().put("type", "100").put("id", "55").put("content", "晚上好")
				.put("userid", "101").put("username", "用户101").put("userphoto", "")));
		waitFor(() -> notifications().size() == 1);
		assertEquals("0", stored("101").get(0).getReadState());
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101", open.getStringExtra("id"));

		// Type 7 is stored as a system message with logid 5 as its LogoID. Opening its
		// notification starts NewsDetailsActivity with id 5 and marks the message read.
		Push.payload(payload("新闻", "有新闻了", new JSONObject().put("type", "7").put("logid", "5").put("id", "9")));
		waitFor(() -> MessageManager.getInstance(app).getSystemMessageList("1").size() == 1);
		Notification system = notifications().get(0);
		assertEquals("新闻", system.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("有新闻了", system.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("5", MessageManager.getInstance(app).getSystemMessageList("1").get(0).getLogoID());
		system.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5", opened.getStringExtra("id"));
		waitFor(() -> MessageManager.getInstance(app).getNoReadSystemMessageCount("1") == 0);

		// Type 20 shows its content in a window of type TYPE_SYSTEM_ALERT, added through the
		// window manager; the last view added is taken as that dialog.
		Push.payload(payload("", "您的账号在别处登录", new JSONObject().put("type", "20")));
		final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		waitFor(() -> !windows.getViews().isEmpty());
		View dialog = windows.getViews().get(windows.getViews().size() - 1);
		assertEquals("您的账号在别处登录", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				((WindowManager.LayoutParams) dialog.getLayoutParams()).type);
	}

	@Test
	public void myLettersListConversationsWithUnreadCounts() throws Exception {
		login("1");
		MessageManager manager = MessageManager.getInstance(app);
		// Each row holds the friend, the from flag, the read state and the text. With 101 there
		// are two unread received letters; with 102 there is one read letter from "0", the flag
		// the sent picture in the earlier test also uses. All share one time.
		for (String[] row : new String[][] { { "101", "1", "0", "在吗" }, { "101", "1", "0", "回个话" },
				{ "102", "0", "1", "好的" } }) {
			MessageModel model = new MessageModel();
			model.setUserID("1");
			model.setReceiverID(row[0]);
			model.setReceiverName("用户" + row[0]);
			model.setReceiverImage("");
			model.setMessageFrom(row[1]);
			model.setReadState(row[2]);
			model.setMessageContent(row[3]);
			model.setMessageMediaType("0");
			model.setMessageSendState("2");
			model.setMessageTime("2024-05-01 10:00:00");
			manager.insert(model);
		}
		final MessageHisActivity letters = start(MessageHisActivity.class, new Intent());
		waitFor(() -> texts(letters).contains("好的"));
		String texts = texts(letters);
		// 102 is listed above 101. Only each conversation's last letter is shown, so 在吗 is absent,
		// and 101's row shows 回个话 followed by its unread count 2.
		assertTrue(texts.indexOf("用户102") < texts.indexOf("用户101"));
		assertTrue(texts, texts.contains("回个话\n2\n"));
		assertFalse(texts.contains("在吗"));

		ListView listView = firstList(letters.getWindow().getDecorView());
		// Position 1 is the conversation with 101. Opening it starts the chat for 101 and clears
		// that conversation's unread count to 0.
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		Intent chat = shadowOf(letters).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("101", chat.getStringExtra("id"));
		assertEquals("0", String.valueOf(manager.getChatList("1").get(1).getUnreadCount()));
	}

	/**
	 * Returns the first ListView in depth-first order, or null if the tree has none.
	 */
	private static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
