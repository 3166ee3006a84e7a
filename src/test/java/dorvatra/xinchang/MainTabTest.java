/*
 * Robolectric tests of the main tab host, the home screen's advert banner and failure state, the
 * advert detail page, routing for adverts and system messages, and location requests. Adverts are
 * seeded into the store's adverse table and reach the screens through the server. The routing
 * tests call AdverseManager and SystemMessageManager directly and check the Intent each starts or
 * returns. One test swaps a server method for a failing one and puts SystemService's handlers back
 * in a finally block, so later tests see a working server.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.huahan.utils.tools.ModelUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.manager.AdverseManager;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.manager.SystemMessageManager;
import dorvatra.xinchang.model.AdverseModel;
import dorvatra.xinchang.utils.BDLocationUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.model.PushModel;
import server.Server;

/** The main tabs, the home screen and the advert detail. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theTabsOpenOnHomeAndStoreThePosition() throws Exception {
		// One type 0 advert at position 0 becomes the banner's only page; clicking it opens
		// AdverseInfoActivity.
		store.add("adverse", "ID", new JSONObject().put("Position", "0").put("Type", "0").put("ImagePath", "/a.png"));
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		// The position stored at start equals the location client's default coordinates.
		assertEquals(LocationClient.DEFAULT_LATITUDE, ConstantParam.POSITION_LA, 0);
		assertEquals(LocationClient.DEFAULT_LONGITUDE, ConstantParam.POSITION_LO, 0);

		MainActivity home = startTab(main, "home");
		waitFor(() -> home.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		// No one is logged in, so home shows the login prompt text.
		assertTrue(texts(home).contains(app.getString(R.string.login_name)));
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp_main_top);
		assertEquals(1, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		assertEquals(AdverseInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.rb_main_bottom_mine).performClick();
		assertEquals("mine", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theBroadcastsReturnHomeAndMarkUnreadMessages() throws Exception {
		login("27");
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		RadioButton mine = (RadioButton) main.findViewById(R.id.rb_main_bottom_mine);
		mine.performClick();
		// The broadcast takes the host back to the home tab from the mine tab.
		app.sendBroadcast(new Intent(ConstantParam.INTENT_START_MAIN_TAB));
		waitFor(() -> "home".equals(main.getTabHost().getCurrentTabTag()));

		// Index 2 is the right compound drawable. The mine button has none until an unread system
		// message exists for the logged-in user 27.
		assertNull(mine.getCompoundDrawables()[2]);
		PushModel push = new PushModel();
		push.setContent("新闻更新了");
		push.setCustom_content("[{\"type\":\"7\",\"logid\":\"3\",\"id\":\"1\"}]");
		MessageManager.getInstance(app).insertSystemMessage(push, "27");
		// The broadcast's action is the package name followed by _system_msg_change.
		app.sendBroadcast(new Intent(Config.getPACKAGE_NAME() + "_system_msg_change"));
		waitFor(() -> mine.getCompoundDrawables()[2] != null);
	}

	@Test
	public void anAdvertListThatFailsShowsTheRetryState() throws Exception {
		Server server = Server.start();
		// Every GetAdverseInfo call now throws, so home shows its state view with the load failure
		// text.
		server.method("System", "GetAdverseInfo", p -> {
			throw new Exception("down");
		});
		MainActivity home;
		try {
			home = start(MainActivity.class, new Intent());
			waitFor(() -> home.findViewById(R.id.ll_base_state).getVisibility() == View.VISIBLE);
			assertTrue(texts(home).contains(app.getString(R.string.load_fail)));
		} finally {
			// Calling SystemService's private register on the same server installs its handlers
			// again. The retry below, and later tests, then get a working GetAdverseInfo.
			java.lang.reflect.Method register = Class.forName("server.SystemService").getDeclaredMethod("register", Server.class);
			register.setAccessible(true);
			register.invoke(null, server);
		}
		// Tapping the state view reloads, and the container is shown once the list arrives.
		home.findViewById(R.id.ll_base_state).performClick();
		waitFor(() -> home.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theAdvertDetailShowsItsTitleAndContent() throws Exception {
		// The detail page loads the advert's title, HTML content and the date part of AddTime into
		// its WebView. An id with no advert shows the no-data state.
		store.add("adverse", "ID", new JSONObject().put("ID", "5").put("Position", "0").put("Type", "0")
				.put("Title", "端午活动").put("Content", "<p>欢迎参加</p>").put("AddTime", "2014-06-01 09:00:00"));
		AdverseInfoActivity info = start(AdverseInfoActivity.class, new Intent().putExtra("id", "5"));
		waitFor(() -> info.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		WebView webView = (WebView) ((android.view.ViewGroup) info.findViewById(R.id.ll_base_container)).getChildAt(0);
		String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("端午活动") && html.contains("<p>欢迎参加</p>") && html.contains("2014-06-01"));

		AdverseInfoActivity missing = start(AdverseInfoActivity.class, new Intent().putExtra("id", "6"));
		waitFor(() -> missing.findViewById(R.id.ll_base_state).getVisibility() == View.VISIBLE);
		assertTrue(texts(missing).contains(app.getString(R.string.no_data)));
	}

	@Test
	public void advertsOpenTheScreenOfTheirTypeWithTheirIds() throws Exception {
		// Indexed by advert type 0 to 9, so type 3 must open OldGoodsDetailActivity.
		Class<?>[] screens = { AdverseInfoActivity.class, HouseDetailActivity.class, OldCarDetailActivity.class,
				OldGoodsDetailActivity.class, CountrySpecialDetailActivity.class, CountryManDetialActivity.class,
				JobResumeInformationActivity.class, NewsDetailsActivity.class, SaleDetailActivity.class, AdverseInfoActivity.class };
		MainActivity home = start(MainActivity.class, new Intent());
		for (int type = 0; type < screens.length; type++) {
			// Each advert is parsed from a code/result JSON answer, as the server would send it.
			AdverseModel model = ModelUtils.getModel("code", "result", AdverseModel.class, new JSONObject().put("code", "100")
					.put("result", new JSONObject().put("ID", "5").put("LogoID", "8").put("Type", type + "")).toString());
			AdverseManager.excuteActionForAdverse(home, model);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[type].getName(), intent.getComponent().getClassName());
			// Types 0 and 9 pass the advert ID ("5") as id, and every other type passes LogoID
			// ("8"). Only type 9 also passes logoid. Type 10 starts nothing.
			assertEquals(type == 0 || type == 9 ? "5" : "8", intent.getStringExtra("id"));
			assertEquals(type == 9 ? "8" : null, intent.getStringExtra("logoid"));
		}
		AdverseModel unknown = ModelUtils.getModel("code", "result", AdverseModel.class, new JSONObject().put("code", "100")
				.put("result", new JSONObject().put("ID", "5").put("LogoID", "8").put("Type", "10")).toString());
		AdverseManager.excuteActionForAdverse(home, unknown);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void eachLocationRequestGetsOneResultOfItsOwn() {
		List<BDLocation> first = new ArrayList<BDLocation>(), second = new ArrayList<BDLocation>();
		// Two back-to-back requests must each get exactly one location. Idling two more seconds
		// shows that neither callback runs again.
		BDLocationUtils.getInstance().getLocation(app, first::add);
		BDLocationUtils.getInstance().getLocation(app, second::add);
		waitFor(() -> first.size() == 1 && second.size() == 1);
		idleFor(2000);
		assertEquals(1, first.size());
		assertEquals(1, second.size());
	}

	@Test
	public void systemMessagesRouteByType() {
		// With false, jumpToActivity only returns the Intent; with true it also starts it, as the
		// empty and non-empty started queues show.
		assertEquals(ScenicDetailsActivity.class.getName(),
				SystemMessageManager.jumpToActivity(app, "10", "4", "1", false).getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Type 12 opens FriendCircleDetail carrying id and type. Type 13 carries no id, type 15
		// saves its id as the shop_id user parameter, and types 14 and x return null.
		Intent reply = SystemMessageManager.jumpToActivity(app, "12", "4", "1", true);
		assertEquals(FriendCircleDetail.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("4", reply.getStringExtra("id"));
		assertEquals("1", reply.getStringExtra("type"));
		assertNull(SystemMessageManager.jumpToActivity(app, "13", "4", "1", false).getStringExtra("id"));
		SystemMessageManager.jumpToActivity(app, "15", "6", "1", false);
		assertEquals("6", UserInfoUtils.getUserParam(app, "shop_id"));
		assertNull(SystemMessageManager.jumpToActivity(app, "14", "4", "1", true));
		assertNull(SystemMessageManager.jumpToActivity(app, "x", "4", "1", true));
	}
}
