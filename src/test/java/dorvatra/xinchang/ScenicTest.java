/*
 * Drives the scenic-area screens under Robolectric against rows seeded into the shared store, and
 * checks both what the screens show and what they write back or start. Each test seeds the scenic,
 * click, comment or user tables first and logs in where an action needs a user. It then starts an
 * activity and polls with waitFor until the asynchronous load has filled the views, and only then
 * asserts. The list, details and comment tests read the store afterwards to confirm writes. The
 * map tests instead feed a reported position through LocationClient system properties and check
 * the overlays, the info window and the coordinates handed back.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import dorvatra.xinchang.constant.ConstantParam;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Scenic areas: the list and its pages, details, comments, the route map and picking a place. */
@RunWith(RobolectricTestRunner.class)
public class ScenicTest extends AppTest {
	/**
	 * Application context, used to resolve the string and color resources that toasts and
	 * backgrounds are compared with.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Seeds one area with fixed details that later asserts depend on: the details test expects
	 * VisitNum "4" to show as 浏览：5, the phone to become a tel: URI and La to be passed on to the
	 * map.
	 */
	private void addScenic(String id, String title) throws Exception {
		store.table("scenic").add(new JSONObject().put("ScenicAreaID", id).put("Title", title)
				.put("Describe", "<p>江南名刹</p>").put("PublishTime", "2024-05-01 09:00:00")
				.put("Telphone", "0575-86000001").put("VisitNum", "4").put("La", "29.499").put("Lo", "120.886"));
	}

