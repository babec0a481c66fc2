/*
 * Robolectric tests that drive the course-packet shop through its screens and check the results
 * against the test server. They cover the local cart, checkout into a server order, the
 * payment-method and password dialogs, the order list and detail screens, and the server's own
 * order rules. Most tests first call main() or a register call, which sets userId; orders(),
 * order(...) and detail(...) then read it. The base class helpers click views and return the
 * screen a click opened through next(...), so each step depends on the screen the previous click
 * left open.
 */
package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.controller.CourseInfoActivity;
import com.soldano.medicineplus.controller.FinishShoppingTrolleyActivity;
import com.soldano.medicineplus.controller.LoginActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MyOrderActivity;
import com.soldano.medicineplus.controller.MyOrderDetailActivity;
import com.soldano.medicineplus.controller.ShoppingTrolleyActivity;
import com.soldano.medicineplus.controller.TrainActivity;
import com.soldano.medicineplus.controller.WatchTransportActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.AddOrderDetail;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;
import com.soldano.medicineplus.pay.Alipay;
import com.soldano.taco.utils.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Cart, checkout, orders and payment (packets KJB001-KJB005 list newest first: 128.0, 35.5, 60.0, 45.0, 88.0). */
public class ShopTest extends AppTestBase {
	/**
	 * Account that main() signs in with and that the sign-in tests register and type into the
	 * login screen.
	 */
	private static final String ACCOUNT = "13800000001";
	// the password the balance pay sends holds &, a separator in the query string
	private static final String PWD = "pw&123456";
	/**
	 * User id of the account in use, set by main() or by a register call; orders() and detail()
	 * send it, so a test must set it before reading orders.
	 */
	private String userId;
	/**
	 * Default zone captured when the test instance is built, before any test changes it, so
	 * restore() can undo the change made by the time test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/**
	 * Clears the Alipay paid flag and restores the default zone after every test, so one test's
	 * payment outcome or clock does not carry into the next.
	 */
	@After
	public void restore() {
		Alipay.setPaidForTest(false);
		TimeZone.setDefault(zone);
	}

	// ---------------------------------------------------------------- cart

	@Test
	public void packetDetailsShowNamePriceAndContents() throws Exception {
		// Row 0 of the train list is the newest packet, KJB001 at 128.0.
		CourseInfoActivity info = packet(main(), 0);
		assertEquals("内科导师方课程包", text(info, R.id.course_title_tv));
		assertEquals(info.getString(R.string.tutor), text(info, R.id.course_classify_tv));
		assertEquals("￥128.0", text(info, R.id.course_price_tv));
		assertEquals("共2个课时", text(info, R.id.video_count_tv));
		// One child of video_ll is not a lesson row, so the child count less one must equal the
		// two lessons in the count line.
		assertEquals(2, ((LinearLayout) info.findViewById(R.id.video_ll)).getChildCount() - 1);
	}

	/**
	 * A second add of the same packet is refused: it shows the already-added toast, starts no
	 * screen, and the local database still holds one packet.
	 */
	@Test
	public void addPacketToCartOnceOnly() throws Exception {
		CourseInfoActivity info = packet(main(), 0);
		click(info, R.id.append_shopping_trolley_btn);
		assertEquals("已添加到购物车", lastToast());
		ShoppingTrolleyActivity cart = next(info);
		assertTrue(visibleText(cart).contains("内科导师方课程包\n指南书：1本\n模拟试卷：1套\n视频课件：2课时\n￥128.0"));
		click(info, R.id.append_shopping_trolley_btn);
		assertEquals("已添加过购物车", lastToast());
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals(1, DBHelper.getInstance(info).getAllCoursePacket().size());
	}

	@Test
	public void cartOpensFromTitleIcons() throws Exception {
		// Signed in here, so the cart icon on the main screen and on the packet screen opens the
		// cart directly.
		MainPageActivity main = main();
		click(main, R.id.common_activity_title_right_iv);
		assertTrue(next(main) instanceof ShoppingTrolleyActivity);
		CourseInfoActivity info = packet(main, 1);
		click(info, R.id.common_activity_title_right_iv);
		assertTrue(next(info) instanceof ShoppingTrolleyActivity);
	}

