/*
 * Robolectric tests for start-up, sign-in, registration, the user-centre tab and sign-out check
 * screens, toasts, the UserCenter singleton and the account and password kept in ENVConfig.sp.
 * Tests set up server state directly through MedicinePlusServiceMediator (register, edit a
 * profile, add a learning card) before launching. They then drive LoginActivity, RegisterActivity
 * and the two profile-completion screens by tapping and typing. restart clears UserCenter's static
 * instance by reflection, so a test can check what is read back from the preferences.
 */
package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.controller.CompleteUserBasicInfoActivity;
import com.soldano.medicineplus.controller.CompleteUserProfessionalInfoActivity;
import com.soldano.medicineplus.controller.LoginActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.RegisterActivity;
import com.soldano.medicineplus.controller.UserInfoActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.utils.ENVConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Start-up, sign-in, sign-up, the user-centre tab and sign-out, against the stand-in server.
 */
public class AccountSignInTest extends AppTestBase {
	/**
	 * Account and password used by most tests. The password is long enough and mixes letters and
	 * digits, so it passes the sign-up checks.
	 */
	private static final String MOBILE = "13800000001";
	private static final String PWD = "pass123";

	// ---------------------------------------------------------------- start-up

	@Test
	public void laterLaunchGoesStraightToMainPage() throws Exception {
		MainPageActivity main = launch();
		assertTrue(((RadioButton) main.findViewById(R.id.tab_home_rb)).isChecked());
		// With no account stored, launch lands on the home tab and no user is signed in.
		assertTrue("no sign-in without a stored account", UserCenter.getInstance().getUser() == null);
	}

	@Test
	public void storedAccountLogsInSilentlyAtStart() throws Exception {
		// The stored user has no ItemID, so the id can only come from the silent login run at
		// launch.
		String id = storedAccountWithoutItemId(PWD);
		launch();
		assertEquals(id, UserCenter.getInstance().getUser().ItemID);
	}

	@Test
	public void wrongStoredPasswordShowsServerMessage() throws Exception {
		storedAccountWithoutItemId("wrong");
		launch();
		assertEquals("帐号或密码错误", lastToast());
		// The login that failed leaves the stored user's ItemID empty and shows the server's
		// message as a toast.
		assertEquals("", UserCenter.getInstance().getUser().ItemID);
	}

	// ---------------------------------------------------------------- log in

