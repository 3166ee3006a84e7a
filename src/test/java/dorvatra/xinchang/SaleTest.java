/*
 * Drives the group-buy screens through Robolectric against the test store: class and goods
 * listing, search, flash-sale timing, ordering with points, payment through Billing, the user's
 * order lists, ticket checking and merchant settlement. addSales seeds a class tree and two goods
 * items, and order() adds orders for user 7 in a chosen state and pick-up code. Most tests click a
 * view, wait until the expected text, toast or started activity appears, then check both the
 * screen and the rows left in the store. Points trade at 100 to one yuan in these numbers, so 1000
 * points per piece is 10 yuan off that piece.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.view.RefreshListView;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.utils.UserInfoUtils;
import server.Billing;

/** Group-buy sales: home, list, search, details, order and payment, my orders, ticket check, settlement. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest extends AppTest {

	/**
	 * Classes 1, 2 and 4 are top level (pid "0") and class 3 sits under class 2; goods 1 is in
	 * class 3 with 20 in stock, goods 2 in class 1 with 2 in stock and marked SecondBuy.
	 */
	private void addSales() throws Exception {
		store.table("saleclass").add(new JSONObject().put("id", "1").put("pid", "0").put("classname", "秒杀").put("classimg", "/c1.png"));
		store.table("saleclass").add(new JSONObject().put("id", "2").put("pid", "0").put("classname", "美食").put("classimg", "/c2.png"));
		store.table("saleclass").add(new JSONObject().put("id", "3").put("pid", "2").put("classname", "火锅").put("classimg", "/c3.png"));
		store.table("saleclass").add(new JSONObject().put("id", "4").put("pid", "0").put("classname", "全部").put("classimg", "/c4.png"));
		store.add("salegoods", "ID", goods("1", "鸳鸯火锅双人餐", "3", "58", "20"));
		store.add("salegoods", "ID", goods("2", "电影票", "1", "19.9", "2").put("SecondBuy", "1"));
	}

	/**
	 * Builds one goods row with shop 8 owned by user 50, empty sale times, no points price and a
	 * single photo; tests adjust fields after adding it.
	 */
	private static JSONObject goods(String id, String name, String classID, String price, String count) throws Exception {
		return new JSONObject().put("ID", id).put("GoodsName", name).put("GroupBiref", name + "，周末通用").put("GroupPrice", price)
				.put("ShopPrice", "100").put("GoodsInfo", "<p>套餐内容</p>").put("GroupPackage", "双人套餐").put("ClassID", classID)
				.put("AreaID", "1").put("ShopID", "8").put("ShopName", "老街火锅").put("ShopAddress", "人民路1号").put("ShopPhone", "13800000009")
				.put("ShopUserID", "50").put("lo", "120.1").put("la", "30.1").put("StartTime", "").put("EndTime", "").put("GoodsCount", count)
				.put("SecondBuy", "0").put("Integral", "0").put("photo", new JSONArray().put(new JSONObject().put("source_img", "/g.jpg")
						.put("big_img", "/g.jpg").put("thumb_img", "/g.jpg")));
	}

	/**
	 * Every order is for one piece of goods 1 by user 7 at 58.00; the State and GroupCode passed
	 * in are what the tests vary.
	 */
	private JSONObject order(String id, String state, String code) throws Exception {
		return store.add("saleorder", "ID", new JSONObject().put("ID", id).put("OrderNum", "N" + id).put("GroupCode", code).put("GoodsID", "1")
				.put("GoodsPrice", "58.00").put("GoodsNum", "1").put("TotalPrice", "58.0").put("PaymentTotalPrice", "58.00")
				.put("UserID", "7").put("State", state));
	}

	@Test
	public void homeListsClassesAndGoodsAndOpensAClassAndSearch() throws Exception {
		addSales();
		SaleMainActivity main = start(SaleMainActivity.class, new Intent());
		waitFor(() -> texts(main).contains("电影票"));
		assertTrue(texts(main).contains("美食"));
		// Class 3 has a parent, so the home grid shows only the top-level classes and never the
		// line "火锅" on its own.
		assertFalse(texts(main).contains("火锅\n"));
		AbsListView grid = main.findViewById(R.id.gv_sale_main_class);
		// Position 1 of the grid is 美食, which opens the list for that class; its child class 3
		// brings goods 1 in while goods 2 of class 1 stays out.
		grid.performItemClick(null, 1, 1);
		SaleListActivity list = follow(main);
		assertEquals("美食", list.getIntent().getStringExtra("name"));
		waitFor(() -> texts(list).contains("鸳鸯火锅双人餐"));
		assertFalse(texts(list).contains("电影票"));

		main.findViewById(R.id.tv_base_top_more).performClick();
		SaleSearchActivity search = follow(main);
		((EditText) search.findViewById(R.id.et_sale_search)).setText("电影");
		search.findViewById(R.id.tv_base_top_more).performClick();
		waitFor(() -> texts(search).contains("电影票"));
		assertFalse(texts(search).contains("鸳鸯火锅双人餐"));
	}

	@Test
	public void flashSaleButtonWaitsRunsAndEnds() throws Exception {
		addSales();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// Windows are one hour ahead, around now, and one hour past; a sale not yet begun shows
		// the buy text but has no click listener, and an ended one shows 已结束.
		String[][] windows = { { format.format(new Date(now + 3600000)), format.format(new Date(now + 7200000)) },
				{ format.format(new Date(now - 3600000)), format.format(new Date(now + 3600000)) },
				{ format.format(new Date(now - 7200000)), format.format(new Date(now - 3600000)) } };
		String[] shown = { "立即抢购", "立即抢购", "已结束" };
		boolean[] clickable = { false, true, false };
		for (int i = 0; i < 3; i++) {
			store.find("salegoods", "ID", "2").put("StartTime", windows[i][0]).put("EndTime", windows[i][1]);
			SaleDetailActivity detail = start(SaleDetailActivity.class, new Intent().putExtra("id", "2").putExtra("isms", "1"));
			TextView buy = detail.findViewById(R.id.tv_sale_detail_buy);
			waitFor(() -> texts(detail).contains("电影票"));
			assertEquals(shown[i], buy.getText().toString());
			assertEquals(clickable[i], buy.hasOnClickListeners());
		}
	}

	/** The order form for the hot-pot set (1000 points a piece) of user 7, who holds 3800 points. */
	private Intent orderForm() throws Exception {
		addSales();
		store.find("salegoods", "ID", "1").put("Integral", "1000");
		store.table("user").add(new JSONObject().put("user_id", "7").put("user_integral", "3800"));
		login("7");
		UserInfoUtils.saveUserParam(RuntimeEnvironment.getApplication(), "user_integral", "3800");
		Intent intent = new Intent().putExtra("id", "1").putExtra("price_item", "58.00").putExtra("goods_name", "鸳鸯火锅双人餐")
				.putExtra("shop_phone", "13800000009").putExtra("integer", "1000").putExtra("isms", "0");
		return intent;
	}

	@Test
	public void orderStaysUnpaidUntilBillingSaysPaidThenShowsThePickUpCodeAndSettlesThePoints() throws Exception {
		Intent intent = orderForm();
		SaleOrderSubmitActivity tooMany = start(SaleOrderSubmitActivity.class, intent);
		((EditText) tooMany.findViewById(R.id.et_order_submit_num)).setText("21");
		tooMany.findViewById(R.id.btn_sale_order_submit_check).performClick();
		waitFor(() -> "商品库存不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		SaleOrderSubmitActivity submit = start(SaleOrderSubmitActivity.class, intent);
		submit.findViewById(R.id.btn_sale_order_submit_check).performClick();
		waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
		SaleOrderCheckActivity check = follow(submit);
		String orderNum = check.getIntent().getStringExtra("order_num");
		assertTrue(texts(check).contains(orderNum));
		check.findViewById(R.id.tv_sale_check_pay).performClick();
		waitFor(() -> "支付未完成，订单待付款".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Before Billing reports payment the order stays in State "0", and looking up its pick-up
		// code answers 101.
		assertEquals("0", store.find("saleorder", "OrderNum", orderNum).getString("State"));
		assertEquals(101, JsonParse.getResponceCode(SaleDataManage.getSearchGroupOrderStateByQrCodePathOrgroupCode("",
				check.getIntent().getStringExtra("group_code"))));

		Billing.markPaid(orderNum);
		check.findViewById(R.id.tv_sale_check_pay).performClick();
		waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
		SaleBuySuccessActivity success = follow(check);
		assertTrue(texts(success).contains(check.getIntent().getStringExtra("group_code")));
		// One piece is 58 yuan less 10 yuan of points, so 48 is paid and 48 points earned: 3800 −
		// 1000 + 48 = 2848.
		assertTrue(texts(success).contains("获得48积分"));
		assertNotNull(((ImageView) success.findViewById(R.id.iv_pick_code)).getDrawable());
		assertEquals("2848", store.find("user", "user_id", "7").getString("user_integral"));
	}

	@Test
	public void anOrderThatPointsCoverIsPaidAtOnceAndTakesThePoints() throws Exception {
		addSales();
		// 6000 points is worth 60 yuan, more than the 58 price, so the order needs no payment
		// step; 5800 points are used and 200 remain.
		store.find("salegoods", "ID", "1").put("Integral", "6000");
		store.table("user").add(new JSONObject().put("user_id", "7").put("user_integral", "6000"));
		login("7");
		UserInfoUtils.saveUserParam(RuntimeEnvironment.getApplication(), "user_integral", "6000");
		SaleOrderSubmitActivity submit = start(SaleOrderSubmitActivity.class, new Intent().putExtra("id", "1").putExtra("price_item", "58.00")
				.putExtra("goods_name", "鸳鸯火锅双人餐").putExtra("shop_phone", "13800000009").putExtra("integer", "6000").putExtra("isms", "0"));
		submit.findViewById(R.id.btn_sale_order_submit_check).performClick();
		waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
		assertEquals(SaleBuySuccessActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", store.table("saleorder").get(0).getString("State"));
		assertEquals("200", store.find("user", "user_id", "7").getString("user_integral"));
	}

	@Test
	public void myOrdersListUnpaidAndPaidAndCancelByLongPress() throws Exception {
		addSales();
		login("7");
		// Order 11 is unpaid (State "0") and order 12 paid (State "1"), so each list holds one of
		// them.
		order("11", "0", "111");
		order("12", "1", "112");
		PersonalSaleTypeActivity type = start(PersonalSaleTypeActivity.class, new Intent());
		type.findViewById(R.id.tv_my_sale_type_have).performClick();
		Activity have = follow(type);
		waitFor(() -> texts(have).contains("未消费"));
		assertEquals(1, ((AbsListView) have.findViewById(R.id.lv_my_sale_order_list)).getAdapter().getCount());

		type.findViewById(R.id.tv_my_sale_type_wait).performClick();
		Activity wait = follow(type);
		AbsListView waitList = wait.findViewById(R.id.lv_my_sale_order_list);
		waitFor(() -> waitList.getAdapter() != null && waitList.getAdapter().getCount() == 1);
		// A long press on the unpaid order asks to cancel; confirming deletes order 11 and gives
		// its one piece back, raising stock from 20 to 21.
		waitList.getOnItemLongClickListener().onItemLongClick(waitList, null, 0, 0);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		waitFor(() -> store.find("saleorder", "ID", "11") == null && store.find("salegoods", "ID", "1").optString("GoodsCount").equals("21"));
	}

	@Test
	public void ticketIsValidOnceThenUsedAndAnUnpaidOneNotInEffect() throws Exception {
		addSales();
		order("12", "1", "112");
		order("13", "0", "113");
		PersonalSaleTicketActivity ticket = start(PersonalSaleTicketActivity.class, new Intent());
		// The keypad digits 1, 1, 2 type the code 112 of the paid order 12, which checks once and
		// is then reported as used.
		for (int id : new int[] { R.id.tv_my_sale_one, R.id.tv_my_sale_one, R.id.tv_my_sale_two }) {
			ticket.findViewById(id).performClick();
		}
		ticket.findViewById(R.id.tv_my_sale_check_ticket_click).performClick();
		waitFor(() -> "验票成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		ticket.findViewById(R.id.tv_my_sale_check_ticket_click).performClick();
		waitFor(() -> "该提货码已使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		((EditText) ticket.findViewById(R.id.et_my_sale_input)).setText("113");
		ticket.findViewById(R.id.tv_my_sale_check_ticket_click).performClick();
		waitFor(() -> "该提货码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void merchantSeesSoldOrdersAndSettlesAUsedOne() throws Exception {
		addSales();
		// User 50 owns the shop of goods 1, so the merchant screen lists its orders; only the used
		// order 12 (State "2") shows as settleable.
		login("50");
		order("12", "2", "112");
		order("13", "0", "113");
		PersonalSaleTicketActivity ticket = start(PersonalSaleTicketActivity.class, new Intent());
		ticket.findViewById(R.id.tv_my_sale_check_ticket).performClick();
		PersonalSaleManageActivity manage = follow(ticket);
		AbsListView list = manage.findViewById(R.id.lv_my_sale_manage);
		waitFor(() -> texts(manage).contains("已消费，可结算"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(100, JsonParse.getResponceCode(SaleDataManage.editGroupOrderState("12", "0")));
		manage.findViewById(R.id.tv_my_sale_manage_settled).performClick();
		waitFor(() -> texts(manage).contains("鸳鸯火锅双人餐") && !texts(manage).contains("已消费，可结算"));
		// The tests read response code 100 as accepted and 101 as refused; order 13 is answered
		// with 101.
		assertEquals(101, JsonParse.getResponceCode(SaleDataManage.editGroupOrderState("13", "0")));
	}

	@Test
	public void theListReloadsFromPageOneAfterADetailOrANewOrderAndFetchesTheClassesAgainWhenNoneFitted() throws Exception {
		addSales();
		// Thirty more goods in class 3 fill a page: the first page holds 30 rows and the next page
		// adds 2, as nextPage waits for.
		for (int i = 10; i < 40; i++) {
			store.add("salegoods", "ID", goods(i + "", "套餐" + i, "3", i + "", "5"));
		}
		ActivityController<SaleListActivity> controller = Robolectric.buildActivity(SaleListActivity.class,
				new Intent().putExtra("type", "2")).setup();
		SaleListActivity list = controller.get();
		RefreshListView lv = list.findViewById(R.id.lv_sale_food);
		waitFor(() -> loadsDone(SaleListActivity.class) && rows(lv) == 30);
		nextPage(list, lv);
		// back from a detail screen
		controller.pause().resume();
		waitFor(() -> loadsDone(SaleListActivity.class) && rows(lv) == 30);

		nextPage(list, lv);
		list.findViewById(R.id.tv_main_base_tab2).performClick();
		ListView orders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_window);
		// Picking an ordering from the popup likewise reloads from page one.
		orders.performItemClick(null, 1, 1);
		waitFor(() -> loadsDone(SaleListActivity.class) && rows(lv) == 30);

		// the whole list's class id ("0") fits no class: nothing to pick, and the next tap asks again
		String noData = RuntimeEnvironment.getApplication().getString(R.string.no_data);
		list.findViewById(R.id.tv_main_base_tab3).performClick();
		waitFor(() -> loadsDone(SaleListActivity.class) && noData.equals(ShadowToast.getTextOfLatestToast()));
		int toasts = ShadowToast.shownToastCount();
		// The first tap found no class to offer and showed no_data; a second tap must fetch again,
		// shown by one more toast with the same text.
		list.findViewById(R.id.tv_main_base_tab3).performClick();
		waitFor(() -> loadsDone(SaleListActivity.class) && ShadowToast.shownToastCount() == toasts + 1);
		assertEquals(noData, ShadowToast.getTextOfLatestToast());
	}

	/** The rows of the list, without its header and footer. */
	private static int rows(ListView lv) {
		// RefreshListView adds header and footer views, which getCount includes, so they are
		// subtracted to count goods rows only.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Scrolls to the end of a list of 30 rows and waits for the second page (2 rows). */
	private static void nextPage(SaleListActivity list, ListView lv) {
		// Reporting every row as visible, then an idle scroll state, is what makes the list ask
		// for the next page.
		list.onScroll(lv, 0, lv.getCount(), lv.getCount());
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> loadsDone(SaleListActivity.class) && rows(lv) == 32);
	}

	@Test
	public void theQuantityTakesAnEmptyBoxAndPointsPayOnlyForWholePieces() throws Exception {
		Intent intent = orderForm();
		SaleOrderSubmitActivity submit = start(SaleOrderSubmitActivity.class, intent);
		EditText num = submit.findViewById(R.id.et_order_submit_num);
		// With an empty box, minus leaves it empty and plus starts at 1 instead of failing to
		// parse the number.
		num.setText("");
		submit.findViewById(R.id.btn_order_submit_num_cut).performClick();
		assertEquals("", num.getText().toString());
		submit.findViewById(R.id.btn_order_submit_num_add).performClick();
		assertEquals("1", num.getText().toString());

		// 3800 points pay for 3 pieces (3000 points, 30 yuan) of 5: 5 × 58 - 30 = 260
		num.setText("5");
		assertEquals("260.0元", ((TextView) submit.findViewById(R.id.tv_sale_order_submit_price_all)).getText().toString());
		submit.findViewById(R.id.btn_sale_order_submit_check).performClick();
		waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
		JSONObject order = store.table("saleorder").get(0);
		// Only whole pieces take points, so 3000 of the 3800 are used and the 800 left are not
		// spent.
		assertEquals("3000", order.getString("UsedIntegral"));
		assertEquals("260.00", order.getString("PaymentTotalPrice"));
	}

	@Test
	public void anUnpaidOrderShowsItsOrderNumberWithOrWithoutPoints() throws Exception {
		addSales();
		login("7");
		order("11", "0", "111");
		PersonalSaleTypeActivity type = start(PersonalSaleTypeActivity.class, new Intent());
		type.findViewById(R.id.tv_my_sale_type_wait).performClick();
		Activity wait = follow(type);
		AbsListView waitList = wait.findViewById(R.id.lv_my_sale_order_list);
		waitFor(() -> waitList.getAdapter() != null && waitList.getAdapter().getCount() == 1);
		waitList.performItemClick(null, 0, 0);
		PersonalSalePayWaitDetailActivity detail = follow(wait);
		waitFor(() -> texts(detail).contains("鸳鸯火锅双人餐"));
		assertTrue(texts(detail).contains("订单号：N11"));

		// an order row that carries no points
		PersonalSaleOrderListModel row = ModelUtils.getModel("code", "Result", PersonalSaleOrderListModel.class,
				new JSONObject().put("code", "100").put("Result", new JSONObject().put("ID", "11").put("OrderNum", "N11")
						.put("GroupCode", "111").put("GoodsNum", "1").put("PaymentTotalPrice", "58.00")).toString());
		PersonalSalePayWaitDetailActivity bare = start(PersonalSalePayWaitDetailActivity.class, new Intent().putExtra("model", row));
		waitFor(() -> texts(bare).contains("鸳鸯火锅双人餐"));
		assertTrue(texts(bare).contains("订单号：N11"));
		assertEquals(View.GONE, bare.findViewById(R.id.tv_sale_interger).getVisibility());
	}

	@Test
	public void anItemWithoutPhotosOrWithATimeInAnotherFormIsShownSharedAndCollected() throws Exception {
		addSales();
		// No photos and dates without a time of day; the detail screen must still load the item.
		store.find("salegoods", "ID", "2").put("photo", new JSONArray()).put("StartTime", "2024-05-01").put("EndTime", "2024-05-31");
		login("7");
		SaleDetailActivity detail = start(SaleDetailActivity.class, new Intent().putExtra("id", "2").putExtra("isms", "1"));
		waitFor(() -> texts(detail).contains("电影票"));

		detail.findViewById(R.id.ll_base_top_more).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_window_publish);
		// Menu item 1 is share, which opens a popup holding a grid; item 0 below is collect.
		menu.performItemClick(null, 1, 1);
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview));

		detail.findViewById(R.id.ll_base_top_more).performClick();
		menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_window_publish);
		menu.performItemClick(null, 0, 0);
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		// With no photo the collect row is stored with an empty ImagePath.
		assertEquals("", store.find("collect", "LogoID", "2").getString("ImagePath"));
	}
}
