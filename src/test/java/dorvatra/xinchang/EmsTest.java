/*
 * Drives the parcel-tracking screens end to end under Robolectric, against the store inherited
 * from AppTest. Courier and trace rows are seeded into store tables. Screens are then started
 * directly or followed from the screen that launched them. Each test reads back views, toasts,
 * started intents and what EmsManager persisted. All tests share the application instance and the
 * inherited login, start, follow and waiting helpers. A test that needs couriers must call
 * addCourier before it opens any screen that loads them.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.EmsManager;
import dorvatra.xinchang.model.EmsTopModel;

/** Parcel tracking: the query, the saved parcels and the courier phones. */
@RunWith(RobolectricTestRunner.class)
public class EmsTest extends AppTest {
	/**
	 * Resolves string resources, so toasts and screen texts are compared with the same text the
	 * app itself shows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Seeds two couriers and one trace. The courier with letter Z goes in before the one with
	 * letter S. Later tests still expect the S courier at position 0, so both lists must order
	 * rows by something other than insertion. The trace belongs to number SF1001 under com "sf"
	 * and has two steps; the later step carries the signed-for remark.
	 */
	private void addCourier() throws Exception {
		store.table("express").add(new JSONObject().put("com", "zto").put("transportname", "中通快递")
				.put("telephone", "95311").put("logo", "/zto.png,/zto.png,/zto.png").put("letter", "Z"));
		store.table("express").add(new JSONObject().put("com", "sf").put("transportname", "顺丰速运")
				.put("telephone", "95338").put("logo", "/sf.png,/sf.png,/sf.png").put("letter", "S"));
		store.table("express_trace").add(new JSONObject().put("com", "sf").put("no", "SF1001").put("status", "1")
				.put("list", new JSONArray().put(new JSONObject().put("datetime", "2015-03-01 10:20:30").put("remark", "已揽件"))
						.put(new JSONObject().put("datetime", "2015-03-02 16:05:00").put("remark", "已签收"))));
	}

