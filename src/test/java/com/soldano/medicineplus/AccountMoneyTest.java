/*
 * Drives the address and account screens under Robolectric, using the server fixture inherited
 * from AppTestBase. It also calls the service mediator directly to check server rules. Each test
 * signs in through main(), which keeps the returned user id. A test then either steps through
 * screens with next and started, or seeds data with server and mediator calls before opening them.
 */
package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.soldano.medicineplus.controller.AccountInfoActivity;
import com.soldano.medicineplus.controller.CardRechargeActivity;
import com.soldano.medicineplus.controller.ConsumeInfoActivity;
import com.soldano.medicineplus.controller.CreateReceiveAddressActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.ReceiveAddressActivity;
import com.soldano.medicineplus.controller.RechargeInfoActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.Address;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Delivery addresses and account money: balance, learning-card recharge, recharge and consumption records. */
public class AccountMoneyTest extends AppTestBase {
	private static final String ACCOUNT = "13800000001";
	private static final String PWD = "pw123456";
	/**
	 * Set by main(). The direct mediator calls and the helpers use it, so main() must run first in
	 * each test.
	 */
	private String userId;

	// ---------------------------------------------------------------- addresses

	@Test
	public void addAddressWithAreaPicker() throws Exception {
		ActivityController<ReceiveAddressActivity> listScreen = addresses(main());
		ReceiveAddressActivity list = listScreen.get();
		// A freshly signed-in user starts with no addresses.
		assertEquals(0, list(list, R.id.receive_address_lv).getAdapter().getCount());
		assertEquals("添加", text(list, R.id.common_activity_title_right_tv));
		click(list, R.id.common_activity_title_right_tv);
		CreateReceiveAddressActivity create = next(list);
		type(create, R.id.name_et, "张三");
		type(create, R.id.mobile_et, "13900000000");
		type(create, R.id.address_detail_et, "中山路1号");
		click(create, R.id.save_btn);
		// Saving with no area chosen is rejected even though the other fields are filled.
		assertEquals("请填写完整的收货信息", lastToast());
		click(create, R.id.area_tv);
		// Confirms the area picker with its initial selection, which must produce three
		// dash-separated parts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(text(create, R.id.area_tv).matches("[^-]+-[^-]+-[^-]+"));
		click(create, R.id.save_btn);
		assertEquals("保存成功", lastToast());
		assertTrue(create.isFinishing());

		// Pausing and resuming the kept controller makes the list reload after the create screen
		// closes.
		listScreen.pause().resume();
		idle();
		assertTrue(visibleText(list).contains("姓名：张三\n手机号：13900000000\n中山路1号"));
		Address saved = addressList().get(0);
		// The first address saved becomes the default.
		assertEquals(1, saved.IsDefault);
		assertTrue(!saved.Province.isEmpty() && !saved.County.isEmpty());
	}