	/**
	 * Waits for both an adapter and at least one laid-out row, because rows arrive asynchronously;
	 * callers can then read getChildAt(0) without a null check.
	 */
	private ScenicListActivity list() {
		ScenicListActivity list = start(ScenicListActivity.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		return list;
	}

	/**
	 * The click row from user 8 makes the praise count start at 1. User 7 raises it to 2, and a
	 * second tap by the same user is refused, so the table ends with one click per user.
	 */
	@Test
	public void theListShowsScenicAreasAndTakesAPraiseOnce() throws Exception {
		addScenic("1", "新昌大佛寺");
		store.table("scenic_click").add(new JSONObject().put("scenic_id", "1").put("user_id", "8"));
		login("7");
		ScenicListActivity list = list();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		TextView praise = (TextView) lv.getChildAt(0).findViewById(R.id.tv_praise);
		assertTrue(texts(list).contains("新昌大佛寺"));
		assertEquals("1", praise.getText().toString());

		praise.performClick();
		waitFor(() -> app.getString(R.string.click_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", praise.getText().toString());
		praise.performClick();
		waitFor(() -> app.getString(R.string.clicked).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, store.where("scenic_click", "scenic_id", "1").size());

		// The comment button opens the comment screen with the area id and type "5", the same
		// extras the comment tests start it with.
		lv.getChildAt(0).findViewById(R.id.tv_comment).performClick();
		Intent comment = shadowOf(list).getNextStartedActivity();
		assertEquals(ScenicCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("1", comment.getStringExtra("id"));
		assertEquals("5", comment.getStringExtra("type"));
	}

	/**
	 * Thirty-one rows against a page of thirty: the first load shows 30 rows plus one footer, and
	 * reaching the end fetches the 31st.
	 */
	@Test
	public void theListLoadsTheNextPageOfThirtyAtTheEnd() throws Exception {
		for (int i = 1; i <= 31; i++) {
			addScenic(String.valueOf(i), "景区" + i);
		}
		ScenicListActivity list = list();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		assertEquals(30, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals(1, lv.getFooterViewsCount());

		// Reports rows 0 to 30 of 31 as visible, as a scroll to the end would, and only then
		// signals the idle state that triggers the next page.
		list.onScroll(lv, 0, 31, 31);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> lv.getCount() - lv.getFooterViewsCount() == 31);
		// Once the last, short page has loaded, the footer is removed and none remains.
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void theDetailsShowTheAreaAndTakeACollectAndAComment() throws Exception {
		addScenic("1", "新昌大佛寺");
		login("7");
		ScenicDetailsActivity details = start(ScenicDetailsActivity.class,
				new Intent(app, ScenicDetailsActivity.class).putExtra("id", "1"));
		WebView web = (WebView) details.findViewById(R.id.wv_scenic);
		// The Describe HTML goes in through loadDataWithBaseURL, so the test waits until that call
		// has happened.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>江南名刹</p>"));
		// The shadow WebView never finishes a page by itself, so the callback is fired by hand
		// before the header text is checked.
		web.getWebViewClient().onPageFinished(web, null);
		assertTrue(texts(details).contains("新昌大佛寺"));
		// PublishTime 2024-05-01 09:00:00 is cut to month, day, hour and minute, and the stored
		// VisitNum of 4 is shown as 5.
		assertTrue(texts(details).contains("05-01 09:00 浏览：5"));

		details.findViewById(R.id.tv_tel).performClick();
		assertEquals("tel:0575-86000001", shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.tv_gps).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(ScenicMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("29.499", map.getStringExtra("la"));

		// The first item of the "more" popup is collect, which writes a row with Type "11" for
		// this area and the logged-in user 7.
		details.findViewById(R.id.ll_base_top_more).performClick();
		PopupWindow more = shadowOf(app).getLatestPopupWindow();
		ListView items = (ListView) more.getContentView().findViewById(R.id.lv_window_publish);
		items.performItemClick(null, 0, 0);
		waitFor(() -> app.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject collect = store.find("collect", "LogoID", "1");
		assertEquals("11", collect.getString("Type"));
		assertEquals("7", collect.getString("UserID"));

		((EditText) details.findViewById(R.id.et_msg)).setText("风景很好");
		// A comment sent from the details page is stored against the area with Type "0", the same
		// type the seeded text comments use.
		details.findViewById(R.id.tv_send_msg).performClick();
		waitFor(() -> app.getString(R.string.comment_success).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject comment = store.find("scenic_comment", "scenic_id", "1");
		assertEquals("风景很好", comment.getString("Content"));
		assertEquals("0", comment.getString("Type"));
	}

	/**
	 * Two text comments at 10:00 and 11:00 must appear oldest first, with the author's nickname
	 * joined from the user table.
	 */
	@Test
	public void theCommentsShowNewestLastAndTakeANewOne() throws Exception {
		addScenic("1", "新昌大佛寺");
		store.table("user").add(new JSONObject().put("user_id", "8").put("user_nick_name", "小李").put("user_image", "/UploadFiles/8.png"));
		store.table("scenic_comment").add(new JSONObject().put("scenic_id", "1").put("user_id", "8").put("Content", "第一条")
				.put("Type", "0").put("PublishTime", "2024-05-01 10:00:00"));
		store.table("scenic_comment").add(new JSONObject().put("scenic_id", "1").put("user_id", "8").put("Content", "第二条")
				.put("Type", "0").put("PublishTime", "2024-05-01 11:00:00"));
		login("7");
		ScenicCommentActivity comments = start(ScenicCommentActivity.class,
				new Intent(app, ScenicCommentActivity.class).putExtra("id", "1").putExtra("type", "5"));
		waitFor(() -> texts(comments).contains("第二条"));
		String shown = texts(comments);
		assertTrue(shown.contains("小李"));
		assertTrue(shown.indexOf("第一条") < shown.indexOf("第二条"));

		((EditText) comments.findViewById(R.id.et_msg)).setText("第三条");
		comments.findViewById(R.id.tv_send_msg).performClick();
		// The new comment is appended as the third row and carries the logged-in user 7, not the
		// author of the seeded rows.
		waitFor(() -> store.table("scenic_comment").size() == 3);
		assertEquals("7", store.table("scenic_comment").get(2).getString("user_id"));
		assertEquals("第三条", store.table("scenic_comment").get(2).getString("Content"));
	}

	/** The play button of the voice comment row whose length reads time. */
	private static View voice(ListView list, String time) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Compares the row's whole length label, such as 3', to find the clip to play.
			if (time.equals(((TextView) row.findViewById(R.id.tv_friend_voice_time)).getText().toString())) {
				return row.findViewById(R.id.ll_friend_voice);
			}
		}
		// Fails at once, rather than timing out, when no laid-out row shows that length.
		throw new AssertionError("no voice of " + time);
	}

	@Test
	public void aVoiceCommentPlaysInTurnAndOneThatCannotBeReadSaysSo() throws Exception {
		addScenic("1", "新昌大佛寺");
		store.table("user").add(new JSONObject().put("user_id", "8").put("user_nick_name", "小李").put("user_image", ""));
		String[] voices = { "a_3.amr", "b_4.amr", "c_5.amr" };
		for (String voice : voices) {
			store.table("scenic_comment").add(new JSONObject().put("scenic_id", "1").put("user_id", "8")
					.put("Content", "/UploadFiles/" + voice).put("Type", "2").put("PublishTime", "2024-05-01 10:00:00"));
			// Each clip's name is also written into ConstantParam.VOICE_CACHE_DIR with three dummy
			// bytes, which is the path the player's data sources are registered under below.
			File file = new File(ConstantParam.VOICE_CACHE_DIR + voice);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		}
		// Registered durations of 3000 and 4000 ms let the shadow player prepare the first two
		// clips.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ConstantParam.VOICE_CACHE_DIR + voices[0]), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ConstantParam.VOICE_CACHE_DIR + voices[1]), new ShadowMediaPlayer.MediaInfo(4000, 0));
		// The last file is corrupt; the players refuse a call in a wrong state, as on a device.
		ShadowMediaPlayer.addException(DataSource.toDataSource(ConstantParam.VOICE_CACHE_DIR + voices[2]), new IOException("corrupt"));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects every player in creation order. ASSERT turns any call made in a wrong player
		// state into a test failure.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			players.add(shadow);
		});
		ScenicCommentActivity comments = start(ScenicCommentActivity.class,
				new Intent(app, ScenicCommentActivity.class).putExtra("id", "1").putExtra("type", "5"));
		ListView list = (ListView) comments.findViewById(R.id.lv_msg);
		waitFor(() -> list.getChildCount() == 3);

		voice(list, "3'").performClick();
		voice(list, "4'").performClick();
		// Starting the second clip must have released the first player (END) and started a new
		// one, so only one clip plays at a time.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		voice(list, "5'").performClick();
		// The third source throws IOException when it is set, and the screen answers with the
		// play_failed toast instead of failing.
		assertEquals(app.getString(R.string.play_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMapPlansTheRouteFromTheReportedPositionToThePlace() throws Exception {
		// These properties are the position the location client reports; they are cleared in
		// finally so that later tests do not inherit them.
		System.setProperty(LocationClient.PROP_LATITUDE, "29.51");
		System.setProperty(LocationClient.PROP_LONGITUDE, "120.91");
		try {
			// The name arrives URL-encoded, while the info window must show it decoded.
			Intent intent = new Intent(app, ScenicMapActivity.class).putExtra("la", "29.499").putExtra("lo", "120.886")
					.putExtra("name", URLEncoder.encode("新昌大佛寺", "UTF-8"));
			ScenicMapActivity map = start(ScenicMapActivity.class, intent);
			BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
			waitFor(() -> baiduMap.getInfoWindow() != null);
			// The first overlay is the route polyline, running from the reported 29.51,120.91 to
			// the destination 29.499,120.886.
			List<LatLng> route = ((PolylineOptions) baiduMap.getOverlays().get(0)).getPoints();
			assertEquals("[LatLng[29.51,120.91], LatLng[29.499,120.886]]", route.toString());
			assertEquals("新昌大佛寺", ((TextView) baiduMap.getInfoWindow().getView()).getText().toString());
			assertTrue(texts(map).contains("我的位置 到 新昌大佛寺"));

			// Hiding the window first means the next wait passes only after the car route has been
			// planned again and the window shown anew.
			baiduMap.hideInfoWindow();
			map.findViewById(R.id.ll_map_car).performClick();
			waitFor(() -> baiduMap.getInfoWindow() != null);
			assertEquals(app.getResources().getColor(R.color.index_bg),
					((ColorDrawable) map.findViewById(R.id.ll_map_car).getBackground()).getColor());

			// The locate button switches to FOLLOWING mode and centres the map on the reported
			// position.
			map.findViewById(R.id.img_user_loc).performClick();
			assertEquals(MyLocationConfiguration.LocationMode.FOLLOWING, baiduMap.getMyLocationConfiguration().locationMode);
			assertEquals("LatLng[29.51,120.91]", baiduMap.getCenter().toString());
		} finally {
			System.clearProperty(LocationClient.PROP_LATITUDE);
			System.clearProperty(LocationClient.PROP_LONGITUDE);
		}
	}

	@Test
	public void aTapOnTheMapIsThePlacePicked() {
		// The picker opens at zoom 19. A tap stores the point, and the top-right button returns it
		// as the strings las and los with RESULT_OK.
		SelectLocationActivity select = start(SelectLocationActivity.class, new Intent());
		MapView mapView = (MapView) select.findViewById(R.id.mapview);
		waitFor(() -> mapView.getMap().getCenter() != null);
		assertEquals(19f, mapView.getMap().getZoom(), 0);
		mapView.performMapClick(new LatLng(29.52, 120.93));
		select.findViewById(R.id.tv_base_top_more).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("29.52", shadowOf(select).getResultIntent().getStringExtra("las"));
		assertEquals("120.93", shadowOf(select).getResultIntent().getStringExtra("los"));
	}
}