	@Test
	public void cartIconAsksSignInWhenSignedOutThenOpensTheCart() throws Exception {
		// Registers without signing in, so launch() starts signed out and the first cart tap opens
		// the login screen.
		mediator().doRegister(ACCOUNT, null, PWD, null);
		MainPageActivity main = launch();
		click(main, R.id.common_activity_title_right_iv);
		assertTrue(next(main) instanceof LoginActivity);
		click(main, R.id.medicineplus_train_rl);
		TrainActivity train = next(main);
		click(train, R.id.common_activity_title_right_iv);
		// After login, the train screen is shown again and a second tap on the same icon reaches
		// the cart.
		logIn(next(train));
		click(train, R.id.common_activity_title_right_iv);
		assertTrue(next(train) instanceof ShoppingTrolleyActivity);
	}

	@Test
	public void tickRowsAndSelectAllShowTotal() throws Exception {
		// Worked total: row 0 gives 128.0, adding row 1 gives 128.0 + 35.5 = 163.5, and select-all
		// adds row 2 for 163.5 + 60.0 = 223.5. Clearing select-all drops the total to 0.0 and
		// unticks each row.
		ShoppingTrolleyActivity cart = cart(0, 1, 2);
		tap(cart, 0);
		assertEquals("￥128.0", text(cart, R.id.order_total_price_tv));
		tap(cart, 1);
		assertEquals("￥163.5", text(cart, R.id.order_total_price_tv));
		click(cart, R.id.all_order_cb);
		assertEquals("￥223.5", text(cart, R.id.order_total_price_tv));
		click(cart, R.id.all_order_cb);
		assertEquals("￥0.0", text(cart, R.id.order_total_price_tv));
		assertFalse(rowTicked(cart, 0));
	}

	@Test
	public void untickOneRowUnderSelectAllKeepsTotalForCheckout() throws Exception {
		// Select-all followed by unticking row 0 leaves only 35.5 and clears the select-all box.
		// The checkout screen then shows 35.5 and one item, so it follows the ticked rows, not the
		// select-all box.
		ShoppingTrolleyActivity cart = cart(0, 1);
		click(cart, R.id.all_order_cb);
		tap(cart, 0);
		assertEquals("￥35.5", text(cart, R.id.order_total_price_tv));
		assertFalse(((CheckBox) cart.findViewById(R.id.all_order_cb)).isChecked());
		click(cart, R.id.order_finish_btn);
		FinishShoppingTrolleyActivity finish = next(cart);
		assertEquals("￥35.5", text(finish, R.id.order_total_price_tv));
		assertEquals("￥35.5", text(finish, R.id.order_actual_price_tv));
		assertEquals("共1件商品", text(finish, R.id.order_total_course));
	}

	@Test
	public void deleteTickedRows() throws Exception {
		// Deleting ticked row 1 (KJB002) leaves rows 0 and 2, so the second packet in the database
		// is KJB003. Deleting under select-all then empties the list, zeroes the total and clears
		// the box.
		ShoppingTrolleyActivity cart = cart(0, 1, 2);
		tap(cart, 1);
		click(cart, R.id.common_activity_title_right_tv);
		assertEquals("删除成功", lastToast());
		assertEquals(2, list(cart, R.id.shopping_trolley_lv).getAdapter().getCount());
		assertEquals("KJB003", DBHelper.getInstance(cart).getAllCoursePacket().get(1).KJBCode);
		click(cart, R.id.all_order_cb);
		click(cart, R.id.common_activity_title_right_tv);
		assertEquals(0, list(cart, R.id.shopping_trolley_lv).getAdapter().getCount());
		assertEquals("￥0.0", text(cart, R.id.order_total_price_tv));
		assertFalse(((CheckBox) cart.findViewById(R.id.all_order_cb)).isChecked());
	}

	// ---------------------------------------------------------------- checkout and the order dialog

	@Test
	public void checkoutCreatesOrderAndOpensOrderDialog() throws Exception {
		// Rows 0 and 1 give an order of 128.0 + 35.5 = 163.5 with two details. The order dialog
		// shows its number, and the local cart is emptied.
		FinishShoppingTrolleyActivity finish = checkout(0, 1);
		assertEquals("订单生成成功", lastToast());
		CustomerOrder order = orders().get(0);
		assertEquals(163.5, order.Totalfee, 0);
		assertEquals(2, order.ListDetails.size());
		assertEquals("订单号:" + order.CustomerOrder, dialogText(R.id.order_no_tv));
		assertTrue(DBHelper.getInstance(finish).getAllCoursePacket().isEmpty());
	}

