/*
 * Drives the service screens under Robolectric against shop, shop-class, city and vehicle rows
 * seeded into the shared store. Tests reach a screen either by starting it directly or by clicking
 * through and following the started intent, and they poll adapter sizes with count until
 * asynchronous loads settle. The service grid lists classes by type and, depending on outsidelink,
 * opens either a phone list or a web page. The phone list pages by thirty and dials. The violation
 * query takes a province and a city whose flags decide which vehicle numbers must be entered
 * before a query is sent.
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
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorvatra.xinchang.manager.ServiceManager;

/** The service home, the phone lists of its classes and the traffic-violation query. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Gives each shop one photo whose three image paths are all /s<id>.png, which the call-list
	 * test reads back through ServiceManager.
	 */
	private void addShop(String id, String name, String phone, String classID) throws Exception {
		store.table("shop").add(new JSONObject().put("shopid", id).put("shopname", name).put("shopphone", phone)
				.put("classid", classID).put("photostr", new JSONArray().put(new JSONObject()
						.put("source_img", "/s" + id + ".png").put("big_img", "/s" + id + ".png").put("thumb_img", "/s" + id + ".png"))));
	}

	/**
	 * Returns 0 until an adapter is set, so waitFor can poll before the first load has finished.
	 */
	static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/**
	 * Only the two classes of type "3" appear in the grid; 美食, of type "4", is left out. The empty
	 * outsidelink of class 1 leads to the phone list, and the link of class 2 leads to a web page.
	 */
	@Test
	public void theServiceTabListsTheServiceClassesAndOpensThem() throws Exception {
		store.table("shop_class").add(new JSONObject().put("id", "1").put("pid", "0").put("classname", "家政服务")
				.put("classimg", "/c1.png").put("outsidelink", "").put("type", "3"));
		store.table("shop_class").add(new JSONObject().put("id", "2").put("pid", "0").put("classname", "火车票")
				.put("classimg", "/c2.png").put("outsidelink", "http://127.0.0.1:18090/train.htm").put("type", "3"));
		store.table("shop_class").add(new JSONObject().put("id", "3").put("pid", "0").put("classname", "美食")
				.put("classimg", "/c3.png").put("outsidelink", "").put("type", "4"));
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		main.findViewById(R.id.rb_main_bottom_service).performClick();
		ServiceMainActivity service = startTab(main, main.getTabHost().getCurrentTabTag());
		assertEquals(View.GONE, service.findViewById(R.id.tv_base_top_back).getVisibility());
		AdapterView<?> grid = (AdapterView<?>) service.findViewById(R.id.gv_calltype);
		waitFor(() -> count(grid) == 2);
		String texts = texts(service);
		assertTrue(texts.contains("家政服务") && texts.contains("火车票"));
		assertFalse(texts.contains("美食"));

		grid.performItemClick(null, 0, 0);
		// peekNextStartedActivity leaves the intent queued, so the follow call below still
		// receives it.
		Intent calls = shadowOf(service).peekNextStartedActivity();
		assertEquals("1", calls.getStringExtra("id"));
		assertTrue(texts(follow(service)).contains("家政服务"));

		grid.performItemClick(null, 1, 1);
		ServiceLinkActivity link = follow(service);
		assertTrue(texts(link).contains("火车票"));
		// The web page is the first child of ll_base_container, and it must have loaded exactly
		// the class's outsidelink.
		WebView web = (WebView) ((android.view.ViewGroup) link.findViewById(R.id.ll_base_container)).getChildAt(0);
		assertEquals("http://127.0.0.1:18090/train.htm", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Only the shop with classid "1" is listed for class 1. A tap opens the dialer rather than
	 * placing the call.
	 */
	@Test
	public void aClassListsItsShopsPhonesAndACallIsDialledAndKept() throws Exception {
		addShop("11", "小王家政", "0575-86001111", "1");
		addShop("12", "老李开锁", "0575-86002222", "2");
		Intent intent = new Intent(app, ServiceCallListActivity.class).putExtra("name", "家政服务").putExtra("id", "1");
		ServiceCallListActivity calls = start(ServiceCallListActivity.class, intent);
		ListView list = (ListView) calls.findViewById(R.id.lv_car_listview);
		waitFor(() -> count(list) == 1);
		String texts = texts(calls);
		assertTrue(texts.contains("小王家政") && texts.contains("0575-86001111"));
		assertFalse(texts.contains("老李开锁"));

		list.performItemClick(null, 0, 0);
		Intent dial = shadowOf(calls).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0575-86001111", dial.getData().toString());
		// A fresh ServiceManager still returns shop 11 and its thumbnail, so the loaded list
		// outlives the activity's own manager.
		assertEquals("11", new ServiceManager(app).getServiceList().get(0).getShopid());
		assertEquals("/s11.png", new ServiceManager(app).getServiceList().get(0).getPhotostr().get(0).getThumb_img());
	}

	/**
	 * Thirty-one shops against a page of thirty: bringing row 29 into view and then going idle
	 * fetches the 31st.
	 */
	@Test
	public void thePhoneListLoadsTheNextPageOfThirtyAtItsEnd() throws Exception {
		for (int i = 1; i <= 31; i++) {
			// Phone numbers run from 0575-86001001 to 0575-86001031, so no two are the same.
			addShop(String.valueOf(100 + i), "商家" + i, "0575-8600" + (1000 + i), "1");
		}
		Intent intent = new Intent(app, ServiceCallListActivity.class).putExtra("name", "家政服务").putExtra("id", "1");
		ServiceCallListActivity calls = start(ServiceCallListActivity.class, intent);
		ListView list = (ListView) calls.findViewById(R.id.lv_car_listview);
		waitFor(() -> count(list) == 30);
		list.setSelection(29);
		waitFor(() -> list.getLastVisiblePosition() == 29);
		calls.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(list) == 31);
	}

	private void addCities() throws Exception {
		// The flags differ per city. 杭州 needs only the last 6 of the engine number; 绍兴 needs the
		// full engine number and the last 6 of the frame number; 宁波 needs neither.
		store.table("support_city").add(new JSONObject().put("province", "浙江").put("province_code", "ZJ").put("citys", new JSONArray()
				.put(new JSONObject().put("city_name", "杭州").put("city_code", "ZJ_HZ").put("abbr", "浙")
						.put("engine", "1").put("engineno", "6").put("classa", "0").put("classno", "0"))
				.put(new JSONObject().put("city_name", "绍兴").put("city_code", "ZJ_SX").put("abbr", "浙")
						.put("engine", "1").put("engineno", "0").put("classa", "1").put("classno", "6"))
				.put(new JSONObject().put("city_name", "宁波").put("city_code", "ZJ_NB").put("abbr", "浙")
						.put("engine", "0").put("engineno", "0").put("classa", "0").put("classno", "0"))));
		// One vehicle in 杭州 with a single violation. Its plate is the city's abbr plus A12345, and
		// its engine number ends in 123456.
		store.table("vehicle").add(new JSONObject().put("city", "ZJ_HZ").put("hphm", "浙A12345").put("engineno", "ABC123456")
				.put("classno", "LSV000111").put("lists", new JSONArray().put(new JSONObject().put("date", "2015-01-02 08:00:00")
						.put("area", "文三路").put("act", "闯红灯").put("fen", "6").put("money", "200"))));
	}

	/** Picks the city at position in the province's list, as the user does, and returns to the query. */
	private void chooseCity(ServeIllegalQueryActivity query, int position) {
		// Drops any intent still pending, so the peek below sees only the city request.
		shadowOf(query).getNextStartedActivity();
		ListView provinces = (ListView) query.findViewById(R.id.lv_illegal_province);
		provinces.performItemClick(null, 0, 0);
		// The request is kept so that the chooser's result can be handed back against it.
		Intent request = shadowOf(query).peekNextStartedActivity();
		ServeChooseCityActivity choose = follow(query);
		ListView citys = (ListView) choose.findViewById(R.id.lv_car_listview);
		waitFor(() -> count(citys) == 3);
		citys.performItemClick(null, position, position);
		// Delivers the chooser's result to the query screen, as if the chooser had finished.
		shadowOf(query).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
	}

	private void fill(ServeIllegalQueryActivity query, int id, String text) {
		((EditText) query.findViewById(id)).setText(text);
	}

	@Test
	public void theViolationsOfACarAreQueriedInTheChosenCity() throws Exception {
		addCities();
		ServiceMainActivity service = start(ServiceMainActivity.class, new Intent());
		// Without a login the violation button opens the login screen instead of the query.
		service.findViewById(R.id.img_service_vio).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		login("7");
		service.findViewById(R.id.img_service_vio).performClick();
		ServeIllegalQueryActivity query = follow(service);
		waitFor(() -> count((ListView) query.findViewById(R.id.lv_illegal_province)) == 1);
		assertTrue(texts(query).contains("浙江"));
		chooseCity(query, 0);
		assertTrue(texts(query).contains("杭州"));
		// The plate is typed without the abbr prefix, and the engine number as the last six
		// characters, as 杭州 asks.
		fill(query, R.id.et_illegal_plate, "A12345");
		fill(query, R.id.et_illegal_engine, "123456");
		query.findViewById(R.id.tv_illegal_query).performClick();
		ListView list = (ListView) query.findViewById(R.id.lv_illegal_list);
		waitFor(() -> count(list) == 1);
		String texts = texts(query);
		// The fen of 6 and money of 200 are shown as one sentence.
		assertTrue(texts.contains("闯红灯") && texts.contains("文三路") && texts.contains("扣6分，罚款200元"));
	}

	/**
	 * The hints and visibility follow the city flags in addCities.
	 */
	@Test
	public void theCityTellsWhichNumbersAreNeededAndTheyAreChecked() throws Exception {
		addCities();
		login("7");
		ServeIllegalQueryActivity query = start(ServeIllegalQueryActivity.class, new Intent());
		waitFor(() -> count((ListView) query.findViewById(R.id.lv_illegal_province)) == 1);
		EditText engine = (EditText) query.findViewById(R.id.et_illegal_engine);
		EditText classNo = (EditText) query.findViewById(R.id.et_illegal_class);

		chooseCity(query, 1);
		assertEquals("请输入完整的发动机号|请输入车架号后6位", engine.getHint() + "|" + classNo.getHint());
		assertTrue(engine.isShown() && classNo.isShown());
		chooseCity(query, 2);
		// 宁波 hides both number fields.
		assertFalse(engine.isShown() || classNo.isShown());

		chooseCity(query, 0);
		assertEquals("请输入发动机号后6位", engine.getHint().toString());
		assertTrue(engine.isShown() && !classNo.isShown());
		query.findViewById(R.id.tv_illegal_query).performClick();
		// An empty plate is reported before the engine number is checked.
		assertEquals(app.getString(R.string.illegal_plate_empty), ShadowToast.getTextOfLatestToast());
		fill(query, R.id.et_illegal_plate, "A12345");
		query.findViewById(R.id.tv_illegal_query).performClick();
		assertEquals(app.getString(R.string.illegal_engine_empty), ShadowToast.getTextOfLatestToast());
		fill(query, R.id.et_illegal_engine, "654321");
		query.findViewById(R.id.tv_illegal_query).performClick();
		// 654321 does not match the stored engine number's last six, and the literal message, not
		// a resource string, reaches the toast.
		waitFor(() -> "发动机号不正确".equals(ShadowToast.getTextOfLatestToast()));
	}
}