	@Test
	public void tapRowToMakeItTheDefault() throws Exception {
		MainPageActivity main = main();
		addAddress("一号路");
		addAddress("二号路");
		ReceiveAddressActivity list = addresses(main).get();
		ListView lv = list(list, R.id.receive_address_lv);
		// Tapping the second row makes it the default: the check mark moves, and the server then
		// lists that address first.
		shadowOf(lv).performItemClick(1);
		idle();
		assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(R.id.receive_address_checked_iv).getVisibility());
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.receive_address_checked_iv).getVisibility());
		assertEquals("二号路", addressList().get(0).ReceivingAddress);
		assertEquals(0, addressList().get(1).IsDefault);
	}

	// ---------------------------------------------------------------- account money

	@Test
	public void accountScreenOpensItsThreeRows() throws Exception {
		AccountInfoActivity account = account(main());
		assertEquals("我的账户", text(account, R.id.common_activity_title_middle_tv));
		click(account, R.id.card_recharge_rl);
		// started takes the next started intent, so each assertion sees only the activity opened
		// by the click just before it.
		assertEquals(CardRechargeActivity.class.getName(), started(account).getComponent().getClassName());
		click(account, R.id.recharge_info_rl);
		assertEquals(RechargeInfoActivity.class.getName(), started(account).getComponent().getClassName());
		click(account, R.id.consume_info_rl);
		assertEquals(ConsumeInfoActivity.class.getName(), started(account).getComponent().getClassName());
	}

	@Test
	public void rechargeWithLearningCardRaisesBalanceOnReturn() throws Exception {
		MainPageActivity main = main();
		AccountInfoActivity account = account(main);
		assertEquals("￥0.00", text(main, R.id.account_info_balance_tv));
		click(account, R.id.card_recharge_rl);
		// Peeking leaves the request in place; its intent is needed later to deliver the card
		// screen's result.
		ShadowActivity.IntentForResult request = shadowOf(account).peekNextStartedActivityForResult();
		CardRechargeActivity recharge = next(account);
		type(recharge, R.id.card_code_et, "CARD50");
		type(recharge, R.id.user_password_et, "wrong");
		click(recharge, R.id.confirm_btn);
		// A wrong password is reported even for a card number that does not exist yet.
		assertEquals("密码错误", lastToast());
		type(recharge, R.id.user_password_et, PWD);
		click(recharge, R.id.confirm_btn);
		assertEquals("学习卡不存在", lastToast());
		server.addLearningCard("CARD50", 50);
		click(recharge, R.id.confirm_btn);
		assertEquals("学习卡充值成功！", lastToast());
		assertEquals(100, shadowOf(recharge).getResultCode());
		assertTrue(recharge.isFinishing());

		// back from the card screen, then from the account screen to the user centre
		shadowOf(account).receiveResult(request.intent, 100, null);
		account.finish();
		// Returning with RESULT_CANCELED still refreshes the balance, so the main screen reloads
		// it whatever result the account screen gives.
		shadowOf(main).receiveResult(new Intent().setClassName(main, AccountInfoActivity.class.getName()),
				Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("￥50.00", text(main, R.id.account_info_balance_tv));
	}

	@Test
	public void rechargeRecords() throws Exception {
		AccountInfoActivity account = account(main());
		click(account, R.id.recharge_info_rl);
		next(account);
		// With no records, the screen only shows a toast.
		assertEquals("账户下没有充值记录", lastToast());
		server.addLearningCard("CARD50", 50);
		mediator().addLearnCard("CARD50", userId, PWD);
		click(account, R.id.recharge_info_rl);
		RechargeInfoActivity records = next(account);
		assertTrue(visibleText(records).contains("卡号:CARD50"));
		// Recharge amounts show one decimal place, unlike the balance, which shows two.
		assertTrue(visibleText(records).contains("￥50.0"));
	}

	@Test
	public void consumptionRecords() throws Exception {
		AccountInfoActivity account = account(main());
		click(account, R.id.consume_info_rl);
		next(account);
		assertEquals("账户下没有消费记录", lastToast());
		server.addLearningCard("CARD50", 50);
		mediator().addLearnCard("CARD50", userId, PWD);
		String no = order(userId, "KJB002", 35.5);
		mediator().doVirtualPay(no, userId, PWD);
		click(account, R.id.consume_info_rl);
		ConsumeInfoActivity records = next(account);
		assertTrue(visibleText(records).contains("订单号:" + no));
		// A consumption row shows the course package name followed by the amount paid.
		assertTrue(visibleText(records).contains("外科重进方课程包\n￥35.5"));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void balancePayAndRechargeCheckPasswordAndBalance() throws Exception {
		main();
		String no = order(userId, "KJB003", 60.0);
		// With a zero balance, a wrong password gives -3 and the right one gives -6, so the
		// password is checked before the balance.
		assertEquals(-3, mediator().doVirtualPay(no, userId, "wrong").getReturnCode());
		assertEquals(-6, mediator().doVirtualPay(no, userId, PWD).getReturnCode());
		server.addLearningCard("CARD60", 60);
		// For cards, a wrong password gives -10, an unknown card gives -6, and a second use of an
		// already used card gives -5.
		assertEquals(-10, mediator().addLearnCard("CARD60", userId, "wrong").getReturnCode());
		assertEquals(-6, mediator().addLearnCard("NOPE", userId, PWD).getReturnCode());
		assertEquals(200, mediator().addLearnCard("CARD60", userId, PWD).getReturnCode());
		assertEquals(-5, mediator().addLearnCard("CARD60", userId, PWD).getReturnCode());
		assertEquals("60.00", mediator().getAccountVirtual(userId).getResponse());
		assertEquals(-3, mediator().doVirtualPay(no, userId, "wrong").getReturnCode());
		// After the 60.00 recharge, the same order succeeds and uses the whole balance; paying it
		// again gives -5.
		assertEquals(200, mediator().doVirtualPay(no, userId, PWD).getReturnCode());
		assertEquals("0.00", mediator().getAccountVirtual(userId).getResponse());
		assertEquals(-5, mediator().doVirtualPay(no, userId, PWD).getReturnCode());
		// The consumption record carries the order's 60.0 amount, and the delta of 0 demands an
		// exact match.
		assertEquals(60.0, mediator().getConsumerList(userId).getResponse().get(0).Amount, 0);
	}

	@Test
	public void oneDefaultAddressPerUser() throws Exception {
		main();
		addAddress("一号路");
		int second = Integer.parseInt(addAddress("二号路"));
		addAddress("三号路");
		// Of the three addresses, only the first is the default until defaultAddress moves it.
		assertEquals("一号路", addressList().get(0).ReceivingAddress);
		assertEquals(200, mediator().defaultAddress(userId, second).getReturnCode());
		int defaults = 0;
		for (Address a : addressList()) {
			defaults += a.IsDefault;
		}
		assertEquals(1, defaults);
		assertEquals("二号路", addressList().get(0).ReceivingAddress);
		String other = signedIn("13800000002", PWD);
		// A different user cannot make someone else's address the default and gets -2.
		assertEquals(-2, mediator().defaultAddress(other, second).getReturnCode());
	}

	// ---------------------------------------------------------------- helpers

	private MainPageActivity main() throws Exception {
		userId = signedIn(ACCOUNT, PWD);
		return launch();
	}

	/** Opens the address list from the user centre, keeping its controller so it can be resumed. */
	private static ActivityController<ReceiveAddressActivity> addresses(MainPageActivity main) {
		click(main, R.id.tab_user_center_rb);
		click(main, R.id.my_receive_address_rl);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<ReceiveAddressActivity> controller =
				Robolectric.buildActivity(ReceiveAddressActivity.class, intent).setup();
		idle();
		return controller;
	}

	private static AccountInfoActivity account(MainPageActivity main) throws Exception {
		click(main, R.id.tab_user_center_rb);
		click(main, R.id.account_info_rl);
		// The account screen must be opened for a result with request code 2, the request that the
		// balance refresh test later answers.
		assertEquals(2, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		return next(main);
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static MedicinePlusServiceMediator mediator() {
		return MedicinePlusServiceMediator.sharedInstance();
	}

	private String addAddress(String street) {
		// Returns the server's response text, which oneDefaultAddressPerUser parses as the new
		// address id.
		return mediator().addAddress(userId, street, "张三", "13900000000", "100000", "", "110000", "110100", "110101")
				.getResponse();
	}

	/** The user's addresses on the server, default first. */
	private List<Address> addressList() {
		return mediator().getAddressList(userId, "100", "1").getResponse().ListAddress;
	}

}
