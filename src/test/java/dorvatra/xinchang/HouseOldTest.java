/*
 * Exercises the house, second-hand goods and used-car screens under Robolectric, against the store
 * inherited from AppTest. The static builders create rows using the store's own field names. Each
 * test seeds tables, starts or follows screens, then checks rendered texts, started intents,
 * toasts and the rows the screens wrote back. Row texts come from calling each adapter's getView
 * directly, so they do not depend on what the ListView has laid out. Tests that show area, class
 * or supply-type names must call addChoices first, and owner actions need login before the screen
 * starts. The last tests call the data managers directly and compare their response codes.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorvatra.xinchang.data.HouseDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.utils.DecodeUtils;
import server.Billing;
import server.Server;

/** Houses, second-hand goods and used cars: lists, details, publishing, my listings. */
@RunWith(RobolectricTestRunner.class)
public class HouseOldTest extends AppTest {
	/**
	 * Resolves string resources, so toasts are compared with the exact text the app shows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a one-entry photo array whose source, big and thumb images all point at the same
	 * path. The array can be extended with further entries, as the detail test does to get two
	 * photos.
	 */
	static JSONArray photos(String path) throws Exception {
		return new JSONArray().put(new JSONObject().put("source_img", path).put("big_img", path).put("thumb_img", path));
	}

	/**
	 * Seeds the choices the forms and filters read. Areas 1 and 2, supply types 1 (rent, unit 元/月)
	 * and 2 (sale, unit 万元), one house class, and goods classes 1 and 2. Dialog positions used
	 * later map onto these ids in this order.
	 */
	static void addChoices(server.Store store) throws Exception {
		store.table("area").add(new JSONObject().put("AreaID", "1").put("AreaName", "城区"));
		store.table("area").add(new JSONObject().put("AreaID", "2").put("AreaName", "七星街道"));
		store.table("supplytype").add(new JSONObject().put("supplytypeid", "1").put("supplytypename", "出租").put("priceunit", "元/月"));
		store.table("supplytype").add(new JSONObject().put("supplytypeid", "2").put("supplytypename", "出售").put("priceunit", "万元"));
		store.table("houseclass").add(new JSONObject().put("housetypeid", "1").put("housetypename", "住宅"));
		store.table("oldgoodsclass").add(new JSONObject().put("OldClassID", "1").put("ClassName", "手机数码").put("ClassImage", "/c1.png"));
		store.table("oldgoodsclass").add(new JSONObject().put("OldClassID", "2").put("ClassName", "自行车").put("ClassImage", "/c2.png"));
	}

	/**
	 * Builds a house row with state "1". Only id, title, supply type, area, price and owner vary.
	 * The photo path is derived from the id, so house "5" gets /UploadFiles/h5.jpg.
	 */
	static JSONObject house(String id, String title, String supply, String area, String price, String user) throws Exception {
		return new JSONObject().put("houseid", id).put("title", title).put("housedesc", "家电齐全").put("price", price)
				.put("housetypeid", "1").put("supplytypeid", supply).put("areaid", area).put("measurearea", "85")
				.put("floordesc", "5/7").put("houseaddress", "人民中路12号").put("contactperson", "王先生")
				.put("contacttel", "13800000001").put("userid", user).put("state", "1").put("addtime", "2015-03-02 10:00:00")
				.put("photos", photos("/UploadFiles/h" + id + ".jpg"));
	}

	/**
	 * Builds a goods row with fixed price 1800, area 1 and state "1". Its photos go under the key
	 * "photo", and its id field is "oldGoodsID".
	 */
	static JSONObject goods(String id, String title, String classID, String user) throws Exception {
		return new JSONObject().put("oldGoodsID", id).put("title", title).put("price", "1800").put("ClassID", classID)
				.put("AreaID", "1").put("goodsDesc", "用了一年").put("contact", "张先生").put("contactPhone", "13800000003")
				.put("userID", user).put("state", "1").put("addTime", "2015-03-06 15:20:00").put("photo", photos("/UploadFiles/g" + id + ".jpg"));
	}

	/**
	 * Builds a car row with price 5.8, area 2, isauto "1" and mileage 8.5. Its photos go under the
	 * key "ptotostr", as that name stands.
	 */
	static JSONObject car(String id, String title, String user) throws Exception {
		return new JSONObject().put("oldcarid", id).put("title", title).put("price", "5.8").put("areaid", "2")
				.put("buyyear", "2010").put("brandmodels", "大众朗逸1.6").put("mileage", "8.5").put("isauto", "1")
				.put("color", "白色").put("cardesc", "一手车").put("contact", "赵先生").put("contactphone", "13800000004")
				.put("userid", user).put("state", "1").put("addtime", "2015-03-07 11:00:00").put("ptotostr", photos("/UploadFiles/c" + id + ".jpg"));
	}

	/** The texts of every row of the list, built by its adapter. */
	private static String rows(Activity activity, int id) {
		return rows((AdapterView<?>) activity.findViewById(id));
	}

