/*
 * Robolectric tests for the shop screens: class groups on the nearby tab, shop lists and search
 * with paging, the shop page and its sub-screens, error reports, claims with pictures, the owner's
 * voice advert and shop editing. Each test seeds shop, class and goods rows in the store, starts
 * an activity, and follows the intents it launches, waiting on asynchronous loads with waitFor or
 * loadsDone. At the end the test checks the rows the server wrote back and the latest toast. The
 * picture helpers skip the real picker and upload by passing ready NewsImageModel results to
 * processImageResult, so the claim and edit screens behave as they do after an upload.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.view.RecordButton;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.model.ShopModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shops: nearby classes, shop lists, the shop page and its screens, claims. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {
	/**
	 * Used to compare toasts with string resources and to save user parameters.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A pid of "0" makes a top-level class; any other pid names its parent's id, which the
	 * grouping test relies on.
	 */
	private void addClass(String id, String pid, String name, String type) throws Exception {
		store.table("shop_class").add(new JSONObject().put("id", id).put("pid", pid).put("classname", name)
				.put("classimg", "").put("outsidelink", "").put("type", type));
	}

	/**
	 * Fills every field that the shop screens read. The claim test relies on an empty owner
	 * marking a shop free to claim and a user id marking it as owned.
	 */
	private void addShop(String id, String name, String classID, String owner) throws Exception {
		store.table("shop").add(new JSONObject().put("shopid", id).put("shopname", name).put("shopaddress", "人民中路20号")
				.put("shopphone", "0575-86025555").put("avggrade", "4.5").put("distance", "500").put("photostr", new JSONArray())
				.put("classid", classID).put("areaid", "").put("tradeid", "").put("contact", "张先生")
				.put("shopbiref", "<p>春饼</p>").put("lo", "120.9").put("la", "29.5").put("shopvoice", "").put("user_id", owner));
	}

	/**
	 * Searches the view tree depth-first, checking a view before its children, and returns the
	 * first TextView whose text matches exactly; it returns null when nothing matches, so it can
	 * be used as a waitFor condition.
	 */
	private static TextView textView(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theNearbyTabGroupsClassesUnderTheirParentsAndListsTheShopsOfAClass() throws Exception {
		// Children are added before their parents and out of order, so the grouping must come from
		// pid and not from insertion order.
		addClass("22", "20", "火锅", "");
		addClass("20", "0", "美食", "4");
		addClass("23", "20", "小吃快餐", "");
		addClass("21", "0", "酒店", "4");
		addShop("15", "新昌小吃馆", "23", "");
		addShop("16", "火锅城", "22", "");
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		AllTypeActivity near = startTab(main, "near");
		LinearLayout classes = (LinearLayout) near.findViewById(R.id.ll_shop_class);
		waitFor(() -> classes.getChildCount() > 0);
		// the parents head their groups, each child in a row under its own parent
		assertEquals("美食", ((TextView) classes.getChildAt(0)).getText().toString());
		// Expected layout: the first parent heads the group, one row holds its two children, then
		// the second parent follows with no row because it has no children, giving three views in
		// all.
		ViewGroup row = (ViewGroup) classes.getChildAt(1);
		assertEquals("火锅", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("小吃快餐", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals("酒店", ((TextView) classes.getChildAt(2)).getText().toString());
		assertEquals(3, classes.getChildCount());

		// Clicking a child class opens the shop list for that class, and only shop 15 belongs to
		// class 23.
		textView(classes, "小吃快餐").performClick();
		ShopListActivity list = follow(near);
		ListView lv = (ListView) list.findViewById(R.id.lv_shop_list);
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals(1, lv.getCount());
		assertTrue(texts(list).contains("新昌小吃馆"));
		// the picker offers the parent's other classes
		waitFor(() -> textView(list.findViewById(R.id.gv_shop_class), "火锅") != null);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// A list item opens the shop page, passing the shop id as the "id" extra.
		assertEquals("15", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

		((GridView) list.findViewById(R.id.gv_shop_class)).performItemClick(null, 0, 0);
		waitFor(() -> texts(list).contains("火锅城"));
		assertFalse(texts(list).contains("新昌小吃馆"));
	}

	@Test
	public void theShopPageShowsItsGoodsAndOpensItsScreens() throws Exception {
		addShop("15", "新昌小吃馆", "23", "");
		// Goods 1 is recommended and goods 2 is not; the shop page shows only the recommended one,
		// while the all-goods list shows both.
		store.table("goods").add(new JSONObject().put("id", "1").put("shopid", "15").put("goodsname", "新昌春饼")
				.put("goodsinfo", "现做现卖").put("shopprice", "8").put("isrecommend", "1").put("photostr", new JSONArray()));
		store.table("goods").add(new JSONObject().put("id", "2").put("shopid", "15").put("goodsname", "炒榨面")
				.put("goodsinfo", "本地榨面").put("shopprice", "12").put("isrecommend", "0").put("photostr", new JSONArray()));
		Intent intent = new Intent().putExtra("id", "15");
		ShopInfoActivity info = start(ShopInfoActivity.class, intent);
		waitFor(() -> texts(info).contains("新昌小吃馆"));
		assertTrue(texts(info).contains("新昌春饼"));
		assertFalse(texts(info).contains("炒榨面"));

		info.findViewById(R.id.tv_shop_info_introduce).performClick();
		// The introduction screen receives the brief URL-encoded under "biref", and decoding it
		// gives back the stored HTML.
		assertEquals("<p>春饼</p>", java.net.URLDecoder.decode(shadowOf(info).getNextStartedActivity().getStringExtra("biref"), "UTF-8"));
		info.findViewById(R.id.tv_shop_info_message).performClick();
		Intent message = shadowOf(info).getNextStartedActivity();
		assertEquals(ShopCommonListActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("15", message.getStringExtra("id"));

		info.findViewById(R.id.tv_shop_info_all_goods).performClick();
		ShopAllGoodsListActivity goods = follow(info);
		ListView lv = (ListView) goods.findViewById(R.id.allgoods_listview);
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		assertEquals(2, lv.getCount());
		// Position 1 is goods 2, whose detail screen shows its name and description.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		ShopGoodDetailActivity detail = follow(goods);
		waitFor(() -> texts(detail).contains("炒榨面"));
		assertTrue(texts(detail).contains("本地榨面"));

		// the error report comes back from its screen and goes to the web service
		info.findViewById(R.id.tv_shop_info_error).performClick();
		ShopErrorInfoActivity error = follow(info);
		((EditText) error.findViewById(R.id.et_shop_error)).setText("电话错了");
		error.findViewById(R.id.tv_shop_error_check).performClick();
		// The error screen only returns the text as its result; receiveResult hands that result to
		// the shop page, which sends it, shows save_su and stores a shop_error row.
		assertEquals(Activity.RESULT_OK, shadowOf(error).getResultCode());
		shadowOf(info).receiveResult(new Intent(info, ShopErrorInfoActivity.class), Activity.RESULT_OK,
				shadowOf(error).getResultIntent());
		waitFor(() -> app.getString(R.string.save_su).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("电话错了", store.where("shop_error", "shopid", "15").get(0).getString("message"));
	}

	@Test
	public void aClaimNeedsEveryFieldAndIsTakenOncePerUserForAShopWithoutOwner() throws Exception {
		addShop("15", "新昌小吃馆", "23", "");
		addShop("16", "大佛寺宾馆", "24", "9");
		login("7");
		// The "name" extra fills the name field in advance.
		ShopClaimActivity claim = start(ShopClaimActivity.class, new Intent().putExtra("id", "15").putExtra("name", "新昌小吃馆"));
		assertEquals("新昌小吃馆", ((EditText) claim.findViewById(R.id.et_shop_cliam_name)).getText().toString());
		((EditText) claim.findViewById(R.id.et_shop_cliam_map)).setText("张三");
		// With the phone left empty, validation stops before any request: the toast is shown and
		// the claim table stays empty.
		claim.findViewById(R.id.tv_shop_cliam_check).performClick();
		assertEquals(app.getString(R.string.shop_claim_phone_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(store.table("shop_claim").isEmpty());

		((EditText) claim.findViewById(R.id.et_shop_cliam_phone)).setText("13000000002");
		((EditText) claim.findViewById(R.id.et_shop_cliam_biref)).setText("我是店主");
		picture(claim);
		claim.findViewById(R.id.tv_shop_cliam_check).performClick();
		waitFor(() -> claim.isFinishing());
		assertEquals(app.getString(R.string.cliam_success), ShadowToast.getTextOfLatestToast());
		JSONObject row = store.where("shop_claim", "shopid", "15").get(0);
		assertEquals("7", row.getString("user_id"));
		// Each picture is stored as its source, big and thumb paths, each URL-encoded and joined
		// by commas, so "/s.jpg" becomes "%2Fs.jpg".
		assertEquals("%2Fs.jpg,%2Fb.jpg,%2Ft.jpg", row.getString("imagepath"));

		// A second claim on shop 15 by the same user gets shop_cliam_have, and shop 16, which has
		// owner 9, gets cliam_already1.
		assertEquals(app.getString(R.string.shop_cliam_have), claimAgain("15"));
		assertEquals(app.getString(R.string.cliam_already1), claimAgain("16"));
	}

	/** As the upload of a picked picture answers. */
	private static void picture(ShopClaimActivity claim) {
		NewsImageModel image = new NewsImageModel();
		image.setSource_img_url("/s.jpg");
		image.setBig_img_url("/b.jpg");
		image.setThumb_img_url("/t.jpg");
		claim.processImageResult(Collections.singletonList(image), Collections.singletonList("/sdcard/a.jpg"));
	}

	private String claimAgain(String shopID) {
		// Builds its own complete claim screen and returns the toast left once the screen
		// finishes; in both refusal cases the screen still closes.
		ShopClaimActivity claim = Robolectric.buildActivity(ShopClaimActivity.class,
				new Intent().putExtra("id", shopID).putExtra("name", "店")).setup().get();
		((EditText) claim.findViewById(R.id.et_shop_cliam_map)).setText("张三");
		((EditText) claim.findViewById(R.id.et_shop_cliam_phone)).setText("13000000002");
		((EditText) claim.findViewById(R.id.et_shop_cliam_biref)).setText("我是店主");
		picture(claim);
		claim.findViewById(R.id.tv_shop_cliam_check).performClick();
		waitFor(() -> claim.isFinishing());
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void searchingShopsKeepsTheKeywordAndOpensTheShop() throws Exception {
		addShop("15", "新昌小吃馆", "23", "");
		addShop("16", "大佛寺宾馆", "24", "");
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		AllTypeActivity near = startTab(main, "near");
		ViewGroup more = (ViewGroup) near.findViewById(R.id.ll_base_top_more);
		// The search button is the last child of the top bar's "more" area.
		more.getChildAt(more.getChildCount() - 1).performClick();
		ShopSearchActivity search = follow(near);
		((EditText) search.findViewById(R.id.et_search)).setText("小吃");
		search.findViewById(R.id.tv_search).performClick();
		ListView lv = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals(1, lv.getCount());
		assertTrue(texts(search).contains("新昌小吃馆"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("15", shadowOf(search).getNextStartedActivity().getStringExtra("id"));

		// A new search screen opened later shows the earlier keyword again, so the last search is
		// kept between screens.
		ShopSearchActivity again = start(ShopSearchActivity.class, new Intent().putExtra("id", "0"));
		assertTrue(texts(again).contains("小吃"));
	}

	@Test
	public void myShopRecordsAndPlaysItsVoiceAdvertAndIsEdited() throws Exception {
		// The shop is owned by user 7, and its id is saved in user parameters so the personal
		// screen loads it.
		addShop("15", "新昌小吃馆", "23", "7");
		login("7");
		UserInfoUtils.saveUserParam(app, "shop_id", "15");
		PersonalShopHaveActivity mine = start(PersonalShopHaveActivity.class, new Intent());
		waitFor(() -> texts(mine).contains("新昌小吃馆"));
		assertTrue(texts(mine).contains(app.getString(R.string.shop_voice_record)));

		mine.findViewById(R.id.tv_my_shop_voice).performClick();
		ShopVoiceActivity voice = follow(mine);
		// The container becomes visible once the shop data has loaded, and only then is the record
		// button ready.
		waitFor(() -> voice.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		File record = File.createTempFile("rec", ".amr");
		Files.write(record.toPath(), new byte[] { 1, 2, 3 });
		// The record button's private listener is taken by reflection and called directly with a
		// temp file and a length of 12 seconds, which skips real recording; the stored path ends
		// in "_12.amr", so the length travels in the file name.
		Field listener = RecordButton.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((RecordButton.OnFinishedRecordListener) listener.get(voice.findViewById(R.id.tv_say_voice)))
				.onFinishedRecord(record.getPath(), 12);
		waitFor(() -> app.getString(R.string.update_shop_voice_success).equals(ShadowToast.getTextOfLatestToast()));
		String path = store.find("shop", "shopid", "15").getString("shopvoice");
		assertTrue(path.endsWith("_12.amr"));

		// played back from the shop's address, downloaded into the voice cache first; the shop id
		// comes back from the user's record when it is not kept on the phone
		UserInfoUtils.saveUserParam(app, "shop_id", "");
		store.table("user").add(new JSONObject().put("user_id", "7").put("shop_id", "15"));
		ShopVoiceActivity played = start(ShopVoiceActivity.class, new Intent());
		waitFor(() -> texts(played).contains("12'"));
		// The player reads the file from the voice cache under the last segment of the stored
		// path. Registering a 12000 ms MediaInfo lets the shadow player prepare that source, and
		// the running animation shows that playback started after the download.
		String cache = ConstantParam.VOICE_CACHE_DIR + path.substring(path.lastIndexOf('/') + 1);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache), new ShadowMediaPlayer.MediaInfo(12000, 0));
		played.findViewById(R.id.ll_friend_voice).performClick();
		ImageView content = (ImageView) played.findViewById(R.id.img_friend_content);
		waitFor(() -> content.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) content.getBackground()).isRunning());
		assertTrue(new File(cache).exists());

		mine.findViewById(R.id.tv_my_shop_voice_edit).performClick();
		// Only the target of the edit link is checked; the edit screen is then started directly
		// with type "1" and the stored voice path.
		Intent edit = shadowOf(mine).getNextStartedActivity();
		ShopMyShopVoiceActivity editVoice = start(ShopMyShopVoiceActivity.class,
				new Intent().putExtra("type", "1").putExtra("voice", path));
		assertTrue(texts(editVoice).contains("12'"));
		editVoice.findViewById(R.id.ll_friend_voice).performClick();
		waitFor(() -> ((AnimationDrawable) editVoice.findViewById(R.id.img_friend_content).getBackground()).isRunning());
		assertEquals(ShopMyShopVoiceActivity.class.getName(), edit.getComponent().getClassName());

		mine.findViewById(R.id.tv_my_shop_edit).performClick();
		ShopEditActivity form = follow(mine);
		EditText name = (EditText) form.findViewById(R.id.et_shop_edit_name);
		waitFor(() -> "新昌小吃馆".equals(name.getText().toString()));
		name.setText("新昌小吃总店");
		NewsImageModel image = new NewsImageModel();
		image.setSource_img_url("/s.jpg");
		image.setBig_img_url("/b.jpg");
		image.setThumb_img_url("/t.jpg");
		// One uploaded picture is handed to the edit form, so after saving, photostr holds its
		// thumb path.
		form.processImageResult(Collections.singletonList(image), Collections.singletonList("/sdcard/a.jpg"));
		form.findViewById(R.id.tv_shop_edit_save).performClick();
		waitFor(() -> form.isFinishing());
		JSONObject shop = store.find("shop", "shopid", "15");
		assertEquals("新昌小吃总店", shop.getString("shopname"));
		assertEquals("/t.jpg", shop.getJSONArray("photostr").getJSONObject(0).getString("thumb_img"));
	}

	@Test
	public void allGoodsPageOnAndAGoodsWithoutPhotosOpens() throws Exception {
		addShop("15", "新昌小吃馆", "23", "");
		// Thirty-one goods are more than one page holds, so the first load leaves a loading footer
		// on the list.
		for (int i = 1; i <= 31; i++) {
			store.table("goods").add(new JSONObject().put("id", i + "").put("shopid", "15").put("goodsname", "点心" + i)
					.put("goodsinfo", "现做").put("shopprice", "8").put("isrecommend", "0"));
		}
		ShopAllGoodsListActivity goods = start(ShopAllGoodsListActivity.class, new Intent().putExtra("shopid", "15"));
		ListView lv = (ListView) goods.findViewById(R.id.allgoods_listview);
		waitFor(() -> loadsDone(ShopAllGoodsListActivity.class) && lv.getAdapter() != null);
		assertEquals(1, lv.getFooterViewsCount());
		// Visible 31 of 31 with first item 0 puts the end of the list in view, and going idle then
		// asks for the next page; that page brings the last goods and removes the footer.
		goods.onScroll(lv, 0, 31, 31);
		goods.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> loadsDone(ShopAllGoodsListActivity.class) && lv.getFooterViewsCount() == 0);
		assertEquals(31, lv.getAdapter().getCount());

		// The goods rows have no photostr, so this shows that the detail screen opens for goods
		// without photos.
		lv.performItemClick(null, 30, 30);
		ShopGoodDetailActivity detail = follow(goods);
		waitFor(() -> texts(detail).contains("点心31"));
	}

	@Test
	public void aShopSearchPagesOnAndShowsAnAddressWithAPercentSign() throws Exception {
		for (int i = 1; i <= 31; i++) {
			// 100 + i is added as an int before the string is appended, so the ids run from "101"
			// to "131".
			addShop(100 + i + "", "小吃店" + i, "23", "");
		}
		for (JSONObject shop : store.table("shop")) {
			// Every shop gets an address that contains a percent sign, and the assertion below
			// expects it to appear unchanged in the list.
			shop.put("shopaddress", "人民中路20号（会员9折，满100减10%）");
		}
		ShopSearchActivity search = start(ShopSearchActivity.class, new Intent().putExtra("id", "0"));
		((EditText) search.findViewById(R.id.et_search)).setText("小吃");
		search.findViewById(R.id.tv_search).performClick();
		ListView lv = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor(() -> loadsDone(ShopSearchActivity.class) && lv.getChildCount() > 0);
		assertTrue(texts(search).contains("满100减10%"));
		// The first page holds 30 rows.
		assertEquals(30, lv.getCount());
		search.onScroll(lv, 0, 30, 30);
		search.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> loadsDone(ShopSearchActivity.class) && lv.getCount() > 30);
		// Collecting ids into a set shows that the second page added only the one remaining shop:
		// 31 distinct ids over 31 rows means no duplicates.
		Set<String> shops = new HashSet<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			shops.add(((ShopModel) lv.getItemAtPosition(i)).getId());
		}
		assertEquals(31, shops.size());
		assertEquals(31, lv.getCount());
	}

	@Test
	public void aClaimTakesFourPicturesDeletesAtFourAgainAndSendsThePicturesItHoldsAfterAFailedTry() throws Exception {
		// No row for shop 15 exists yet, so the first submit fails with cliam_fail and the screen
		// stays open.
		login("7");
		// the shop is not known yet, so the first try fails
		ShopClaimActivity claim = start(ShopClaimActivity.class, new Intent().putExtra("id", "15").putExtra("name", "新昌小吃馆"));
		((EditText) claim.findViewById(R.id.et_shop_cliam_map)).setText("张三");
		((EditText) claim.findViewById(R.id.et_shop_cliam_phone)).setText("13000000002");
		((EditText) claim.findViewById(R.id.et_shop_cliam_biref)).setText("我是店主");
		GridView grid = (GridView) claim.findViewById(R.id.gv_add_shop_img);
		for (String name : new String[] { "1", "2", "3" }) {
			picture(claim, name);
		}
		// With three pictures held, tapping position 0 shows the picker popup; cancelling it
		// leaves the pictures as they were.
		grid.performItemClick(null, 0, 0);
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		assertTrue(picker != null && picker.isShowing());
		picker.getContentView().findViewById(R.id.huahan_tv_cancel).performClick();

		// Trace: 1,2,3 plus 4; deleting position 3 removes 4; adding 5 gives 1,2,3,5; deleting
		// position 0 removes 1, leaving 2,3,5 for the failed try.
		picture(claim, "4");
		delete(grid, 3);
		picture(claim, "5");
		delete(grid, 0);
		claim.findViewById(R.id.tv_shop_cliam_check).performClick();
		waitFor(() -> app.getString(R.string.cliam_fail).equals(ShadowToast.getTextOfLatestToast()));

		addShop("15", "新昌小吃馆", "23", "");
		// After the shop row exists, one more picture gives 2,3,5,6, and the retry sends all four.
		picture(claim, "6");
		claim.findViewById(R.id.tv_shop_cliam_check).performClick();
		waitFor(() -> claim.isFinishing());
		// Pictures are joined by "|", and each picture's three sizes are joined by commas.
		assertEquals("%2F2.jpg,%2F2.jpg,%2F2.jpg|%2F3.jpg,%2F3.jpg,%2F3.jpg|%2F5.jpg,%2F5.jpg,%2F5.jpg|%2F6.jpg,%2F6.jpg,%2F6.jpg",
				store.where("shop_claim", "shopid", "15").get(0).getString("imagepath"));
	}

	/** As the upload of a picked picture answers, its three sizes at one path. */
	private static void picture(ShopClaimActivity claim, String name) {
		NewsImageModel image = new NewsImageModel();
		image.setSource_img_url("/" + name + ".jpg");
		image.setBig_img_url("/" + name + ".jpg");
		image.setThumb_img_url("/" + name + ".jpg");
		claim.processImageResult(Collections.singletonList(image), Collections.singletonList("/sdcard/" + name + ".jpg"));
	}

	/** Taps a picture in the grid, picks delete and confirms. */
	private static void delete(GridView grid, int position) {
		grid.performItemClick(null, position, position);
		// The first dialog's negative button is the delete choice. Idling the main looper lets the
		// confirm dialog show before its positive button is pressed, and the second idle applies
		// the removal before the next step.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void aVoiceThatCannotBeReadShowsThatPlayingFailed() throws Exception {
		addShop("15", "新昌小吃馆", "23", "7");
		// The file name carries a length of 9, so the screen shows "9'" before any playback.
		store.find("shop", "shopid", "15").put("shopvoice", "/upload/voice/bad_9.amr");
		login("7");
		UserInfoUtils.saveUserParam(app, "shop_id", "15");
		ShopVoiceActivity voice = start(ShopVoiceActivity.class, new Intent());
		waitFor(() -> texts(voice).contains("9'"));
		File cache = new File(ConstantParam.VOICE_CACHE_DIR + "bad_9.amr");
		cache.getParentFile().mkdirs();
		// The cache file is written in advance so no download is needed. The shadow player then
		// throws an IOException when this file is set as its source, and the click must end with
		// the play_failed toast.
		Files.write(cache.toPath(), new byte[] { 0 });
		ShadowMediaPlayer.addException(DataSource.toDataSource(cache.getPath()), new IOException("unreadable"));
		// a player used in a state it does not allow fails, as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		voice.findViewById(R.id.ll_friend_voice).performClick();
		assertEquals(app.getString(R.string.play_failed), ShadowToast.getTextOfLatestToast());
	}
}