	@Test
	public void loginNeedsAccountAndPassword() throws Exception {
		LoginActivity login = openLogin(launch());
		// Only the account is typed, so the empty password alone triggers the refusal.
		type(login, R.id.username_et, MOBILE);
		click(login, R.id.login_btn);
		assertEquals("请输入帐号和密码", lastToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rightPasswordLogsIn() throws Exception {
		// Registering through the mediator gives the server id that the signed-in user must carry
		// after login.
		String id = mediator().doRegister(MOBILE, null, PWD, null).getResponse();
		MainPageActivity main = launch();
		LoginActivity login = openLogin(main);
		type(login, R.id.username_et, MOBILE);
		type(login, R.id.password_et, PWD);
		click(login, R.id.login_btn);
		assertEquals("登录成功", lastToast());
		assertTrue(login.isFinishing());
		assertEquals(id, UserCenter.getInstance().getUser().ItemID);
		// A successful login stores the typed account and password under these preference keys;
		// silent login and sign-out both depend on them.
		assertEquals(MOBILE, ENVConfig.sp.getString("USER_ACCOUNT", null));
		assertEquals(PWD, ENVConfig.sp.getString("USER_PASSWORD", null));
		// After login the main page is back on the home tab, not on the user-centre tab that
		// opened login.
		assertTrue(((RadioButton) main.findViewById(R.id.tab_home_rb)).isChecked());
	}

	@Test
	public void passwordCanBeShownAndHidden() throws Exception {
		LoginActivity login = openLogin(launch());
		CheckBox visible = (CheckBox) login.findViewById(R.id.password_visible_cb);
		visible.performClick();
		// Each tap on the checkbox switches the password field between visible and hidden password
		// input types.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, inputType(login));
		visible.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, inputType(login));
	}

	// ---------------------------------------------------------------- register

	@Test
	public void registerWithMobileOpensBasicInfo() throws Exception {
		RegisterActivity register = openRegister();
		Spinner provinces = (Spinner) register.findViewById(R.id.province_spinner);
		assertEquals("北京市", provinces.getAdapter().getItem(0));
		// Index 1 is the second province, 上海市, which the server then stores as code "1310000".
		select(provinces, 1);
		CompleteUserBasicInfoActivity basic = register(register, MOBILE);
		assertEquals("上海市", text(basic, R.id.province_tv));
		assertEquals(MOBILE, UserCenter.getInstance().getUserAccout());
		User stored = mediator().searchUserInfo(UserCenter.getInstance().getUser().ItemID).getResponse();
		assertEquals(MOBILE, stored.Mobile);
		assertEquals("1310000", stored.Province);
	}

	@Test
	public void registerWithEmailOpensBasicInfo() throws Exception {
		CompleteUserBasicInfoActivity basic = register(openRegister(), "doc@example.com");
		assertEquals("first province by default", "北京市", text(basic, R.id.province_tv));
		User stored = mediator().searchUserInfo(UserCenter.getInstance().getUser().ItemID).getResponse();
		assertEquals("doc@example.com", stored.Email);
		// An e-mail sign-up stores the address in Email and leaves Mobile null.
		assertNull(stored.Mobile);
	}

	@Test
	public void registerChecksItsInput() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.username_et, MOBILE);
		type(register, R.id.password_et, PWD);
		click(register, R.id.next_btn);
		// The empty confirm field is checked first, then two passwords that differ, then an
		// account that is neither a mobile number nor an e-mail: ten digits here.
		assertEquals("请输入帐号或密码", lastToast());
		type(register, R.id.confirm_password_et, PWD + "x");
		click(register, R.id.next_btn);
		assertEquals("两次输入的密码不同", lastToast());
		type(register, R.id.confirm_password_et, PWD);
		type(register, R.id.username_et, "1380000000");
		click(register, R.id.next_btn);
		assertEquals("请输入正确的手机号或邮箱", lastToast());
		assertNull(shadowOf(register).getNextStartedActivity());
		// No account was made for the refused input, so logging in with it fails.
		assertNotEquals(200, mediator().doLogin("1380000000", PWD).getReturnCode());
	}

	@Test
	public void basicInfoIsHandedOn() throws Exception {
		CompleteUserProfessionalInfoActivity professional = fillBasicInfo();
		assertEquals("王医生", professional.getIntent().getStringExtra("username"));
		assertEquals("13900000009", professional.getIntent().getStringExtra("mobile"));
		// The birthday extra is not zero-padded ("1980-3-7"), unlike the profile screen's
		// "yyyy-MM-dd" form, and DatePicker month 2 is March.
		assertEquals("1980-3-7", professional.getIntent().getStringExtra("birthday"));
		assertEquals("six digits of the postcode typed", "100020", professional.getIntent().getStringExtra("zipCode"));
		assertEquals("1", professional.getIntent().getStringExtra("sex"));
	}

	@Test
	public void professionalInfoSavesTheProfile() throws Exception {
		CompleteUserProfessionalInfoActivity professional = fillBasicInfo();
		type(professional, R.id.hospital_et, "协和医院");
		select((Spinner) professional.findViewById(R.id.major_one_spinner), 1);
		select((Spinner) professional.findViewById(R.id.major_two_spinner), 0);
		select((Spinner) professional.findViewById(R.id.major_three_spinner), 1);
		// The spinner picks lead the test to expect professional code "02.01.02" and job title
		// "PS004" on the server.
		select((Spinner) professional.findViewById(R.id.professional_title_spinner), 2);
		click(professional, R.id.save_btn);
		MainPageActivity main = next(professional);
		// The static mainPageActivity must point to the main page just started.
		assertEquals(main, MainPageActivity.mainPageActivity);

		User stored = mediator().searchUserInfo(UserCenter.getInstance().getUser().ItemID).getResponse();
		assertEquals("王医生", stored.UserName);
		assertEquals("13900000009", stored.Mobile);
		assertEquals("1310000", stored.Province);
		assertEquals("1310100", stored.City);
		assertEquals("02.01.02", stored.Professional);
		assertEquals("协和医院", stored.Hospital);
		assertEquals("PS004", stored.JobTitle);
	}

	// ---------------------------------------------------------------- user centre, log out

	@Test
	public void userCenterShowsProfileAndBalance() throws Exception {
		String id = signedIn(MOBILE, PWD);
		// The 23 arguments follow editUserInfo's parameter order: nickname first, hospital 13th,
		// professional code 14th, job title 15th (null here) and administrative post 16th, so the
		// position row shows the post for PS004.
		mediator().editUserInfo(id, "小王", null, null, null, null, null, null, null, null, null, null, null,
				"协和医院", "01.01.02", null, "PS004", null, null, null, null, null, null, null);
		// The card is worth 50 on the server; adding it to the user gives the balance shown with
		// two decimals, ￥50.00.
		server.addLearningCard("CARD1", 50);
		mediator().addLearnCard("CARD1", id, PWD);
		MainPageActivity main = launch();
		click(main, R.id.tab_user_center_rb);
		assertEquals("小王", text(main, R.id.username_tv));
		assertEquals("科室/部门副主任", text(main, R.id.position_tv));
		assertEquals("呼吸内科", text(main, R.id.major_tv));
		assertEquals("协和医院", text(main, R.id.hospital_tv));
		assertEquals("￥50.00", text(main, R.id.account_info_balance_tv));
	}

	@Test
	public void userCenterTabLoggedOutOpensLogin() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.tab_news_rb);
		click(main, R.id.tab_user_center_rb);
		assertTrue(next(main) instanceof LoginActivity);
		// Opening login on the user-centre tab puts the selection back on the tab that was checked
		// before, news here.
		assertTrue(((RadioButton) main.findViewById(R.id.tab_news_rb)).isChecked());
	}

	@Test
	public void logoutForgetsTheAccount() throws Exception {
		signedIn(MOBILE, PWD);
		MainPageActivity main = launch();
		click(main, R.id.tab_user_center_rb);
		click(main, R.id.user_info_rl);
		UserInfoActivity info = next(main);
		click(info, R.id.logout_btn);
		// Sign-out finishes the main page and the profile, removes the three preference keys and
		// starts a new main page from the profile.
		assertTrue(main.isFinishing());
		assertTrue(info.isFinishing());
		assertFalse(ENVConfig.sp.contains("USER"));
		assertFalse(ENVConfig.sp.contains("USER_ACCOUNT"));
		assertFalse(ENVConfig.sp.contains("USER_PASSWORD"));

		MainPageActivity fresh = next(info);
		assertTrue(((RadioButton) fresh.findViewById(R.id.tab_home_rb)).isChecked());
		LoginActivity login = openLogin(fresh);
		// The account was forgotten, so the login field starts empty.
		assertEquals("", text(login, R.id.username_et));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void serverRefusesWrongPassword() throws Exception {
		mediator().doRegister(MOBILE, null, PWD, null);
		LoginActivity login = openLogin(launch());
		type(login, R.id.username_et, MOBILE);
		type(login, R.id.password_et, "wrong");
		click(login, R.id.login_btn);
		// A refused password keeps the login screen open, signs no one in and stores no account.
		assertFalse(login.isFinishing());
		assertNull(UserCenter.getInstance().getUser());
		assertFalse(ENVConfig.sp.contains("USER_ACCOUNT"));
	}

	@Test
	public void serverRefusesDuplicateMobileOrEmail() throws Exception {
		mediator().doRegister(MOBILE, null, PWD, null);
		mediator().doRegister(null, "doc@example.com", PWD, null);
		for (String account : new String[] { MOBILE, "doc@example.com" }) {
			RegisterActivity register = openRegister();
			// Counting toasts proves each refused attempt shows exactly one toast, the
			// duplicate-account message.
			int toasts = ShadowToast.shownToastCount();
			type(register, R.id.username_et, account);
			type(register, R.id.password_et, "other1");
			type(register, R.id.confirm_password_et, "other1");
			click(register, R.id.next_btn);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("注册失败，已存在该手机号或邮箱", lastToast());
			assertNull(shadowOf(register).getNextStartedActivity());
		}
		// The refused sign-ups did not replace the existing account's password.
		assertNotEquals(200, mediator().doLogin(MOBILE, "other1").getReturnCode());
	}

	@Test
	public void preferencesKeepTheAccountAcrossRestarts() throws Exception {
		// Nothing stored: logged out, and no silent login is tried.
		assertNull(UserCenter.getInstance().getUser());
		// With nothing stored, the account and password read back as empty strings, not null.
		assertEquals("", UserCenter.getInstance().getUserAccout());
		assertEquals("", UserCenter.getInstance().getUserPassword());

		User user = new User();
		user.ItemID = "42";
		user.UserName = "王医生";
		UserCenter.getInstance().setUser(user);
		UserCenter.getInstance().setUserAccount(MOBILE);
		UserCenter.getInstance().setUserPassword(PWD);
		// After restart, the user, account and password read back from the preferences hold what
		// was set.
		restart();
		assertEquals("42", UserCenter.getInstance().getUser().ItemID);
		assertEquals("王医生", UserCenter.getInstance().getUser().UserName);
		assertEquals(MOBILE, UserCenter.getInstance().getUserAccout());
		assertEquals(PWD, UserCenter.getInstance().getUserPassword());

		UserCenter.getInstance().setUser(null);
		UserCenter.getInstance().setUserAccount("");
		// A null user and an empty account survive the restart as logged out, so the user-centre
		// tab opens login.
		restart();
		assertNull(UserCenter.getInstance().getUser());
		assertEquals("", UserCenter.getInstance().getUserAccout());
		MainPageActivity main = launch();
		click(main, R.id.tab_user_center_rb);
		assertTrue(next(main) instanceof LoginActivity);
	}

	// ---------------------------------------------------------------- helpers

	private static MedicinePlusServiceMediator mediator() {
		return MedicinePlusServiceMediator.sharedInstance();
	}

	/** A registered account kept on the device with a user that has no ItemID yet, as sign-in leaves it. */
	private String storedAccountWithoutItemId(String storedPassword) {
		// signedIn registers and signs in the account; the user is then replaced by a blank one
		// and the stored password overwritten, so the next launch's silent login uses
		// storedPassword.
		String id = signedIn(MOBILE, PWD);
		UserCenter.getInstance().setUser(new User());
		UserCenter.getInstance().setUserPassword(storedPassword);
		return id;
	}

	/** A new UserCenter, as after the app's process was restarted; the preferences stay. */
	private static void restart() throws Exception {
		// Nulls the static userCenter field by reflection; the name must match UserCenter's
		// declaration, or getDeclaredField throws NoSuchFieldException.
		Field field = UserCenter.class.getDeclaredField("userCenter");
		field.setAccessible(true);
		field.set(null, null);
	}

	private static LoginActivity openLogin(MainPageActivity main) throws Exception {
		click(main, R.id.tab_user_center_rb);
		return next(main);
	}

	private static RegisterActivity openRegister() throws Exception {
		LoginActivity login = openLogin(launch());
		click(login, R.id.register_tv);
		RegisterActivity register = next(login);
		Spinner provinces = (Spinner) register.findViewById(R.id.province_spinner);
		// The province list fills asynchronously, so the loop polls up to 250 times at 20 ms
		// before the adapter is required.
		for (int i = 0; i < 250 && provinces.getAdapter() == null; i++) {
			idleFor(20);
		}
		assertNotNull("provinces from OrgArea.xml", provinces.getAdapter());
		return register;
	}

	private static CompleteUserBasicInfoActivity register(RegisterActivity register, String account)
			throws Exception {
		type(register, R.id.username_et, account);
		type(register, R.id.password_et, PWD);
		type(register, R.id.confirm_password_et, PWD);
		click(register, R.id.next_btn);
		// Valid input starts the basic-info screen, which next hands back.
		return next(register);
	}

	/** Registers by e-mail in 上海市, fills the basic info and goes on to the professional info. */
	private static CompleteUserProfessionalInfoActivity fillBasicInfo() throws Exception {
		RegisterActivity register = openRegister();
		select((Spinner) register.findViewById(R.id.province_spinner), 1);
		CompleteUserBasicInfoActivity basic = register(register, "doc@example.com");
		type(basic, R.id.name_et, "王医生");
		type(basic, R.id.mobile_et, "13900000009");
		// Seven digits are typed, and the field keeps six, which basicInfoIsHandedOn checks.
		type(basic, R.id.postcode_et, "1000201");
		click(basic, R.id.birthday_tv);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(1980, 2, 7);
		// The date was set as month 2, which the screen shows as March, "1980-3-7".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1980-3-7", text(basic, R.id.birthday_tv));
		click(basic, R.id.next_btn);
		return next(basic);
	}

	private static void select(Spinner spinner, int position) {
		// idle lets the selection listener run before the caller reads anything that depends on
		// it.
		spinner.setSelection(position);
		idle();
	}

	private static int inputType(LoginActivity login) {
		return ((TextView) login.findViewById(R.id.password_et)).getInputType();
	}
}
