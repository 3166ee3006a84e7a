package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.location.LocationClient;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.PushModel;
import server.Server;

/** The main tabs, the home screen and the advert detail. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theTabsOpenOnHomeAndStoreThePosition() throws Exception {
		store.add("adverse", "ID", new JSONObject().put("Position", "0").put("Type", "0").put("ImagePath", "/a.png"));
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		assertEquals(LocationClient.DEFAULT_LATITUDE, ConstantParam.POSITION_LA, 0);
		assertEquals(LocationClient.DEFAULT_LONGITUDE, ConstantParam.POSITION_LO, 0);

		MainActivity home = startTab(main, "home");
		waitFor(() -> home.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		assertTrue(texts(home).contains(app.getString(R.string.login_name)));

		main.findViewById(R.id.rb_main_bottom_mine).performClick();
		assertEquals("mine", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theBroadcastsReturnHomeAndMarkUnreadMessages() throws Exception {
		login("27");
		MainTabActivity main = start(MainTabActivity.class, new Intent());
		RadioButton mine = (RadioButton) main.findViewById(R.id.rb_main_bottom_mine);
		mine.performClick();
		app.sendBroadcast(new Intent(ConstantParam.INTENT_START_MAIN_TAB));
		waitFor(() -> "home".equals(main.getTabHost().getCurrentTabTag()));

		assertNull(mine.getCompoundDrawables()[2]);
		PushModel push = new PushModel();
		push.setContent("新闻更新了");
		push.setCustom_content("[{\"type\":\"7\",\"logid\":\"3\",\"id\":\"1\"}]");
		MessageManager.getInstance(app).insertSystemMessage(push, "27");
		app.sendBroadcast(new Intent(Config.getPACKAGE_NAME() + "_system_msg_change"));
		waitFor(() -> mine.getCompoundDrawables()[2] != null);
	}

	@Test
	public void anAdvertListThatFailsShowsTheRetryState() throws Exception {
		Server server = Server.start();
		server.method("System", "GetAdverseInfo", p -> {
			throw new Exception("down");
		});
		MainActivity home;
		try {
			home = start(MainActivity.class, new Intent());
			waitFor(() -> home.findViewById(R.id.ll_base_state).getVisibility() == View.VISIBLE);
			assertTrue(texts(home).contains(app.getString(R.string.load_fail)));
		} finally {
			java.lang.reflect.Method register = Class.forName("server.SystemService").getDeclaredMethod("register", Server.class);
			register.setAccessible(true);
			register.invoke(null, server);
		}
		home.findViewById(R.id.ll_base_state).performClick();
		waitFor(() -> home.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theAdvertDetailShowsItsTitleAndContent() throws Exception {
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
}
