/*
 * Robolectric tests of the countryside screens: the village lists, a village's tab host, people
 * and specialty lists and details, sharing and collecting, the chat room's polling, the specialty
 * publishing form and the user's own entries. addRecords seeds villages 1 and 2, and user 8's
 * person 5 and specialty 6 in village 1. village() is the intent that opens village 1. The menu,
 * share and pickPicture helpers work the popup windows through the application's shadow. waitFor
 * and loadsDone cover the screens' worker threads.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Countryside: villages, a village's tabs, people, specialties, the chat room, publishing, my entries. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest extends AppTest {
	/**
	 * Robolectric's application, used for string resources, the cache directory and the latest
	 * popup window.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void addRecords() throws Exception {
		store.table("user").add(new JSONObject().put("user_id", "8").put("user_nick_name", "老王"));
		// Village 1 is marked hot and village 2 recommended; their letters R and C decide the
		// order of the all list.
		store.table("country").add(new JSONObject().put("id", "1").put("countryname", "儒岙镇").put("letter", "R").put("hot", "1"));
		store.table("country").add(new JSONObject().put("id", "2").put("countryname", "澄潭镇").put("letter", "C").put("recommend", "1"));
		store.table("country_man").add(new JSONObject().put("ManID", "5").put("country_id", "1").put("user_id", "8")
				.put("Title", "张师傅").put("Introduction", "老茶农").put("AddTime", "2024-05-01").put("ImagePath", "/a.png,/a.png,/a.png"));
		store.table("country_special").add(new JSONObject().put("SpecialyID", "6").put("country_id", "1").put("user_id", "8")
				.put("Title", "大佛龙井").put("Introduction", "高山茶").put("AddTime", "2024-05-02").put("Contact", "张三")
				.put("ContactPhone", "13800000001").put("ImagePath", "/b.png,/b.png,/b.png"));
	}

	/**
	 * The extras that the village screen reads: its name and its id.
	 */
	private Intent village() {
		return new Intent().putExtra("countryname", "儒岙镇").putExtra("countryID", "1");
	}

	@Test
	public void theCountrysideShowsHotAndAllVillagesAndOpensOne() throws Exception {
		addRecords();
		CountryTabActivity host = start(CountryTabActivity.class, new Intent());
		ListView all = (ListView) host.findViewById(R.id.lv_country_all);
		waitFor(() -> all.getAdapter() != null);
		assertEquals(2, all.getAdapter().getCount());
		TextView first = (TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.tv_countryletter);
		// The first row carries the letter C, so 澄潭镇 comes before 儒岙镇.
		assertEquals("C", first.getText().toString());
		// Position 1 is 儒岙镇, so the started intent carries countryID 1.
		all.performItemClick(null, 1, 1);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals("1", opened.getStringExtra("countryID"));

		CountryHotActivity hot = startTab(host, "hot");
		waitFor(() -> texts(hot).contains("澄潭镇"));
		LinearLayout rows = (LinearLayout) hot.findViewById(R.id.ll_hot_country);
		((LinearLayout) rows.getChildAt(0)).getChildAt(0).performClick();
		CountryTipsActivity tips = follow(hot);
		assertTrue(texts(tips).contains("儒岙镇"));
	}

	@Test
	public void aVillageHoldsItsTabsAndThePublishButton() throws Exception {
		CountryTipsActivity tips = start(CountryTipsActivity.class, village());
		assertEquals(3, ((RadioGroup) tips.findViewById(R.id.rg_country_tips)).getChildCount());
		for (String tag : new String[] { "man", "special", "chat" }) {
			Intent tab = shadowOf(shadowOf(tips.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
			// Every tab's intent carries the village id 1 as its id extra.
			assertEquals("1", tab.getStringExtra("id"));
		}
		// The publish button runs with a logged-in user, and its intent carries the village id.
		login("7");
		tips.findViewById(R.id.tv_base_top_more).performClick();
		Intent publish = shadowOf(tips).getNextStartedActivity();
		assertEquals(UserPublishSpecailinfoActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("1", publish.getStringExtra("id"));
	}

	@Test
	public void thePeopleTakeALikeOnceAndADetailComment() throws Exception {
		// Thirty people of user 8, all with an earlier AddTime than 张师傅, who is the first row the
		// test taps.
		for (int i = 0; i < 30; i++) {
			store.table("country_man").add(new JSONObject().put("ManID", String.valueOf(100 + i)).put("country_id", "1")
					.put("user_id", "8").put("Title", "能人" + i).put("AddTime", "2024-04-01").put("ImagePath", ""));
		}
		addRecords();
		login("7");
		CountryTipsActivity tips = start(CountryTipsActivity.class, village());
		CountryManListActivity men = startTab(tips, "man");
		// loadsDone makes sure no loader thread of the list is still running, so a late answer
		// cannot replace the rows being checked.
		waitFor(() -> loadsDone(CountryManListActivity.class) && men.listView.getChildCount() > 0);
		TextView great = (TextView) men.listView.getChildAt(0).findViewById(R.id.tv_great_num);
		men.listView.getChildAt(0).findViewById(R.id.ll_prise).performClick();
		waitFor(() -> app.getString(R.string.like_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", great.getText().toString());
		men.listView.getChildAt(0).findViewById(R.id.ll_prise).performClick();
		waitFor(() -> app.getString(R.string.like_re).equals(ShadowToast.getTextOfLatestToast()));
		// The second like shows R.string.like_re and adds no country_great row.
		assertEquals(1, store.table("country_great").size());

		// Showing the last of 30 rows and reporting an idle scroll state loads the next page,
		// which adds the 31st person.
		men.listView.setSelection(29);
		waitFor(() -> men.listView.getLastVisiblePosition() == 29);
		men.onScrollStateChanged(men.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> men.listView.getAdapter().getCount() == 31);
		men.listView.performItemClick(men.listView.getChildAt(0), 0, 0);
		CountryManDetialActivity detail = follow(men);
		waitFor(() -> texts(detail).contains("张师傅"));
		((EditText) detail.findViewById(R.id.et_msg)).setText("真厉害");
		detail.findViewById(R.id.tv_send_msg).performClick();
		// The comment is confirmed by a toast, and the comment list then shows it.
		waitFor(() -> app.getString(R.string.comment_success).equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.tv_look_comment).performClick();
		CountryCommentListActivity comments = follow(detail);
		waitFor(() -> texts(comments).contains("真厉害"));

		// Back on the list, it is loaded again from its first page.
		new Instrumentation().callActivityOnResume(men);
		waitFor(() -> men.listView.getAdapter().getCount() != 31);
		// Resuming the list reloads only its first page of 30.
		assertEquals(30, men.listView.getAdapter().getCount());
	}

	@Test
	public void entriesWithoutPicturesAreSharedAndCollected() throws Exception {
		addRecords();
		// Entries without pictures must still share and collect.
		store.find("country_man", "ManID", "5").put("ImagePath", "");
		store.find("country_special", "SpecialyID", "6").put("ImagePath", "");
		login("7");
		CountryTipsActivity tips = start(CountryTipsActivity.class, village());
		CountryManListActivity men = startTab(tips, "man");
		waitFor(() -> loadsDone(CountryManListActivity.class) && men.listView.getChildCount() > 0);
		men.listView.getChildAt(0).findViewById(R.id.ll_turn).performClick();
		share();
		// Sharing from the row writes one share row keyed by the person's id.
		waitFor(() -> store.where("share", "keyID", "5").size() == 1);

		men.listView.performItemClick(men.listView.getChildAt(0), 0, 0);
		CountryManDetialActivity detail = follow(men);
		waitFor(() -> texts(detail).contains("张师傅"));
		// Without pictures the detail hides its image view.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_special_img).getVisibility());
		// The menu's item 1 shares and item 0 collects.
		menu(detail, 1);
		share();
		waitFor(() -> store.where("share", "keyID", "5").size() == 2);
		menu(detail, 0);
		waitFor(() -> app.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		// The collect row keeps the empty ImagePath.
		assertEquals("", store.find("collect", "LogoID", "5").getString("ImagePath"));

		CountrySpecialListActivity specials = startTab(tips, "special");
		waitFor(() -> specials.getListView().getChildCount() > 0);
		specials.getListView().getChildAt(0).findViewById(R.id.ll_turn).performClick();
		share();
		waitFor(() -> store.where("share", "keyID", "6").size() == 1);

		specials.getListView().performItemClick(specials.getListView().getChildAt(0), 0, 0);
		CountrySpecialDetailActivity special = follow(specials);
		waitFor(() -> texts(special).contains("大佛龙井"));
		menu(special, 1);
		share();
		waitFor(() -> store.where("share", "keyID", "6").size() == 2);
		menu(special, 0);
		waitFor(() -> store.find("collect", "LogoID", "6") != null);
		// A specialty's collect row is stored with Type "4".
		assertEquals("4", store.find("collect", "LogoID", "6").getString("Type"));
	}

	/** Picks an item of the top-right menu. */
	private void menu(Activity screen, int item) {
		screen.findViewById(R.id.ll_base_top_more).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		// The menu is a popup window found through the application's shadow; the item is clicked
		// by position with no view.
		menu.performItemClick(null, item, item);
	}

	/** Shares to the first place of the share menu. */
	private void share() {
		GridView places = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		// The first place of the share grid is used, whatever place it is.
		places.performItemClick(places, 0, 0);
	}

	@Test
	public void aSpecialtyOpensItsDetail() throws Exception {
		addRecords();
		CountryTipsActivity tips = start(CountryTipsActivity.class, village());
		CountrySpecialListActivity specials = startTab(tips, "special");
		waitFor(() -> specials.getListView().getChildCount() > 0);
		specials.getListView().performItemClick(specials.getListView().getChildAt(0), 0, 0);
		CountrySpecialDetailActivity detail = follow(specials);
		waitFor(() -> texts(detail).contains("大佛龙井"));
		// The contact line is built from R.string.country_special_contact with the contact name
		// and phone.
		assertTrue(texts(detail).contains(app.getString(R.string.country_special_contact, "张三", "13800000001")));
		detail.findViewById(R.id.tv_look_comment).performClick();
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals("6", comments.getStringExtra("id"));
		// The comment list is opened for specialty 6 with type "4".
		assertEquals("4", comments.getStringExtra("type"));
	}

	@Test
	public void theChatRoomPollBringsInALaterMessage() throws Exception {
		addRecords();
		store.add("country_msg", "id", new JSONObject().put("country_id", "1").put("user_id", "8").put("content", "大家好")
				.put("Type", "0").put("publishtime", "2024-05-01 09:00:00"));
		// The controller is kept so the test can pause, stop and destroy the chat screen later.
		ActivityController<CountryChatActivity> controller = Robolectric.buildActivity(CountryChatActivity.class,
				new Intent().putExtra("id", "1")).setup();
		CountryChatActivity chat = controller.get();
		ListView list = (ListView) chat.findViewById(R.id.lv_msg);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		store.add("country_msg", "id", new JSONObject().put("country_id", "1").put("user_id", "8").put("content", "今天赶集")
				.put("Type", "0").put("publishtime", "2024-05-01 10:00:00"));
		// Each 30 s of idle time lets the poll timer fire; the wait repeats it because the poll's
		// answer comes back from a worker thread.
		idleFor(30000);
		waitFor(() -> {
			idleFor(30000);
			return list.getAdapter().getCount() == 2;
		});
		assertTrue(texts(chat).contains("大家好"));
		assertTrue(texts(chat).contains("今天赶集"));

		login("7");
		((EditText) chat.findViewById(R.id.et_msg)).setText("我也去");
		chat.findViewById(R.id.tv_send_msg).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		String sent = store.find("country_msg", "content", "我也去").getString("id");
		// msg_id is private, so it is read by reflection and compared with the id the service gave
		// the sent message.
		Field marker = CountryChatActivity.class.getDeclaredField("msg_id");
		marker.setAccessible(true);
		waitFor(() -> {
			idleFor(30000);
			return sent.equals(marker.get(chat));
		});
		ListAdapter polled = list.getAdapter();
		waitFor(() -> {
			idleFor(30000);
			// After msg_id catches up, a later poll installs a new adapter that still holds 3
			// rows, so the sent message is not repeated.
			return list.getAdapter() != polled;
		});
		assertEquals(3, list.getAdapter().getCount());

		// Once the screen is left, it polls no more.
		waitFor(() -> loadsDone(CountryChatActivity.class));
		// Worker threads finish first, so no late answer changes the adapter after the screen is
		// destroyed.
		chat.finish();
		controller.pause().stop().destroy();
		ListAdapter left = list.getAdapter();
		idleFor(30000);
		// After the screen is destroyed, 30 s of idle time leaves the same adapter, so polling has
		// stopped.
		assertSame(left, list.getAdapter());
	}

	@Test
	public void publishingASpecialtyNeedsAValidPhone() throws Exception {
		login("7");
		// An existing specialty with the title about to be entered, owned by user 7, makes the
		// first valid submit fail with R.string.specail_have.
		store.table("country_special").add(new JSONObject().put("SpecialyID", "6").put("country_id", "1").put("user_id", "7")
				.put("Title", "新昌小京生").put("ImagePath", ""));
		UserPublishSpecailinfoActivity publish = start(UserPublishSpecailinfoActivity.class, new Intent().putExtra("id", "1"));
		publish.findViewById(R.id.ll_user_location).performClick();
		// The location picker's result carries the latitude and longitude as las and los.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("las", "29.5").putExtra("los", "120.9"));
		LinearLayout images = (LinearLayout) publish.findViewById(R.id.ll_user_specail_imag);
		pickPicture(publish, images, "s.png");
		((EditText) publish.findViewById(R.id.et_usr_name)).setText("新昌小京生");
		((EditText) publish.findViewById(R.id.et_user_man_intrud)).setText("花生");
		((EditText) publish.findViewById(R.id.et_usr_linkman)).setText("李四");
		((EditText) publish.findViewById(R.id.et_usr_phone)).setText("12345");
		publish.findViewById(R.id.tv_user_makesure).performClick();
		// A five-digit phone is refused with R.string.phone_invalid before any request.
		assertEquals(app.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());

		((EditText) publish.findViewById(R.id.et_usr_phone)).setText("13800000002");
		publish.findViewById(R.id.tv_user_makesure).performClick();
		waitFor(() -> app.getString(R.string.specail_have).equals(ShadowToast.getTextOfLatestToast()));

		// Renamed, and the picture deleted and another one picked.
		((EditText) publish.findViewById(R.id.et_usr_name)).setText("新昌花生");
		View picked = images.getChildAt(0);
		picked.performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping the picked picture opens a dialog; its negative button leads to a second dialog
		// whose positive button removes the picture.
		choose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choose);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> images.getChildAt(0) != picked);
		// The upload folder's files before the second picture, so the new picture's stored name
		// can be checked against them.
		List<String> before = Arrays.asList(new File(Server.start().fileDir, "UploadFiles").list());
		pickPicture(publish, images, "t.png");
		publish.findViewById(R.id.tv_user_makesure).performClick();
		waitFor(publish::isFinishing);
		JSONObject special = store.find("country_special", "Title", "新昌花生");
		assertEquals("7", special.getString("user_id"));
		assertEquals("1", special.getString("country_id"));
		assertEquals("29.5", special.getString("La"));
		String[] paths = special.getString("ImagePath").split(",");
		assertEquals(3, paths.length);
		// The first stored path must name a file that was not in the upload folder before, so the
		// replacement was uploaded anew.
		assertFalse(before.contains(paths[0].substring(paths[0].lastIndexOf('/') + 1)));
	}

	/** Picks a picture from the gallery for the form and waits until it shows. */
	private void pickPicture(UserPublishSpecailinfoActivity publish, LinearLayout images, String name) throws Exception {
		File picture = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Child 0 is the add button until the new picture is shown in front of it, which the final
		// wait detects.
		View add = images.getChildAt(0);
		add.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.huahan_tv_gallery).performClick();
		// The gallery's result is delivered as a file Uri to the activity that was started for a
		// result.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> images.getChildAt(0) != add);
	}

	@Test
	public void myEntriesListMyPeopleAndSpecialties() throws Exception {
		addRecords();
		// User 8 owns both the person and the specialty, so both of the user's lists show them.
		login("8");
		UserManListActivity men = start(UserManListActivity.class, new Intent());
		waitFor(() -> texts(men).contains("张师傅"));
		UserSpecailListActivity specials = start(UserSpecailListActivity.class, new Intent());
		waitFor(() -> texts(specials).contains("大佛龙井"));
		ListView list = (ListView) specials.findViewById(R.id.lv_country_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		CountrySpecialDetailActivity detail = follow(specials);
		waitFor(() -> ((GridView) detail.findViewById(R.id.gv_special_img)).getAdapter() != null);
		// The detail's picture grid holds one item for the seeded three-path ImagePath.
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_special_img)).getAdapter().getCount());
	}
}