	/**
	 * Clicks the same service-home entry twice. While logged out it must toast unlogin_yet and
	 * route to LoginActivity, and nothing else. Only after login("7") does the click open the tab
	 * host, which follow returns.
	 */
	private EmsTabActivity openFromServiceHome() {
		ServiceMainActivity service = start(ServiceMainActivity.class, new Intent());
		service.findViewById(R.id.img_service_ems).performClick();
		assertEquals(app.getString(R.string.unlogin_yet), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		login("7");
		service.findViewById(R.id.img_service_ems).performClick();
		return follow(service);
	}

	@Test
	public void aParcelIsTrackedWithTheChosenCompanyAndSaved() throws Exception {
		addCourier();
		// The tab host comes from the logged-in path, so the query tab sees the user who logged
		// in.
		EmsQueryActivity query = startTab(openFromServiceHome(), "query");
		query.findViewById(R.id.tv_ems_company).performClick();
		// The request is only peeked, not consumed, so it stays available to pair with the company
		// list's result intent when that result is delivered by hand.
		Intent request = shadowOf(query).peekNextStartedActivity();
		EmsCompanyListActivity companies = follow(query);
		ListView list = (ListView) companies.findViewById(R.id.lv_car_listview);
		waitFor(() -> ServiceTest.count(list) == 2);
		// Position 0 is the S courier. Picking it must finish the list and set a result that
		// carries the chosen courier's name back to the query screen.
		list.performItemClick(null, 0, 0);
		assertTrue(companies.isFinishing());
		shadowOf(query).receiveResult(request, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
		assertEquals("顺丰速运", ((TextView) query.findViewById(R.id.tv_ems_company)).getText().toString());

		// Querying with an empty number must toast emsnum_empty and start nothing.
		query.findViewById(R.id.tv_ems_query).performClick();
		assertEquals(app.getString(R.string.emsnum_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(query).peekNextStartedActivity());

		((EditText) query.findViewById(R.id.et_ems_number)).setText("SF1001");
		query.findViewById(R.id.tv_ems_query).performClick();
		EmsQueryResultAcitivity result = follow(query);
		ListView steps = (ListView) result.findViewById(R.id.lv_ems_result);
		// Both trace steps must be rendered before row texts are read.
		waitFor(() -> ServiceTest.count(steps) == 2);
		String texts = texts(result);
		// The full stamp 2015-03-02 16:05:00 is not looked for. Only its month-day and hour-minute
		// parts are, which allows the result rows to show the date and time split apart.
		assertTrue(texts.contains("03-02") && texts.contains("16:05") && texts.contains("已签收"));
		result.findViewById(R.id.ll_ems_save).performClick();
		assertEquals(app.getString(R.string.save_su), ShadowToast.getTextOfLatestToast());
		// Saving adds a row that getEmsList returns first. Its mark is the latest step's remark.
		EmsTopModel saved = new EmsManager(app).getEmsList().get(0);
		assertEquals("SF1001", saved.getNum());
		assertEquals("已签收", saved.getMark());
		// The stored query is EMS_QUERY_URL followed by the key, com taken from the chosen courier
		// ("sf") and no taken from the typed number.
		assertEquals(ConstantParam.EMS_QUERY_URL + "?key=YOUR_JUHE_API_KEY&com=sf&no=SF1001", saved.getQuery());
	}

	@Test
	public void aQueryTheServiceAnswersWithAnErrorCodeShowsNoSteps() throws Exception {
		addCourier();
		// The result screen is started directly with a number that has no trace row in the store.
		Intent intent = new Intent(app, EmsQueryResultAcitivity.class).putExtra("name", "顺丰速运").putExtra("num", "SF9999")
				.putExtra("query", ConstantParam.EMS_QUERY_URL + "?key=YOUR_JUHE_API_KEY&com=sf&no=SF9999");
		EmsQueryResultAcitivity result = start(EmsQueryResultAcitivity.class, intent);
		// The store's answer for that number must end with the no_data text instead of any steps.
		waitFor(() -> texts(result).contains(app.getString(R.string.no_data)));
	}

	@Test
	public void mySavedParcelsAreListedAndReopened() throws Exception {
		login("7");
		EmsTabActivity tabs = start(EmsTabActivity.class, new Intent());
		EmsMyEmsActivity empty = startTab(tabs, "mine");
		// With nothing saved yet, the tab must show no_ems_yet.
		waitFor(() -> texts(empty).contains(app.getString(R.string.no_ems_yet)));

		String query = ConstantParam.EMS_QUERY_URL + "?key=YOUR_JUHE_API_KEY&com=sf&no=SF1001";
		new EmsManager(app).addEms("顺丰速运", "SF1001", "2015-03-02 18:00:00", "已签收", query);
		// The tab is started again, so its list is loaded after the parcel was added.
		EmsMyEmsActivity mine = startTab(tabs, "mine");
		ListView list = (ListView) mine.findViewById(R.id.lv_car_listview);
		waitFor(() -> ServiceTest.count(list) == 1);
		assertTrue(texts(mine).contains("已签收"));
		list.performItemClick(null, 0, 0);
		// Clicking a saved row reopens the result screen with the stored query and number, without
		// building a new query.
		Intent reopen = shadowOf(mine).getNextStartedActivity();
		assertEquals(EmsQueryResultAcitivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(query, reopen.getStringExtra("query"));
		assertEquals("SF1001", reopen.getStringExtra("num"));
	}

	@Test
	public void aSavedParcelComesBackWholeAndANumberIsSavedOnce() {
		EmsManager manager = new EmsManager(app);
		manager.addEms("顺丰速运", "SF1001", "2015-03-02 18:00:00", "已签收", "q1");
		// The second add uses the same number with a later time. It must toast ems_haved and leave
		// the list unchanged.
		manager.addEms("顺丰速运", "SF1001", "2015-03-03 18:00:00", "已签收", "q1");
		assertEquals(app.getString(R.string.ems_haved), ShadowToast.getTextOfLatestToast());
		List<EmsTopModel> list = manager.getEmsList();
		assertEquals(1, list.size());
		EmsTopModel model = list.get(0);
		// All five stored fields are joined, so a single assertion shows that the first add
		// survived whole, including its 03-02 time.
		assertEquals("顺丰速运|SF1001|2015-03-02 18:00:00|已签收|q1",
				model.getName() + "|" + model.getNum() + "|" + model.getTime() + "|" + model.getMark() + "|" + model.getQuery());
	}

	@Test
	public void theCourierPhonesAreListedAndDialled() throws Exception {
		addCourier();
		EmsCallListActivity calls = startTab(start(EmsTabActivity.class, new Intent()), "emscall");
		ListView list = (ListView) calls.findViewById(R.id.lv_car_listview);
		waitFor(() -> ServiceTest.count(list) == 2);
		String texts = texts(calls);
		// The S courier must precede the Z courier in the rendered rows, and the S courier's phone
		// 95338 must be shown.
		assertTrue(texts.indexOf("顺丰速运") < texts.indexOf("中通快递") && texts.contains("95338"));
		list.performItemClick(null, 0, 0);
		Intent dial = shadowOf(calls).getNextStartedActivity();
		// The row click opens the dialer with the number rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95338", dial.getData().toString());
	}
}