	/**
	 * Reads every adapter row, including a footer if the adapter has one. It returns an empty
	 * string while no adapter is set, so it can be polled safely before loading ends.
	 */
	private static String rows(AdapterView<?> listView) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
			// Passing null as the convert view inflates a fresh row each time, so recycled views
			// never leak text from another row.
			collectTexts(listView.getAdapter().getView(i, null, listView), texts);
		}
		return texts.toString();
	}

	private static void click(Activity activity, int listID, int position) {
		((AdapterView<?>) activity.findViewById(listID)).performItemClick(null, position, 0);
	}

	/**
	 * Waits until some activity has been started, then peeks at it without consuming it, so a
	 * later follow can still take it.
	 */
	private static Intent started(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).peekNextStartedActivity();
	}

	/**
	 * Depth-first walk that appends every TextView's text plus a newline. The newline lets callers
	 * match a whole entry, such as "我的车1\n", which "我的车10" does not match.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static boolean shows(Activity activity, String text) {
		return texts(activity).contains(text);
	}

	private static void waitShows(Activity activity, String text) {
		waitFor(() -> shows(activity, text));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks an uploaded picture through the gallery, as the photo window starts it. */
	private static void pickPicture(BasePublishActivity form) throws Exception {
		// The grid's add cell sits after the current pictures, so clicking position
		// imageList.size() opens the photo window.
		GridView grid = form.gridView;
		int count = form.imageList.size();
		grid.performItemClick(null, count, 0);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		window.getContentView().findViewById(R.id.huahan_tv_gallery).performClick();
		// A real 40×30 PNG is written into the server's file directory, giving the upload real
		// bytes to send. The nanoTime suffix keeps repeated picks in one test from overwriting
		// each other.
		File file = new File(Server.start().fileDir, "pick" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Consumes the gallery request and answers it with the file's URI, as a gallery app would.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Waits for the picture to be added, because an earlier submit would still fail with the
		// missing-picture toast.
		waitFor(() -> form.imageList.size() == count + 1);
	}

	/**
	 * Opens a selector and picks the item at index "which" in the alert dialog it shows. The index
	 * follows the order the choices were seeded in.
	 */
	private static void chooseItem(Activity activity, int id, int which) {
		activity.findViewById(id).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(which);
	}

	// ---- houses ----

	@Test
	public void houseListFiltersBySupplyTypeAreaPriceAndKeyword() throws Exception {
		addChoices(store);
		// Three houses: 1 rents in area 1 for 1500, 2 is for sale in area 2, and 3 rents in area 1
		// for 2600.
		store.table("house").add(house("1", "城区两室出租", "1", "1", "1500", "7"));
		store.table("house").add(house("2", "临街商铺出售", "2", "2", "120", "8"));
		store.table("house").add(house("3", "城区三室出租", "1", "1", "2600", "8"));
		HouseListActivity list = start(HouseListActivity.class, new Intent());
		waitFor(() -> rows(list, R.id.lv_filter_list).contains("城区两室出租"));
		assertTrue(rows(list, R.id.lv_filter_list).contains("临街商铺出售"));

		RadioGroup types = (RadioGroup) list.findViewById(R.id.rg_filter_type);
		// Child 1 of the supply-type group must be the rent type, so clicking it drops the
		// for-sale house 2.
		assertEquals("出租", ((RadioButton) types.getChildAt(1)).getText().toString());
		types.getChildAt(1).performClick();
		waitFor(() -> !rows(list, R.id.lv_filter_list).contains("临街商铺出售"));
		assertTrue(rows(list, R.id.lv_filter_list).contains("城区三室出租"));

		// Keyword and upper price combine with the rent filter. House 3 matches the keyword but
		// costs 2600, above 2000, so only house 1 remains.
		type(list, R.id.et_filter_key, "城区");
		type(list, R.id.et_filter_high, "2000");
		list.findViewById(R.id.tv_filter_search).performClick();
		waitFor(() -> !rows(list, R.id.lv_filter_list).contains("城区三室出租"));
		assertTrue(rows(list, R.id.lv_filter_list).contains("城区两室出租"));

		ListView listView = (ListView) list.findViewById(R.id.lv_filter_list);
		listView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened by houseid, passed as the "id" extra.
		assertEquals("1", detail.getStringExtra("id"));
	}

	@Test
	public void houseDetailShowsTheHouseItsPhotosAndCollects() throws Exception {
		addChoices(store);
		JSONObject house = house("5", "城区两室出租", "1", "1", "1500", "8");
		// The house gets two photo entries, so the pager indicator must read 1/2.
		house.put("photos", photos("/UploadFiles/a.jpg").put(photos("/UploadFiles/b.jpg").get(0)));
		store.table("house").add(house);
		login("7");
		HouseDetailActivity detail = start(HouseDetailActivity.class, new Intent().putExtra("id", "5"));
		waitShows(detail, "城区两室出租");
		String texts = texts(detail);
		// The price is shown with the unit of its supply type: rent gives "1500元/月".
		assertTrue(texts, texts.contains("价格：1500元/月"));
		assertTrue(texts, texts.contains("供求类型：出租") && texts.contains("户型：住宅") && texts.contains("13800000001"));
		assertTrue(texts, texts.contains("1/2"));

		detail.findViewById(R.id.tv_house_detail_call).performClick();
		assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getData().toString());

		detail.findViewById(R.id.ll_base_top_more).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		// Position 0 of the more menu collects the listing.
		menu.performItemClick(null, 0, 0);
		waitFor(() -> app.getString(R.string.collect_success).equals(toast()));
		JSONObject collect = store.find("collect", "LogoID", "5");
		// A house collect is stored with Type "1" under the logged-in user; goods and cars use
		// other types.
		assertEquals("1", collect.getString("Type"));
		assertEquals("7", collect.getString("UserID"));

		MycollectActivity mine = start(MycollectActivity.class, new Intent());
		waitFor(() -> texts(mine).contains("城区两室出租"));
		((ListView) ((ViewGroup) mine.findViewById(R.id.ll_base_container)).getChildAt(0)).performItemClick(null, 0, 0);
		Intent opened = shadowOf(mine).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5", opened.getStringExtra("id"));
	}

	/** Fills the house form, every field but the title. */
	private void fillHouse(PersonHouseEditActivity form) {
		// House class 0, supply position 1 and area position 1 resolve to class 1, supply type 2
		// (sale) and area 2 from addChoices.
		chooseItem(form, R.id.tv_house_class, 0);
		chooseItem(form, R.id.tv_house_supply, 1);
		chooseItem(form, R.id.tv_house_area, 1);
		type(form, R.id.et_house_address, "七星路8号");
		type(form, R.id.et_house_measure, "60");
		type(form, R.id.et_house_price, "120");
		type(form, R.id.et_house_floor, "1/3");
		type(form, R.id.et_house_contact, "李女士");
		type(form, R.id.et_house_tel, "13800000002");
		type(form, R.id.et_house_desc, "临街 旺铺");
	}

	@Test
	public void aHouseIsPublishedWithItsPictureAndNotWithAnEmptyField() throws Exception {
		addChoices(store);
		login("7");
		PersonHouseEditActivity form = start(PersonHouseEditActivity.class, new Intent());
		// The form appears only once its choices are loaded, and dialogs opened before that have
		// nothing to pick.
		waitFor(() -> form.findViewById(R.id.ll_base_container).isShown());
		fillHouse(form);
		form.findViewById(R.id.ll_base_top_more).performClick();
		// The title is checked before the picture, so the first toast is title_empty even though
		// no picture was picked either.
		assertEquals(app.getString(R.string.title_empty), toast());

		type(form, R.id.et_house_title, "七星街道商铺出售");
		form.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(app.getString(R.string.no_upload_user_image), toast());
		// Both rejected submits must leave the house table empty.
		assertTrue(store.table("house").isEmpty());

		pickPicture(form);
		form.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(form::isFinishing);
		assertEquals(app.getString(R.string.publish_su), toast());
		JSONObject house = store.table("house").get(0);
		assertEquals("七星街道商铺出售", house.getString("title"));
		assertEquals("临街 旺铺", house.getString("housedesc"));
		assertEquals("2", house.getString("supplytypeid"));
		assertEquals("2", house.getString("areaid"));
		assertEquals("7", house.getString("userid"));
		String photo = house.getJSONArray("photos").getJSONObject(0).getString("thumb_img");
		// The stored thumb path must name a file the server actually saved, relative to its file
		// directory.
		assertTrue(new File(Server.start().fileDir, photo).isFile());
	}

	@Test
	public void myHousesOpenTheOwnersDetailToEditAndDelete() throws Exception {
		addChoices(store);
		// House 1 belongs to user 7 and house 2 to user 8. Only the first may appear in user 7's
		// list.
		store.table("house").add(house("1", "我的两室出租", "1", "1", "1500", "7"));
		store.table("house").add(house("2", "别人的商铺", "2", "2", "120", "8"));
		login("7");
		PersonalHouseListActivity mine = start(PersonalHouseListActivity.class, new Intent());
		waitFor(() -> rows(mine, R.id.lv_car_listview).contains("我的两室出租"));
		assertFalse(rows(mine, R.id.lv_car_listview).contains("别人的商铺"));
		((ListView) mine.findViewById(R.id.lv_car_listview)).performItemClick(null, 0, 0);
		HouseDetailActivity detail = follow(mine);
		waitShows(detail, app.getString(R.string.amendment));
		// Opened from the owner's list, the detail shows the amendment action and hides the
		// contact bar.
		assertFalse(detail.findViewById(R.id.ll_bottom).isShown());

		detail.findViewById(R.id.tv_main_base_tab2).performClick();
		PersonHouseEditActivity form = follow(detail);
		// The edit form loads the house's current values before the title is changed.
		waitShows(form, "人民中路12号");
		assertEquals("我的两室出租", ((TextView) form.findViewById(R.id.et_house_title)).getText().toString());
		type(form, R.id.et_house_title, "我的两室出租（可议价）");
		form.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(form::isFinishing);
		assertEquals(app.getString(R.string.edit_su), toast());
		assertEquals("我的两室出租（可议价）", store.find("house", "houseid", "1").getString("title"));
		// Saving without touching the pictures keeps the single existing photo.
		assertEquals(1, store.find("house", "houseid", "1").getJSONArray("photos").length());

		detail.findViewById(R.id.tv_main_base_tab3).performClick();
		// Delete asks for confirmation first. Only the dialog's sure button sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		waitFor(detail::isFinishing);
		assertEquals(app.getString(R.string.delete_success), toast());
		// A successful delete removes the row and finishes the detail.
		assertNull(store.find("house", "houseid", "1"));
	}

	@Test
	public void thePersonalCentreOpensMyHousesGoodsAndCars() {
		login("7");
		CirclePersonalInfoActivity centre = start(CirclePersonalInfoActivity.class, new Intent());
		String[] entries = { "我的房屋", "我的二手物品", "我的二手车" };
		Class<?>[] screens = { PersonalHouseListActivity.class, PersonalOldGoodsListActivity.class, PersonalOldCarListActivity.class };
		ViewGroup layout = (ViewGroup) centre.findViewById(R.id.ll_user_entries);
		// Each entry is found by its visible text, so the order of the children does not matter.
		// Every child of ll_user_entries is cast to TextView, so all must be TextViews.
		for (int i = 0; i < entries.length; i++) {
			for (int j = 0; j < layout.getChildCount(); j++) {
				if (((TextView) layout.getChildAt(j)).getText().toString().equals(entries[i])) {
					layout.getChildAt(j).performClick();
				}
			}
			// getNextStartedActivity consumes each intent, so every loop step checks only the
			// screen that its own click started.
			assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// ---- second-hand goods and used cars ----

	@Test
	public void theSecondHandHubShowsGoodsClassesAndUsedCarsAndSearchesAndPublishesByTab() throws Exception {
		addChoices(store);
		store.table("oldcar").add(car("31", "2010年大众朗逸", "8"));
		OldTypeActivity hub = start(OldTypeActivity.class, new Intent());
		OldGoodsTypeActivity goods = startTab(hub, "goods");
		waitFor(() -> rows(goods, R.id.gv_item_type).contains("自行车"));
		// Grid position 1 is goods class 2, the bicycles class.
		click(goods, R.id.gv_item_type, 1);
		Intent list = shadowOf(goods).getNextStartedActivity();
		assertEquals(OldGoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("Class"));
		// The class name travels encoded in the "GoodsName" extra, and DecodeUtils.decode turns it
		// back into the text.
		assertEquals("自行车", DecodeUtils.decode(list.getStringExtra("GoodsName")));

		OldCarTypeActivity cars = startTab(hub, "car");
		waitFor(() -> rows(cars, R.id.lv_filter_list).contains("2010年大众朗逸"));
		// A car row shows buy year, gearbox (isauto "1" shown as automatic) and mileage in 万公里,
		// separated by " | ".
		assertTrue(rows(cars, R.id.lv_filter_list).contains("2010年 | 自动挡 | 8.5万公里"));
		cars.findViewById(R.id.tv_filter_area).performClick();
		ListView areas = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window);
		// Popup position 1 is area 1. The seeded car is in area 2, so it drops out, and the area
		// label changes to the chosen name.
		areas.performItemClick(null, 1, 0);
		waitFor(() -> !rows(cars, R.id.lv_filter_list).contains("2010年大众朗逸"));
		assertEquals("城区", ((TextView) cars.findViewById(R.id.tv_filter_area)).getText().toString());

		hub.findViewById(R.id.tv_top_search).performClick();
		assertEquals(OldGoodsSearchActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		// The search button follows the selected tab: goods search by default, car search after
		// rb_oldcar is checked.
		hub.findViewById(R.id.rb_oldcar).performClick();
		hub.findViewById(R.id.tv_top_search).performClick();
		assertEquals(OldCarSearchActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		hub.findViewById(R.id.tv_old_type_publish).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		menu.performItemClick(null, 0, 0);
		// While logged out, the publish menu routes to login instead of a form.
		assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		login("7");
		hub.findViewById(R.id.tv_old_type_publish).performClick();
		menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		// Position 1 of the publish menu opens the goods form.
		menu.performItemClick(null, 1, 0);
		assertEquals(OldGoodsPublishActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGoodsOfAClassComeInPagesOf30() throws Exception {
		addChoices(store);
		// 31 bicycles in class 2 plus one phone in class 1. Only the 31 belong to the opened
		// class.
		for (int i = 1; i <= 31; i++) {
			store.table("oldgoods").add(goods(String.valueOf(i), "二手自行车" + i, "2", "8"));
		}
		store.table("oldgoods").add(goods("40", "旧手机", "1", "8"));
		OldGoodsListActivity list = start(OldGoodsListActivity.class,
				new Intent().putExtra("Class", "2").putExtra("GoodsName", "自行车"));
		ListView listView = (ListView) list.findViewById(R.id.lv_filter_list);
		waitFor(() -> listView.getAdapter() != null);
		assertTrue(texts(list).contains("自行车"));
		assertEquals(1, listView.getFooterViewsCount());
		// The first page holds 30 rows, and the loading footer makes the adapter count 31.
		assertEquals(30 + 1, listView.getAdapter().getCount());
		// Rows come newest first, so item 31 heads the list.
		assertTrue(rows(listView).startsWith("二手自行车31"));
		assertFalse(rows(listView).contains("旧手机"));
		// The scroll callbacks are called directly: first visible 0, 31 visible of 31 total, then
		// idle. This marks the end of the list and requests page 2.
		list.onScroll(listView, 0, 31, 31);
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 holds only item 1, fewer than 30 rows. That ends paging and removes the footer,
		// leaving 31 real rows.
		waitFor(() -> listView.getFooterViewsCount() == 0);
		assertEquals(31, listView.getAdapter().getCount());
		assertTrue(rows(listView).contains("二手自行车1\n"));
		// Position 30 is now item 1, not a footer.
		click(list, R.id.lv_filter_list, 30);
		assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aGoodsSearchKeepsItsKeywordInTheHistory() throws Exception {
		addChoices(store);
		store.table("oldgoods").add(goods("1", "二手自行车", "2", "8"));
		store.table("oldgoods").add(goods("2", "旧手机", "1", "8"));
		OldGoodsSearchActivity search = start(OldGoodsSearchActivity.class, new Intent());
		type(search, R.id.et_search, "自行车");
		search.findViewById(R.id.tv_search).performClick();
		// Only titles containing the keyword come back, so the phone is excluded.
		waitFor(() -> rows(search, R.id.lv_search_list).contains("二手自行车"));
		assertFalse(rows(search, R.id.lv_search_list).contains("旧手机"));

		OldGoodsSearchActivity again = start(OldGoodsSearchActivity.class, new Intent());
		// A fresh search screen lists the saved keyword as its only history row, with the
		// clean-history control shown.
		assertEquals(1, ((ListView) again.findViewById(R.id.lv_search_list)).getAdapter().getCount());
		assertTrue(rows(again, R.id.lv_search_list).startsWith("自行车\n"));
		assertTrue(again.findViewById(R.id.ll_clean).isShown());
		// Clicking the history row runs that search. The same list then holds results, so a second
		// click at 0 opens goods 1.
		click(again, R.id.lv_search_list, 0);
		waitFor(() -> rows(again, R.id.lv_search_list).contains("二手自行车"));
		click(again, R.id.lv_search_list, 0);
		assertEquals("1", shadowOf(again).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aNewGoodsSearchStartsAtItsFirstPage() throws Exception {
		for (int i = 1; i <= 31; i++) {
			store.table("oldgoods").add(goods(String.valueOf(i), "二手自行车" + i, "2", "8"));
		}
		OldGoodsSearchActivity search = start(OldGoodsSearchActivity.class, new Intent());
		ListView listView = (ListView) search.findViewById(R.id.lv_search_list);
		type(search, R.id.et_search, "自行车");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> listView.getAdapter().getCount() == 30);
		// Scrolling to the end of the first 30 results loads the 31st on page 2.
		search.onScroll(listView, 0, 30, 30);
		search.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> listView.getAdapter().getCount() == 31);

		// Searching again must reset to page 1. It shows 30 rows starting at item 31 rather than
		// appending or keeping page 2.
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> listView.getAdapter().getCount() > 0 && loadsDone(OldGoodsSearchActivity.class));
		assertEquals(30, listView.getAdapter().getCount());
		assertTrue(rows(listView).startsWith("二手自行车31\n"));
	}

	@Test
	public void aCarSearchFindsTheCarsByKeyword() throws Exception {
		store.table("oldcar").add(car("31", "2010年大众朗逸", "8"));
		// The second car's brand is changed too, so neither its title nor its brand matches the
		// keyword.
		store.table("oldcar").add(car("32", "2012年本田飞度", "8").put("brandmodels", "本田飞度1.5"));
		OldCarSearchActivity search = start(OldCarSearchActivity.class, new Intent());
		type(search, R.id.et_search, "朗逸");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> rows(search, R.id.lv_search_list).contains("2010年大众朗逸"));
		assertFalse(rows(search, R.id.lv_search_list).contains("飞度"));
		click(search, R.id.lv_search_list, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(OldCarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("31", detail.getStringExtra("id"));
	}

	@Test
	public void goodsAndCarDetailsShowTheirPhotosAndAreCollected() throws Exception {
		addChoices(store);
		store.table("oldgoods").add(goods("21", "九成新笔记本电脑", "1", "8"));
		store.table("oldcar").add(car("31", "2010年大众朗逸", "8"));
		login("7");
		OldGoodsDetailActivity goods = start(OldGoodsDetailActivity.class, new Intent().putExtra("id", "21"));
		waitShows(goods, "九成新笔记本电脑");
		String texts = texts(goods);
		// Goods 21 is in area 1, whose name comes from addChoices. Its price is shown with 元 only.
		assertTrue(texts, texts.contains("价格：1800元") && texts.contains("区域：城区") && texts.contains("张先生"));
		assertEquals(1, ((GridView) goods.findViewById(R.id.gv_goods_img)).getAdapter().getCount());
		goods.findViewById(R.id.ll_base_top_more).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish)).performItemClick(null, 0, 0);
		waitFor(() -> store.find("collect", "LogoID", "21") != null);
		// Goods collects use Type "3".
		assertEquals("3", store.find("collect", "LogoID", "21").getString("Type"));

		OldCarDetailActivity car = start(OldCarDetailActivity.class, new Intent().putExtra("id", "31"));
		waitShows(car, "2010年大众朗逸");
		texts = texts(car);
		// Car prices are shown in 万元, and isauto "1" is shown as automatic.
		assertTrue(texts, texts.contains("价格：5.8万元") && texts.contains("变速箱：自动挡") && texts.contains("品牌型号：大众朗逸1.6"));
		assertTrue(texts.contains("1/1"));
		car.findViewById(R.id.tv_car_detail_sms).performClick();
		// The SMS action opens a messaging intent addressed to the contact phone.
		assertEquals("smsto:13800000004", shadowOf(car).getNextStartedActivity().getData().toString());
		car.findViewById(R.id.ll_base_top_more).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish)).performItemClick(null, 0, 0);
		waitFor(() -> store.find("collect", "LogoID", "31") != null);
		// Car collects use Type "2".
		assertEquals("2", store.find("collect", "LogoID", "31").getString("Type"));
	}

	@Test
	public void goodsArePublishedWithAPictureAndNotWithAnEmptyField() throws Exception {
		addChoices(store);
		login("7");
		OldGoodsPublishActivity form = start(OldGoodsPublishActivity.class, new Intent());
		waitFor(() -> form.findViewById(R.id.ll_base_container).isShown());
		type(form, R.id.et_goods_title, "二手自行车");
		// Class position 1 and area position 0 resolve to ClassID 2 and AreaID 1.
		chooseItem(form, R.id.tv_goods_class, 1);
		chooseItem(form, R.id.tv_goods_area, 0);
		type(form, R.id.et_goods_price, "200");
		type(form, R.id.et_goods_contact, "张先生");
		type(form, R.id.et_goods_phone, "13800000003");
		pickPicture(form);
		form.findViewById(R.id.ll_base_top_more).performClick();
		// With everything else filled and a picture picked, the missing description alone blocks
		// the submit and writes nothing.
		assertEquals(app.getString(R.string.hint_desc), toast());
		assertTrue(store.table("oldgoods").isEmpty());

		type(form, R.id.et_goods_desc, "骑了半年");
		form.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(form::isFinishing);
		JSONObject goods = store.table("oldgoods").get(0);
		assertEquals("二手自行车", goods.getString("title"));
		assertEquals("2", goods.getString("ClassID"));
		assertEquals("1", goods.getString("AreaID"));
		assertEquals("7", goods.getString("userID"));
		assertEquals(1, goods.getJSONArray("photo").length());
	}

	@Test
	public void aCarIsPublishedWithAPictureAndNotWithAnEmptyField() throws Exception {
		addChoices(store);
		login("7");
		OldCarPublishActivity form = start(OldCarPublishActivity.class, new Intent());
		waitFor(() -> form.findViewById(R.id.ll_base_container).isShown());
		type(form, R.id.et_car_title, "2012年本田飞度");
		chooseItem(form, R.id.tv_car_area, 1);
		type(form, R.id.et_car_price, "4.5");
		type(form, R.id.et_car_year, "2012");
		type(form, R.id.et_car_brand, "本田飞度1.5");
		type(form, R.id.et_car_mileage, "6");
		type(form, R.id.et_car_color, "红色");
		type(form, R.id.et_car_desc, "女士一手车");
		type(form, R.id.et_car_contact, "钱女士");
		type(form, R.id.et_car_phone, "13800000005");
		pickPicture(form);
		form.findViewById(R.id.ll_base_top_more).performClick();
		// The gearbox is the field left unset, so submit stops with its hint.
		assertEquals(app.getString(R.string.hint_car_gearbox), toast());

		// Gearbox position 1 is stored as isauto "0".
		chooseItem(form, R.id.tv_car_gearbox, 1);
		form.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(form::isFinishing);
		JSONObject car = store.table("oldcar").get(0);
		assertEquals("2012年本田飞度", car.getString("title"));
		assertEquals("0", car.getString("isauto"));
		assertEquals("2", car.getString("areaid"));
		assertEquals("7", car.getString("userid"));
	}

	@Test
	public void myGoodsOpenTheOwnersDetailToEdit() throws Exception {
		addChoices(store);
		store.table("oldgoods").add(goods("21", "我的笔记本电脑", "1", "7"));
		store.table("oldgoods").add(goods("22", "别人的手机", "1", "8"));
		login("7");
		PersonalOldGoodsListActivity mine = start(PersonalOldGoodsListActivity.class, new Intent());
		waitFor(() -> rows(mine, R.id.lv_car_listview).contains("我的笔记本电脑"));
		assertFalse(rows(mine, R.id.lv_car_listview).contains("别人的手机"));
		click(mine, R.id.lv_car_listview, 0);
		OldGoodsDetailActivity detail = follow(mine);
		waitShows(detail, app.getString(R.string.amendment));
		detail.findViewById(R.id.tv_main_base_tab2).performClick();
		PersonEditOldGoodActivity form = follow(detail);
		waitFor(() -> form.findViewById(R.id.ll_base_container).isShown());
		// The form shows the class name for ClassID 1, not the id.
		assertEquals("手机数码", ((TextView) form.findViewById(R.id.tv_goods_class)).getText().toString());
		type(form, R.id.et_goods_price, "1500");
		form.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(form::isFinishing);
		assertEquals("1500", store.find("oldgoods", "oldGoodsID", "21").getString("price"));
		// Only the price changes; the stored title stays as it was.
		assertEquals("我的笔记本电脑", store.find("oldgoods", "oldGoodsID", "21").getString("title"));
	}

	@Test
	public void myCarsOpenTheOwnersDetailToEdit() throws Exception {
		addChoices(store);
		store.table("oldcar").add(car("31", "我的朗逸", "7"));
		login("7");
		PersonalOldCarListActivity mine = start(PersonalOldCarListActivity.class, new Intent());
		waitFor(() -> rows(mine, R.id.lv_car_listview).contains("我的朗逸"));
		click(mine, R.id.lv_car_listview, 0);
		OldCarDetailActivity detail = follow(mine);
		waitShows(detail, app.getString(R.string.amendment));
		detail.findViewById(R.id.tv_main_base_tab2).performClick();
		OldCarEditActivity form = follow(detail);
		waitFor(() -> form.findViewById(R.id.ll_base_container).isShown());
		// isauto "1" is shown with the auto string.
		assertEquals(app.getString(R.string.auto), ((TextView) form.findViewById(R.id.tv_car_gearbox)).getText().toString());
		type(form, R.id.et_car_mileage, "9");
		form.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(form::isFinishing);
		assertEquals("9", store.find("oldcar", "oldcarid", "31").getString("mileage"));
		// Editing the mileage must not reset the gearbox.
		assertEquals("1", store.find("oldcar", "oldcarid", "31").getString("isauto"));
	}

	/** Opens the more menu and picks the item at position (0 collect, 1 share). */
	private void moreMenu(Activity detail, int position) {
		detail.findViewById(R.id.ll_base_top_more).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish)).performItemClick(null, position, 0);
	}

	/** Shares to the share menu's first place and waits until the listing has that many shares counted. */
	private void share(String keyID, int count) {
		GridView menu = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		// Passes the grid as the parent view, and position 0 is the share menu's first place.
		menu.performItemClick(menu, 0, 0);
		// Each share adds one row under the listing's keyID, so the count rises by one per share.
		waitFor(() -> store.where("share", "keyID", keyID).size() == count);
	}

	@Test
	public void listingsWithoutPhotosAreSharedCollectedAndPromoted() throws Exception {
		addChoices(store);
		// Three photo-less shapes: the house has an empty photos array, while the goods and the
		// car lack their photo key altogether.
		store.table("house").add(house("5", "城区两室出租", "1", "1", "1500", "8").put("photos", new JSONArray()));
		JSONObject goods = goods("21", "九成新笔记本电脑", "1", "7");
		goods.remove("photo");
		store.table("oldgoods").add(goods);
		JSONObject car = car("31", "2010年大众朗逸", "8");
		car.remove("ptotostr");
		store.table("oldcar").add(car);
		login("7");

		HouseDetailActivity house = start(HouseDetailActivity.class, new Intent().putExtra("id", "5"));
		waitShows(house, "城区两室出租");
		// The share button and the more menu's position 1 both share, so the count goes from 1 to
		// 2.
		house.findViewById(R.id.tv_house_share).performClick();
		share("5", 1);
		moreMenu(house, 1);
		share("5", 2);

		OldGoodsDetailActivity goodsDetail = start(OldGoodsDetailActivity.class, new Intent().putExtra("id", "21"));
		waitShows(goodsDetail, "九成新笔记本电脑");
		moreMenu(goodsDetail, 0);
		waitFor(() -> store.find("collect", "LogoID", "21") != null);
		goodsDetail.findViewById(R.id.tv_goods_share).performClick();
		share("21", 1);
		moreMenu(goodsDetail, 1);
		share("21", 2);
		// is_center marks the owner's view, which shows the extension action. Its tab1 starts the
		// top-placement screen.
		OldGoodsDetailActivity myGoods = start(OldGoodsDetailActivity.class, new Intent().putExtra("is_center", true).putExtra("id", "21"));
		waitShows(myGoods, app.getString(R.string.extension));
		myGoods.findViewById(R.id.tv_main_base_tab1).performClick();
		assertEquals(TopPublishActivity.class.getName(), started(myGoods).getComponent().getClassName());

		OldCarDetailActivity carDetail = start(OldCarDetailActivity.class, new Intent().putExtra("id", "31"));
		waitShows(carDetail, "2010年大众朗逸");
		moreMenu(carDetail, 0);
		waitFor(() -> store.find("collect", "LogoID", "31") != null);
		carDetail.findViewById(R.id.tv_car_share).performClick();
		share("31", 1);
		moreMenu(carDetail, 1);
		share("31", 2);
	}

	/** Confirms the owner's delete; the progress dialog that it shows. */
	private static Dialog delete(Activity detail) {
		detail.findViewById(R.id.tv_main_base_tab3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_sure).performClick();
		// After confirming, the latest dialog is the progress dialog shown while the delete runs.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anOwnersDeleteClosesItsProgressOnEveryAnswer() throws Exception {
		addChoices(store);
		store.table("oldcar").add(car("31", "我的朗逸", "7"));
		store.table("oldgoods").add(goods("21", "我的笔记本电脑", "1", "7"));
		store.table("house").add(house("1", "我的两室出租", "1", "1", "1500", "7"));
		login("7");
		OldCarDetailActivity car = start(OldCarDetailActivity.class, new Intent().putExtra("is_center", true).putExtra("id", "31"));
		waitShows(car, app.getString(R.string.amendment));
		// The row is removed before the delete, so the server answers with a failure.
		store.remove("oldcar", "oldcarid", "31");
		Dialog progress = delete(car);
		waitFor(() -> app.getString(R.string.delete_fail).equals(toast()));
		// Even on failure the progress must close and the detail must stay open.
		assertFalse(progress.isShowing());
		assertFalse(car.isFinishing());

		OldGoodsDetailActivity goods = start(OldGoodsDetailActivity.class, new Intent().putExtra("is_center", true).putExtra("id", "21"));
		waitShows(goods, app.getString(R.string.amendment));
		progress = delete(goods);
		// Goods 21 still exists, so this delete succeeds and finishes the detail with its progress
		// closed.
		waitFor(goods::isFinishing);
		assertFalse(progress.isShowing());

		HouseDetailActivity house = start(HouseDetailActivity.class, new Intent().putExtra("is_center", true).putExtra("id", "1"));
		waitShows(house, app.getString(R.string.amendment));
		// The house path is checked on the failure answer the same way.
		store.remove("house", "houseid", "1");
		Dialog houseProgress = delete(house);
		waitFor(() -> app.getString(R.string.delete_fail).equals(toast()));
		assertFalse(houseProgress.isShowing());
	}

	@Test
	public void myListingsRowsShowEachStateWhenARowIsReused() throws Exception {
		addChoices(store);
		// Each kind gets one row per state "0", "1" and "2", all owned by user 7.
		store.table("house").add(house("1", "审核中的房子", "1", "1", "1500", "7").put("state", "0"));
		store.table("house").add(house("2", "已发布的房子", "1", "1", "1600", "7"));
		store.table("house").add(house("3", "未通过的房子", "1", "1", "1700", "7").put("state", "2"));
		store.table("oldgoods").add(goods("21", "审核中的手机", "1", "7").put("state", "0"));
		store.table("oldgoods").add(goods("22", "已发布的手机", "1", "7"));
		store.table("oldgoods").add(goods("23", "未通过的手机", "1", "7").put("state", "2"));
		store.table("oldcar").add(car("31", "审核中的车", "7").put("state", "0"));
		store.table("oldcar").add(car("32", "已发布的车", "7"));
		store.table("oldcar").add(car("33", "未通过的车", "7").put("state", "2"));
		login("7");
		Class<?>[] screens = { PersonalHouseListActivity.class, PersonalOldGoodsListActivity.class, PersonalOldCarListActivity.class };
		String[] failed = { "未通过的房子", "未通过的手机", "未通过的车" };
		for (int i = 0; i < screens.length; i++) {
			Activity mine = start(screens[i].asSubclass(Activity.class), new Intent());
			ListView listView = (ListView) mine.findViewById(R.id.lv_car_listview);
			waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 3);
			// newest first: the row failed (2), published (1) and checking (0); one row view bound to each in turn
			View row = listView.getAdapter().getView(2, null, listView);
			// The row first built for the state-0 listing is rebound to the published one. Number,
			// state and next must all be visible again, so whatever the earlier binding changed
			// has to be undone.
			row = listView.getAdapter().getView(1, row, listView);
			assertEquals(View.VISIBLE, row.findViewById(R.id.tv_number).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.tv_state).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.tv_next).getVisibility());
			// Rebinding the same view to the state-2 listing must replace the title.
			row = listView.getAdapter().getView(0, row, listView);
			assertEquals(failed[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		}
	}

	@Test
	public void myCarsComeAPageAtATimeAndAReturnLoadsTheFirstPageAgain() throws Exception {
		// 61 cars allow two full pages of 30 plus one left over.
		for (int i = 1; i <= 61; i++) {
			store.table("oldcar").add(car(String.valueOf(i), "我的车" + i, "7"));
		}
		login("7");
		ActivityController<PersonalOldCarListActivity> controller = Robolectric.buildActivity(PersonalOldCarListActivity.class,
				new Intent()).setup();
		PersonalOldCarListActivity mine = controller.get();
		ListView listView = (ListView) mine.findViewById(R.id.lv_car_listview);
		waitFor(() -> listView.getAdapter() != null);
		assertEquals(30 + 1, listView.getAdapter().getCount());
		// Position 30 is the footer, and clicking it must start nothing.
		click(mine, R.id.lv_car_listview, 30);
		assertNull(shadowOf(mine).getNextStartedActivity());

		mine.onScroll(listView, 0, 31, 31);
		mine.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The idle callback is sent twice. The count must still settle at exactly 61, so a load
		// already running must not be requested again.
		mine.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> listView.getAdapter().getCount() >= 60 + 1 && loadsDone(PersonalOldCarListActivity.class));
		assertEquals(60 + 1, listView.getAdapter().getCount());
		// Pages 1 and 2 cover cars 61 down to 2, so car 1, on page 3, is not shown yet.
		assertTrue(rows(listView).contains("我的车2\n"));
		assertFalse(rows(listView).contains("我的车1\n"));

		click(mine, R.id.lv_car_listview, 0);
		assertEquals("61", shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
		Object shown = listView.getAdapter();
		// Leaving and returning through restart must replace the adapter and reload page 1,
		// starting again at car 61.
		controller.pause().stop().restart().resume();
		waitFor(() -> listView.getAdapter() != shown && loadsDone(PersonalOldCarListActivity.class));
		assertEquals(30 + 1, listView.getAdapter().getCount());
		assertTrue(rows(listView).startsWith("我的车61\n"));
	}

	@Test
	public void myGoodsListLoadsItsFirstPageAgainOnAReturn() throws Exception {
		for (int i = 1; i <= 31; i++) {
			store.table("oldgoods").add(goods(String.valueOf(i), "我的手机" + i, "1", "7"));
		}
		login("7");
		ActivityController<PersonalOldGoodsListActivity> controller = Robolectric.buildActivity(PersonalOldGoodsListActivity.class,
				new Intent()).setup();
		PersonalOldGoodsListActivity mine = controller.get();
		ListView listView = (ListView) mine.findViewById(R.id.lv_car_listview);
		waitFor(() -> listView.getAdapter() != null);
		// Before more is loaded, position 30 is the footer and starts nothing.
		click(mine, R.id.lv_car_listview, 30);
		assertNull(shadowOf(mine).getNextStartedActivity());
		mine.onScroll(listView, 0, 31, 31);
		mine.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page holds only goods 1, so paging ends and the footer goes.
		waitFor(() -> listView.getFooterViewsCount() == 0);
		assertEquals(31, listView.getAdapter().getCount());

		click(mine, R.id.lv_car_listview, 30);
		assertEquals("1", shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
		Object shown = listView.getAdapter();
		controller.pause().stop().restart().resume();
		// On return the list reloads page 1 with a fresh adapter: 30 rows plus footer, newest
		// first.
		waitFor(() -> listView.getAdapter() != shown && loadsDone(PersonalOldGoodsListActivity.class));
		assertEquals(30 + 1, listView.getAdapter().getCount());
		assertTrue(rows(listView).startsWith("我的手机31\n"));
	}

	// ---- paid top placement ----

	@Test
	public void aHouseGoesOnTopOnlyOnceTheTestMarksItsOrderPaid() throws Exception {
		addChoices(store);
		// One top-time option: topid 1, 7 days, fee 10.
		store.table("toptime").add(new JSONObject().put("topid", "1").put("type", "1").put("toptime", "7天").put("topfees", "10"));
		store.table("house").add(house("1", "我的两室出租", "1", "1", "1500", "7"));
		login("7");
		Intent owner = new Intent().putExtra("is_center", true).putExtra("id", "1");
		HouseDetailActivity detail = start(HouseDetailActivity.class, owner);
		waitShows(detail, app.getString(R.string.extension));
		detail.findViewById(R.id.tv_main_base_tab1).performClick();
		started(detail);
		TopPublishActivity top = follow(detail);
		// Opening top placement creates a toporder row for the listing, and its order number is
		// passed in the intent.
		String orderNum = top.getIntent().getStringExtra("order_num");
		assertEquals(orderNum, store.find("toporder", "keyID", "1").getString("order_num"));

		top.findViewById(R.id.toppub_time).performClick();
		// The time screen is built from the started intent with its own controller, so it can be
		// destroyed once its result is handed back.
		ActivityController<TopPublishTimeActivity> timeController = Robolectric.buildActivity(TopPublishTimeActivity.class,
				shadowOf(top).getNextStartedActivity()).setup();
		TopPublishTimeActivity time = timeController.get();
		ListView times = (ListView) ((ViewGroup) time.findViewById(R.id.ll_base_container)).getChildAt(0);
		waitFor(() -> times.getAdapter() != null);
		// The option row reads the days, spaces, then the fee with 元, for example "7天   10元".
		assertTrue(rows(times).matches("7天 +10元\\n"));
		times.performItemClick(null, 0, 0);
		assertTrue(time.isFinishing());
		shadowOf(top).receiveResult(time.getIntent(), Activity.RESULT_OK, shadowOf(time).getResultIntent());
		timeController.pause().stop().destroy();
		// The fee 10 is shown with two decimals as "10.00元".
		assertTrue(texts(top).contains("费用：10.00元"));

		top.findViewById(R.id.tv_toppub_topay).performClick();
		started(top);
		TopPublishPayCheckActivity pay = follow(top);
		// Going to pay stores the chosen topid on the order.
		assertEquals("1", store.find("toporder", "order_num", orderNum).getString("topid"));
		assertTrue(texts(pay).contains("订单号：" + orderNum));
		pay.findViewById(R.id.tv_pay_check_pay).performClick();
		// Billing has not marked the order paid, so paying fails and the house's istop stays "0".
		waitFor(() -> app.getString(R.string.top_pay_fail).equals(toast()));
		assertFalse(pay.isFinishing());
		assertTrue(HouseDataManage.getHouseDetail("1").contains("\"istop\":\"0\""));

		Billing.markPaid(orderNum);
		pay.findViewById(R.id.tv_pay_check_pay).performClick();
		waitFor(pay::isFinishing);
		assertEquals(app.getString(R.string.top_pay_su), toast());
		// After Billing.markPaid, paying succeeds and finishes both the pay screen and the
		// top-placement screen.
		assertTrue(top.isFinishing());
		top.findViewById(R.id.tv_toppub_topay).performClick();
		// Paying the same order again toasts pay_aldeay.
		waitFor(() -> app.getString(R.string.pay_aldeay).equals(toast()));

		HouseDetailActivity onTop = start(HouseDetailActivity.class, owner);
		waitShows(onTop, app.getString(R.string.extension));
		onTop.findViewById(R.id.tv_main_base_tab1).performClick();
		// For a listing already on top, the extension action toasts top_can_use instead of
		// starting a new order.
		assertEquals(app.getString(R.string.top_can_use), toast());
		HouseListActivity list = start(HouseListActivity.class, new Intent());
		ListView listView = (ListView) list.findViewById(R.id.lv_filter_list);
		waitFor(() -> listView.getAdapter() != null);
		// The topped house's list row shows the top marker.
		assertTrue(listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_is_top).getVisibility() == View.VISIBLE);
	}

	@Test
	public void topOrdersAnswerTheirCodesAndPaidOnesListFirst() throws Exception {
		store.table("oldgoods").add(goods("21", "先发布的手机", "1", "7"));
		store.table("oldgoods").add(goods("22", "后发布的手机", "1", "7"));
		// An order for unknown listing "99" answers code 101.
		assertEquals(101, JsonParse.getResponceCode(SystemDataManage.getTopOrderNum("99", "3")));
		String orderNum = new JSONObject(SystemDataManage.getTopOrderNum("21", "3")).getString("result");
		// Updating with topid "99" answers 101, while an empty topid answers 100.
		assertEquals(101, JsonParse.getResponceCode(UserCenterDataManage.updateOrderState("7", orderNum, "99")));
		assertEquals(100, JsonParse.getResponceCode(UserCenterDataManage.updateOrderState("7", orderNum, "")));
		// Paying an order not yet marked paid answers 101.
		assertEquals(101, JsonParse.getResponceCode(SystemDataManage.payOrder(orderNum)));
		// Without top placement, the later-added goods 22 is listed before 21.
		assertTrue(SecondHandDataManage.getOldGoodsList("1", "", "", "", "", "", "", "").indexOf("\"22\"") < SecondHandDataManage
				.getOldGoodsList("1", "", "", "", "", "", "", "").indexOf("\"21\""));

		Billing.markPaid(orderNum);
		assertEquals(100, JsonParse.getResponceCode(SystemDataManage.payOrder(orderNum)));
		// Once paid, the same order update answers 103, and a new order for the same listing
		// answers 104.
		assertEquals(103, JsonParse.getResponceCode(UserCenterDataManage.updateOrderState("7", orderNum, "")));
		assertEquals(104, JsonParse.getResponceCode(SystemDataManage.getTopOrderNum("21", "3")));
		// The paid goods 21 now leads the list with istop "1", ahead of the newer 22.
		JSONObject first = new JSONObject(SecondHandDataManage.getOldGoodsList("1", "", "", "", "", "", "", "")).getJSONArray("Result").getJSONObject(0);
		assertEquals("21", first.getString("oldGoodsID"));
		assertEquals("1", first.getString("istop"));
	}
}