	@Test
	public void orderDialogPayMethods() throws Exception {
		// Alipay is marked by default, and choosing union pay moves the mark.
		checkout(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.alipay_check_iv).getVisibility());
		dialog.findViewById(R.id.union_pay_rl).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.union_pay_check_iv).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.alipay_check_iv).getVisibility());
		// Clears the earlier order-created toast so the null check that follows sees only what the
		// union pay click produced.
		ShadowToast.reset();
		dialog.findViewById(R.id.pay_btn).performClick();
		assertNull(lastToast());
		dialog.findViewById(R.id.alipay_rl).performClick();
		dialog.findViewById(R.id.pay_btn).performClick();
		// With the paid flag false, Alipay reports an unfinished payment, the dialog stays open
		// and the order keeps state 0 (unpaid).
		assertEquals("支付未完成", lastToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, orders().get(0).State);
		dialog.findViewById(R.id.pay_cancel_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void paidAlipayClosesCheckout() throws Exception {
		FinishShoppingTrolleyActivity finish = checkout(0);
		// With the flag set, a pay click counts as paid and closes the checkout screen; restore()
		// clears the flag afterwards.
		Alipay.setPaidForTest(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn).performClick();
		assertTrue(finish.isFinishing());
	}

	// ---------------------------------------------------------------- buy at once and balance pay

	@Test
	public void buyNowAsksSignInThenCreatesOrderWhenNotBought() throws Exception {
		// The register response is the new user id, kept because orders() needs it; no sign-in
		// follows, so buy-now first asks for login.
		userId = mediator().doRegister(ACCOUNT, null, PWD, null).getResponse();
		CourseInfoActivity info = packet(launch(), 1);
		click(info, R.id.buy_immediately_btn);
		logIn(next(info));
		click(info, R.id.buy_immediately_btn);
		assertEquals("订单生成成功", lastToast());
		CustomerOrder order = orders().get(0);
		// Row 1 is KJB002 at 35.5, and buy-now makes an order with that single packet.
		assertEquals("KJB002", order.ListDetails.get(0).ProductItemID);
		assertEquals(35.5, order.Totalfee, 0);
		assertEquals("订单号:" + order.CustomerOrder, dialogText(R.id.order_no_tv));
	}

	@Test
	public void buyNowRefusedWhenPaidOrderHasPacket() throws Exception {
		// main() signs in; order(...) returns the new order number, which markOrderPaid uses to
		// set that order as paid.
		MainPageActivity main = main();
		server.markOrderPaid(order(userId, "KJB002", 35.5));
		CourseInfoActivity info = packet(main, 1);
		click(info, R.id.buy_immediately_btn);
		assertEquals("订单中已存在该课程包", lastToast());
		// The refusal creates no new order, so only the paid one remains.
		assertEquals(1, orders().size());
	}

	@Test
	public void payFromBalanceChecksPasswordAndBalance() throws Exception {
		CourseInfoActivity info = packet(main(), 1);
		click(info, R.id.buy_immediately_btn);
		Dialog orderDialog = ShadowDialog.getLatestDialog();
		// Choosing balance pay and confirming closes the order dialog and opens a separate
		// password dialog.
		orderDialog.findViewById(R.id.balance_pay_rl).performClick();
		orderDialog.findViewById(R.id.pay_btn).performClick();
		assertFalse(orderDialog.isShowing());
		Dialog pwdDialog = ShadowDialog.getLatestDialog();
		((TextView) pwdDialog.findViewById(R.id.password_et)).setText("wrong");
		pwdDialog.findViewById(R.id.confirm_btn).performClick();
		// Lets the queued result of the confirm run before the toast is read.
		idle();
		assertEquals("密码错误", lastToast());
		assertTrue(pwdDialog.isShowing());
		((TextView) pwdDialog.findViewById(R.id.password_et)).setText(PWD);
		pwdDialog.findViewById(R.id.confirm_btn).performClick();
		idle();
		// The right password alone fails, because without a learning card the balance cannot cover
		// 35.5.
		assertEquals("账户余额不足", lastToast());

		server.addLearningCard("CARD100", 100);
		assertEquals(200, mediator().addLearnCard("CARD100", userId, PWD).getReturnCode());
		pwdDialog.findViewById(R.id.confirm_btn).performClick();
		idle();
		assertEquals("支付成功！", lastToast());
		assertFalse(pwdDialog.isShowing());
		// Worked balance: the card adds 100, and paying 35.5 leaves 100 - 35.5 = 64.50, returned
		// with two decimals. The order becomes state 1 and the packet appears in the consumer
		// list.
		assertEquals("64.50", mediator().getAccountVirtual(userId).getResponse());
		assertEquals(1, orders().get(0).State);
		assertEquals("外科重进方课程包", mediator().getConsumerList(userId).getResponse().get(0).KJBName);
	}

	// ---------------------------------------------------------------- my orders

	@Test
	public void myOrdersTabsSplitUnpaidAndPaid() throws Exception {
		// One paid order (KJB001) and one unpaid order (KJB002) are set up. The all tab lists
		// both, the unpaid and paid tabs list one each, and the remaining tab lists neither.
		MainPageActivity main = main();
		server.markOrderPaid(order(userId, "KJB001", 128.0));
		order(userId, "KJB002", 35.5);
		MyOrderActivity orders = myOrders(main);
		ListView lv = list(orders, R.id.my_order_lv);
		assertEquals(2, lv.getAdapter().getCount());
		click(orders, R.id.wait_pay_rb);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(visibleText(orders).contains("未付款\n外科重进方课程包\n课程包\n￥35.5"));
		click(orders, R.id.wait_rating_rb);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(visibleText(orders).contains("已付款\n内科导师方课程包\n课程包\n￥128.0"));
		click(orders, R.id.wait_transmit_rb);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void payUnpaidOrderChecksItsOwnPacketThenPaysFromBalance() throws Exception {
		MainPageActivity main = main();
		// A paid KJB001 order exists, so the later unpaid KJB001 order counts as already bought.
		// The card gives a balance of 100 that covers 35.5.
		server.markOrderPaid(order(userId, "KJB001", 128.0));
		order(userId, "KJB001", 128.0);
		String unpaid = order(userId, "KJB002", 35.5);
		server.addLearningCard("CARD100", 100);
		mediator().addLearnCard("CARD100", userId, PWD);
		MyOrderActivity orders = myOrders(main);
		// newest first: KJB002 (unpaid), KJB001 (unpaid, already bought), KJB001 (paid)
		rowButton(orders, 1, R.id.pay_my_order_btn).performClick();
		idle();
		// Paying that row is refused against the paid order holding the same packet, so no method
		// dialog follows.
		assertEquals("已购买过该课程包", lastToast());

		rowButton(orders, 0, R.id.pay_my_order_btn).performClick();
		idle();
		Dialog methods = ShadowDialog.getLatestDialog();
		methods.findViewById(R.id.balance_pay_rl).performClick();
		methods.findViewById(R.id.pay_btn).performClick();
		Dialog pwdDialog = ShadowDialog.getLatestDialog();
		((TextView) pwdDialog.findViewById(R.id.password_et)).setText(PWD);
		pwdDialog.findViewById(R.id.confirm_btn).performClick();
		idle();
		assertEquals("购买成功", lastToast());
		// After payment the screen switches to the paid tab, which now lists the earlier paid
		// KJB001 order and the newly paid KJB002 order.
		assertTrue(((RadioButton) orders.findViewById(R.id.wait_rating_rb)).isChecked());
		assertEquals(2, list(orders, R.id.my_order_lv).getAdapter().getCount());
		assertEquals(unpaid, orders().get(0).CustomerOrder);
		assertEquals(1, orders().get(0).State);
	}

	@Test
	public void cancelUnpaidOrder() throws Exception {
		MainPageActivity main = main();
		// The only order is unpaid, so row 0 carries a cancel button.
		order(userId, "KJB003", 60.0);
		MyOrderActivity orders = myOrders(main);
		rowButton(orders, 0, R.id.cancel_my_order_btn).performClick();
		idle();
		assertEquals("删除成功", lastToast());
		// Cancelling removes the order both from the list and from the server.
		assertEquals(0, list(orders, R.id.my_order_lv).getAdapter().getCount());
		assertTrue(orders().isEmpty());
	}

	@Test
	public void orderDetailShowsTotalNumberAndTwentyFourHourTime() throws Exception {
		// a zone where it is now afternoon, so a 12-hour clock would show another hour
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Chooses a zone whose local hour is 14. For example, at UTC hour 3 the offset is +11,
		// giving GMT+11:00. At UTC hour 1 it is 13, which exceeds 12, so it wraps to -11, and 1 -
		// 11 is hour 14 of the previous day.
		int offset = 14 - utc.get(Calendar.HOUR_OF_DAY);
		// The format gives a sign and two digits, such as GMT+11:00 or GMT-03:00; offset 0 gives
		// GMT+00:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
		MyOrderDetailActivity detail = orderDetail();
		CustomerOrder order = orders().get(0);
		assertEquals("￥60.0", text(detail, R.id.order_total_price_tv));
		assertEquals("￥60.0", text(detail, R.id.order_actual_total_price_tv));
		assertEquals("订单号：" + order.CustomerOrder, text(detail, R.id.order_no_tv));
		// Strips the six characters before the milliseconds and the seven after them (the +0800
		// suffix and the closing characters), leaving the epoch milliseconds.
		long ms = Long.parseLong(order.CreateTime.substring(6, order.CreateTime.length() - 7));
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
		// Formats in the changed default zone with HH. The order is made after the zone is chosen,
		// so its hour is at least 14, and a 12-hour clock would print a different hour.
		assertTrue(Integer.parseInt(time.substring(11, 13)) >= 14);
		assertEquals(time, text(detail, R.id.order_time_tv));
	}

	@Test
	public void shippingScreenOpensFromOrderDetail() throws Exception {
		// The detail screen belongs to the single unpaid KJB003 order built by orderDetail().
		MyOrderDetailActivity detail = orderDetail();
		click(detail, R.id.watch_transport_btn);
		WatchTransportActivity transport = next(detail);
		// the layout's heading and destination rows, then five rows on the way
		assertEquals(7, ((LinearLayout) transport.findViewById(R.id.watch_transport_detail_ll)).getChildCount());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void serverKeepsOrderTotalsAndDetailsAndCountsOnlyPaidOrders() throws Exception {
		// Only signs in, to set userId for the server calls below.
		main();
		List<AddOrderDetail> details = new ArrayList<AddOrderDetail>();
		details.add(detail("KJB001", 1.0));
		details.add(detail("KJB005", 1.0));
		// The client sends a price of 1.0 per detail and a total of 2.0.
		String no = mediator().addOrder(userId, 2.0, details).getResponse();
		CustomerOrder order = orders().get(0);
		assertEquals(no, order.CustomerOrder);
		// The server uses its own prices instead: 128.0 for KJB001 plus 88.0 for KJB005 gives
		// 216.0. It also fills in names from its catalogue and stamps a time with a +0800 suffix.
		assertEquals(216.0, order.Totalfee, 0);
		assertEquals(128.0, order.ListDetails.get(0).ProductPrice, 0);
		assertEquals("急诊急救导师方课程包", order.ListDetails.get(1).ProductName);
		assertTrue(order.CreateTime.matches("/Date\\(\\d{13}\\+0800\\)/"));
		// The packet check returns 0 while the order holding KJB001 is unpaid, and 200 for KJB005
		// once the order is paid.
		assertEquals(0, mediator().exitsKJBShopping(userId, "KJB001").getReturnCode());
		server.markOrderPaid(no);
		assertEquals(200, mediator().exitsKJBShopping(userId, "KJB005").getReturnCode());
		// A paid order cannot be deleted and gives -5.
		assertEquals(-5, mediator().delOrder(userId, no).getReturnCode());
		details.set(0, detail("NOPE", 1.0));
		// An order with an unknown packet code is rejected with -2.
		assertEquals(-2, mediator().addOrder(userId, 1.0, details).getReturnCode());
		// A second account asking for this order's detail also gets -2.
		assertEquals(-2, mediator().getOrderDetail(signedIn("13800000002", PWD), order.ItemID).getReturnCode());
	}

	// ---------------------------------------------------------------- helpers

	private MainPageActivity main() throws Exception {
		// Signs in before launching, so the main screen starts signed in; the returned id becomes
		// userId.
		userId = signedIn(ACCOUNT, PWD);
		return launch();
	}

	/**
	 * Switches to the train tab and opens the packet at the given row.
	 */
	private static CourseInfoActivity packet(MainPageActivity main, int row) throws Exception {
		click(main, R.id.tab_train_rb);
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.train_lv)).getRefreshableView();
		// The refreshable view's first position is not a packet row, so row r is clicked at
		// position r + 1.
		shadowOf(lv).performItemClick(row + 1);
		return next(main);
	}

	/** Adds the packets of these train rows to the cart and returns the cart the last add opened. */
	private ShoppingTrolleyActivity cart(int... rows) throws Exception {
		MainPageActivity main = main();
		ShoppingTrolleyActivity cart = null;
		for (int row : rows) {
			CourseInfoActivity info = packet(main, row);
			click(info, R.id.append_shopping_trolley_btn);
			cart = next(info);
		}
		return cart;
	}

	/** Checks out every packet of these rows and confirms the order. */
	private FinishShoppingTrolleyActivity checkout(int... rows) throws Exception {
		ShoppingTrolleyActivity cart = cart(rows);
		click(cart, R.id.all_order_cb);
		click(cart, R.id.order_finish_btn);
		FinishShoppingTrolleyActivity finish = next(cart);
		click(finish, R.id.confirm_btn);
		return finish;
	}

	/** Logs in on a login screen that a signed-out tap opened; the tapped screen is shown again. */
	private static void logIn(LoginActivity login) {
		type(login, R.id.username_et, ACCOUNT);
		type(login, R.id.password_et, PWD);
		click(login, R.id.login_btn);
		// Login must close itself so that the screen the tap came from is the one shown again.
		assertTrue(login.isFinishing());
	}

	private static void tap(ShoppingTrolleyActivity cart, int row) {
		shadowOf(list(cart, R.id.shopping_trolley_lv)).performItemClick(row);
		// Lets the tick's work run before the total is read.
		idle();
	}

	private static boolean rowTicked(ShoppingTrolleyActivity cart, int row) {
		// Reads a laid-out child of the list, so the row must currently be on screen.
		return ((CheckBox) list(cart, R.id.shopping_trolley_lv).getChildAt(row).findViewById(R.id.order_cb)).isChecked();
	}

	private static MyOrderActivity myOrders(MainPageActivity main) throws Exception {
		click(main, R.id.tab_user_center_rb);
		click(main, R.id.my_order_rl);
		return next(main);
	}

	private MyOrderDetailActivity orderDetail() throws Exception {
		MainPageActivity main = main();
		order(userId, "KJB003", 60.0);
		MyOrderActivity orders = myOrders(main);
		shadowOf(list(orders, R.id.my_order_lv)).performItemClick(0);
		return next(orders);
	}

	/** A button of a row of the order list, as the adapter binds it. */
	private static View rowButton(MyOrderActivity orders, int row, int id) {
		ListView lv = list(orders, R.id.my_order_lv);
		View view = lv.getChildAt(row);
		if (view == null) {
			// Built without a parent row view, so clicks act through whatever the adapter bound
			// for this position.
			view = lv.getAdapter().getView(row, null, lv);
		}
		return view.findViewById(id);
	}

	private static ListView list(android.app.Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/**
	 * Reads from the most recent dialog, so it must be called while the dialog of interest is
	 * still the latest.
	 */
	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static MedicinePlusServiceMediator mediator() {
		return MedicinePlusServiceMediator.sharedInstance();
	}

	/**
	 * Builds one order line for userId with quantity 1 and type "1"; the server test shows the
	 * given price is replaced by the server's own price.
	 */
	private AddOrderDetail detail(String code, double price) {
		AddOrderDetail d = new AddOrderDetail();
		d.Account = userId;
		d.Account1 = userId;
		d.ProductItemID = code;
		d.ProductNumber = 1;
		d.ProductPrice = price;
		d.ProductType = "1";
		return d;
	}

	/** The user's orders on the server, newest first. */
	private List<CustomerOrder> orders() {
		return mediator().getOrderList(userId, "100", "1").getResponse().ListOrder;
	}
}
