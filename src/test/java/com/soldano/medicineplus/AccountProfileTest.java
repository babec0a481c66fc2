/*
 * Robolectric tests drive the app's profile, professional-info, password, settings, message and
 * help screens by tapping and typing, then compare what the screens show with what the server
 * returns for the signed-in user. Most tests begin with userCentre, which signs in once per test,
 * keeps the server id in itemId, launches the main page and selects the user-centre tab. open taps
 * a row and takes the activity it started. Robolectric does not hand a finished screen's result
 * back on its own, so returnTo and back pass it to the caller through the shadow's receiveResult,
 * and a test must call one of them before reading the caller's refreshed views. chinaTime and
 * restoreTime switch the default time zone to Asia/Shanghai around each test and then put it back.
 */
package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.controller.AboutUsActivity;
import com.soldano.medicineplus.controller.AccountInfoActivity;
import com.soldano.medicineplus.controller.CardRechargeActivity;
import com.soldano.medicineplus.controller.ConsumeInfoActivity;
import com.soldano.medicineplus.controller.FeedbackActivity;
import com.soldano.medicineplus.controller.HelpCenterActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MessageActivity;
import com.soldano.medicineplus.controller.ModifyMajorActivity;
import com.soldano.medicineplus.controller.ModifyPasswordActivity;
import com.soldano.medicineplus.controller.ModifyUserInfoActivity;
import com.soldano.medicineplus.controller.RechargeInfoActivity;
import com.soldano.medicineplus.controller.SettingActivity;
import com.soldano.medicineplus.controller.UserInfoActivity;
import com.soldano.medicineplus.controller.UserProfessionalInfoActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

/** Issue 3, second half: the profile, professional info, password, settings and help jobs. */
public class AccountProfileTest extends AppTestBase {
	/**
	 * The mobile number every test signs in with, and its starting password;
	 * passwordChangeLetsTheNewPasswordLogIn replaces that password during the test.
	 */
	private static final String ACCOUNT = "13800000001";
	private static final String PASSWORD = "abc123";

	/**
	 * The JVM's default zone, saved by chinaTime so restoreTime can put it back and the change
	 * does not carry into other test classes.
	 */
	private TimeZone zone;
	/**
	 * Server id of ACCOUNT. It is null when each test starts, because JUnit makes a new instance
	 * per test, and userCentre or edit fill it the first time either runs.
	 */
	private String itemId;

	@Before
	public void chinaTime() {
		// The server writes dates for GMT+8, as a device in China reads them.
		zone = TimeZone.getDefault();
		// SimpleDateFormat in the birthday tests parses with this default zone, so the expected
		// milliseconds line up with the "+0800" suffix the server writes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreTime() {
		// Runs after every test, even a failed one, so the zone change never leaks.
		TimeZone.setDefault(zone);
	}

	// ---------------------------------------------------------------- the profile

	@Test
	public void nicknameEditShowsOnProfileAndUserCentre() throws Exception {
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		ModifyUserInfoActivity modify = open(profile, R.id.user_nickname_rl);
		// Nickname, hospital, card number and other fields share ModifyUserInfoActivity, so the
		// title is the only way to tell which field opened.
		assertEquals("修改昵称", text(modify, R.id.common_activity_title_middle_tv));

		// With the text field empty, confirm is refused with a toast and the screen stays open.
		click(modify, R.id.confirm_btn);
		assertEquals("请输入正确的信息", lastToast());
		assertFalse(modify.isFinishing());

		type(modify, R.id.modify_et, "小明");
		click(modify, R.id.confirm_btn);
		assertEquals("修改成功", lastToast());
		// The profile refreshes only once it receives the edit screen's result, so returnTo must
		// run before its text view is read.
		returnTo(profile, modify);
		assertEquals("小明", text(profile, R.id.user_nickname_tv));
		back(main, profile);
		assertEquals("小明", text(main, R.id.username_tv));
		// The new name has to reach all four places: the edit screen's caller, the user-centre
		// tab, the server record and the cached user in UserCenter.
		assertEquals("小明", onServer().AccountName);
		assertEquals("小明", UserCenter.getInstance().getUser().AccountName);
	}

	@Test
	public void sexEditThroughGenderButtons() throws Exception {
		// Sex is set to "1" on the server before launch, so the profile starts by showing 男;
		// picking the female button then sends 0.
		edit("Sex", "1");
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		assertEquals("男", text(profile, R.id.user_sex_tv));
		ModifyUserInfoActivity modify = open(profile, R.id.user_sex_rl);
		// For sex the edit screen hides its text row and shows the gender radio group in its
		// place.
		assertEquals(View.GONE, modify.findViewById(R.id.modify_ll).getVisibility());
		assertEquals(View.VISIBLE, modify.findViewById(R.id.gender_rg).getVisibility());

		((RadioButton) modify.findViewById(R.id.female_rb)).setChecked(true);
		click(modify, R.id.confirm_btn);
		returnTo(profile, modify);
		assertEquals("女", text(profile, R.id.user_sex_tv));
		assertEquals(0, onServer().Sex);
	}

	@Test
	public void birthdayDialogChangesShownAndStoredBirthday() throws Exception {
		edit("Birthday", "1990-01-02");
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		assertEquals("1990-01-02", text(profile, R.id.birthday_tv));

		// DatePicker months count from 0, so (1985, 6, 9) is shown as 1985-07-09.
		pickBirthday(profile, 1985, 6, 9);
		assertEquals("信息修改成功", lastToast());
		assertEquals("1985-07-09", text(profile, R.id.birthday_tv));

		// The server stores the birthday as "/Date(<millis>+0800)/", where millis is midnight of
		// that day in the default zone. Because chinaTime set that zone to Asia/Shanghai, the
		// number matches what the app sends; under another zone the parse would shift and the
		// assertion would fail.
		String expected = "/Date(" + new SimpleDateFormat("yyyy-MM-dd").parse("1985-07-09").getTime() + "+0800)/";
		assertEquals(expected, onServer().Birthday);
		assertEquals(expected, UserCenter.getInstance().getUser().Birthday);
		back(main, profile);
		// A new profile screen opened from the main page reads the birthday from stored data, not
		// from the first screen's views.
		assertEquals("1985-07-09", text(open(main, R.id.user_info_rl), R.id.birthday_tv));
	}

	@Test
	public void firstBirthdayIsShownOnReturnAndAfterTheNextStart() throws Exception {
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		// With no birthday on the server, the row starts empty.
		assertEquals("", text(profile, R.id.birthday_tv));
		pickBirthday(profile, 1985, 6, 9);
		assertEquals("信息修改成功", lastToast());
		back(main, profile);
		assertEquals("1985-07-09", text(open(main, R.id.user_info_rl), R.id.birthday_tv));
		// A second userCentre launches a new main page as at the next start, and the birthday is
		// still shown.
		assertEquals("1985-07-09", text(open(userCentre(), R.id.user_info_rl), R.id.birthday_tv));
	}

	/**
	 * NATIVE graphics mode makes WheelView.draw put real pixels into a bitmap, which
	 * drawsSelectedText needs in order to look at them.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cityWheelsSendProvinceCityAndDistrict() throws Exception {
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		click(profile, R.id.user_city_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Every one of the three wheels must draw visible text in its selected row, not only hold
		// its data.
		for (int id : new int[] { R.id.major_one_wv, R.id.major_two_wv, R.id.major_three_wv }) {
			assertTrue("the wheel draws its name", drawsSelectedText((WheelView) dialog.findViewById(id)));
		}
		// 广东省 → its cities → 深圳市 → its districts → 南山区
		((WheelView) dialog.findViewById(R.id.major_one_wv)).setCurrentItem(2);
		((WheelView) dialog.findViewById(R.id.major_two_wv)).setCurrentItem(1);
		((WheelView) dialog.findViewById(R.id.major_three_wv)).setCurrentItem(2);
		// The positive button sends the choice; idle lets the request and the toast finish before
		// the checks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("信息修改成功", lastToast());
		assertEquals("广东省-深圳市-南山区", text(profile, R.id.user_city_tv));
		User user = onServer();
		// The test expects these three region codes for the picked names, and the shown text joins
		// the names with "-".
		assertEquals("1440000", user.Province);
		assertEquals("1440300", user.City);
		assertEquals("1440305", user.County);
		back(main, profile);
		assertEquals("广东省-深圳市-南山区", text(open(main, R.id.user_info_rl), R.id.user_city_tv));
	}

	// ---------------------------------------------------------------- the professional info

	@Test
	public void postPickedInDialogShowsInUserCentre() throws Exception {
		MainPageActivity main = userCentre();
		UserProfessionalInfoActivity info = open(main, R.id.my_professional_info_rl);
		click(info, R.id.position_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The third row of the post list is picked, so the test expects the code PS003 for it.
		turn((NumberPicker) dialog.findViewById(R.id.number_picker), 2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("信息修改成功", lastToast());
		assertEquals("科室/部门主任", text(info, R.id.position_tv));
		back(main, info);
		assertEquals("科室/部门主任", text(main, R.id.position_tv));
		assertEquals("PS003", onServer().AdministrativePost);
	}

	@Test
	public void majorChosenFromThreeLists() throws Exception {
		MainPageActivity main = userCentre();
		UserProfessionalInfoActivity info = open(main, R.id.my_professional_info_rl);
		ModifyMajorActivity major = open(info, R.id.major_rl);
		click(major, R.id.common_activity_title_right_tv);
		// The title's right-hand text acts as confirm; with no third-level row picked, nothing is
		// sent and the screen stays.
		assertFalse("nothing chosen: nothing sent", major.isFinishing());

		// 临床医学 → 外科学 → 骨科
		pickRow(major, R.id.major_one_lv, 0);
		// Picking a second-level row fills the third list, which has two entries for this path.
		pickRow(major, R.id.major_two_lv, 1);
		assertEquals(2, ((ListView) major.findViewById(R.id.major_three_lv)).getAdapter().getCount());
		pickRow(major, R.id.major_three_lv, 1);
		click(major, R.id.common_activity_title_right_tv);
		assertEquals("修改成功", lastToast());
		returnTo(info, major);
		assertEquals("骨科", text(info, R.id.major_tv));
		back(main, info);
		assertEquals("骨科", text(main, R.id.major_tv));
		// The server keeps the code of the third-level item, while the screens show its name.
		assertEquals("01.02.02", onServer().Professional);
	}

	@Test
	public void hospitalEditShowsInUserCentre() throws Exception {
		MainPageActivity main = userCentre();
		UserProfessionalInfoActivity info = open(main, R.id.my_professional_info_rl);
		ModifyUserInfoActivity modify = open(info, R.id.hospital_rl);
		assertEquals("修改工作单位", text(modify, R.id.common_activity_title_middle_tv));
		type(modify, R.id.modify_et, "协和医院");
		click(modify, R.id.confirm_btn);
		returnTo(info, modify);
		assertEquals("协和医院", text(info, R.id.hospital_tv));
		back(main, info);
		assertEquals("协和医院", text(main, R.id.hospital_tv));
		assertEquals("协和医院", onServer().Hospital);
	}

	@Test
	public void idNumberLengthFollowsCardType() throws Exception {
		MainPageActivity main = userCentre();
		UserProfessionalInfoActivity info = open(main, R.id.my_professional_info_rl);
		// A card type is sent as soon as the dialog is confirmed, before any number is typed.
		pickCardType(info, 0);
		assertEquals("身份证", text(info, R.id.card_name_tv));
		assertEquals("DT001", onServer().CardType);
		ModifyUserInfoActivity modify = open(info, R.id.card_number_rl);
		// With the first card type the field keeps 18 characters, so the two extra characters are
		// dropped.
		type(modify, R.id.modify_et, "11010119900101123X99");
		assertEquals("11010119900101123X", text(modify, R.id.modify_et));
		click(modify, R.id.confirm_btn);
		returnTo(info, modify);
		assertEquals("11010119900101123X", onServer().IdCard);

		pickCardType(info, 1);
		assertEquals("军官证", text(info, R.id.card_name_tv));
		modify = open(info, R.id.card_number_rl);
		type(modify, R.id.modify_et, "1234567890");
		// After switching to the second card type only 8 characters are kept, so the length limit
		// depends on the chosen type.
		assertEquals("12345678", text(modify, R.id.modify_et));
	}

	// ---------------------------------------------------------------- password

	@Test
	public void passwordChangeLetsTheNewPasswordLogIn() throws Exception {
		ModifyPasswordActivity modify = passwordScreen();
		type(modify, R.id.old_password_et, PASSWORD);
		// & and + are sent as they are typed, not as a query separator or a space
		type(modify, R.id.new_password_et, "xyz&7+89");
		type(modify, R.id.repeat_new_password_et, "xyz&7+89");
		click(modify, R.id.confirm_btn);
		assertEquals("密码修改成功", lastToast());
		assertTrue(modify.isFinishing());
		// The new password logs in and returns the same server id; the old one now gets a null
		// response.
		assertEquals(itemId, MedicinePlusServiceMediator.sharedInstance().doLogin(ACCOUNT, "xyz&7+89").getResponse());
		assertNull(MedicinePlusServiceMediator.sharedInstance().doLogin(ACCOUNT, PASSWORD).getResponse());
		// the next start's silent login uses the new password: no "帐号或密码错误"
		launch();
		// lastToast still shows the change message, so the silent login at launch showed no error
		// toast.
		assertEquals("密码修改成功", lastToast());
	}

	// ---------------------------------------------------------------- settings, messages, help

	@Test
	public void bannerImagesFillTheCacheThatSettingsClears() throws Exception {
		MainPageActivity main = userCentre();
		ViewPager banners = (ViewPager) main.findViewById(R.id.home_recommend_vp);
		// Banner pictures load asynchronously, so the loop polls up to 100 times at 50 ms until
		// every page shows one; the cache-size check catches a timeout.
		for (int i = 0; i < 100 && !allShown(banners); i++) {
			idleFor(50);
		}
		SettingActivity setting = open(main, R.id.my_setting_rl);
		// the three banners as downloaded: 122 + 159 + 125 bytes
		assertEquals("406.00B", text(setting, R.id.cache_size_tv));
		click(setting, R.id.clear_cache_rl);
		assertEquals("清除缓存成功", lastToast());
		// An empty cache is shown as "0B" with no decimals, unlike the "406.00B" shown before
		// clearing.
		assertEquals("0B", text(setting, R.id.cache_size_tv));
		// Clearing must delete the files in the external cache directory itself, not only reset
		// the shown size.
		assertEquals(0, RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles().length);
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		SettingActivity setting = open(userCentre(), R.id.my_setting_rl);
		click(setting, R.id.version_update_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The download runs on its own thread and ends by opening the installer.
		Intent install = null;
		// Polls up to 100 times at 100 ms, taking any activity the screen has started, until the
		// installer intent appears.
		for (int i = 0; i < 100 && install == null; i++) {
			idleFor(100);
			install = shadowOf(setting).getNextStartedActivity();
		}
		assertNotNull("installer opened", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(setting.getFilesDir(), "update.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// The saved file must have the same byte count as the file the server serves, so the whole
		// download was written.
		assertEquals(new File("stubs/data/files/update.apk").length(), apk.length());
	}

	@Test
	public void aboutUsShowsVersionName() throws Exception {
		SettingActivity setting = open(userCentre(), R.id.my_setting_rl);
		AboutUsActivity about = open(setting, R.id.about_us_rl);
		assertEquals("当前版本号1.0", text(about, R.id.about_us_version_label_tv));
	}

	@Test
	public void feedbackIsSentOnlyWithText() throws Exception {
		SettingActivity setting = open(userCentre(), R.id.my_setting_rl);
		FeedbackActivity feedback = open(setting, R.id.user_feedback_rl);
		// Clears earlier toasts, so a null lastToast afterwards proves that an empty submit showed
		// none.
		ShadowToast.reset();
		click(feedback, R.id.submit_btn);
		assertNull(lastToast());
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.feedback_et, "视频加载太慢");
		click(feedback, R.id.submit_btn);
		assertEquals("反馈信息发送成功", lastToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void messagesListShowsItsRows() throws Exception {
		MessageActivity messages = open(userCentre(), R.id.my_message_rl);
		// The test expects the server to list five messages for this user.
		assertEquals(5, ((ListView) messages.findViewById(R.id.message_lv)).getAdapter().getCount());
	}

	@Test
	public void helpCentreOpensFromHomeTile() throws Exception {
		// The home tile opens help from a plain launch, with no sign-in and no tab switch.
		HelpCenterActivity help = open(launch(), R.id.help_center_rl);
		assertEquals("帮助中心", text(help, R.id.common_activity_title_middle_tv));
	}

	@Test
	public void customerServiceOpensDialer() throws Exception {
		MainPageActivity main = userCentre();
		click(main, R.id.custom_service_rl);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void accountScreenRowsOpenTheirScreens() throws Exception {
		AccountInfoActivity account = open(userCentre(), R.id.account_info_rl);
		// open casts the started activity to the type asked for, so each instanceof check names
		// the class that row really started.
		assertTrue(open(account, R.id.card_recharge_rl) instanceof CardRechargeActivity);
		assertTrue(open(account, R.id.recharge_info_rl) instanceof RechargeInfoActivity);
		assertTrue(open(account, R.id.consume_info_rl) instanceof ConsumeInfoActivity);
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void eachEditedFieldIsKeptByServerAndDevice() throws Exception {
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		// For each call editRow asserts that the edit screen finishes and hands its result back
		// before the next row is opened.
		editRow(profile, R.id.user_name_rl, "王大夫");
		editRow(profile, R.id.user_place_origin_rl, "山东济南");
		editRow(profile, R.id.user_nation_rl, "汉族");
		editRow(profile, R.id.user_mobile_rl, "13900000002");
		editRow(profile, R.id.user_address_rl, "朝阳路1号");
		editRow(profile, R.id.user_zipcode_rl, "100020");
		back(main, profile);
		UserProfessionalInfoActivity info = open(main, R.id.my_professional_info_rl);
		editRow(info, R.id.college_rl, "北京大学医学部");
		editRow(info, R.id.doctor_qualification_card_rl, "A123");
		editRow(info, R.id.license_rl, "B456");
		// Work years are sent as "12", and the professional screen later shows them with 年 added.
		editRow(info, R.id.year_rl, "12");
		back(main, info);

		// The ten server fields are joined with "|" so a single assertion shows all of them when
		// one differs.
		User s = onServer();
		assertEquals("王大夫|山东济南|汉族|13900000002|朝阳路1号|100020|北京大学医学部|A123|B456|12",
				s.UserName + "|" + s.PlaceOrigin + "|" + s.Nation + "|" + s.Mobile + "|" + s.Address + "|" + s.ZipCode
						+ "|" + s.GraduationSchool + "|" + s.PhysicianQualification + "|" + s.PracticingDoctors
						+ "|" + s.WorkLong);
		// Reopened screens show what the device kept.
		profile = open(main, R.id.user_info_rl);
		assertEquals("王大夫|山东济南|汉族|13900000002|朝阳路1号|100020",
				text(profile, R.id.user_name_tv) + "|" + text(profile, R.id.user_place_origin_tv) + "|"
						+ text(profile, R.id.user_nation_tv) + "|" + text(profile, R.id.user_mobile_tv) + "|"
						+ text(profile, R.id.user_address_tv) + "|" + text(profile, R.id.user_zipcode_tv));
		back(main, profile);
		info = open(main, R.id.my_professional_info_rl);
		// The year row adds 年 to the stored value; the other rows show it as stored.
		assertEquals("北京大学医学部|A123|B456|12年",
				text(info, R.id.college_tv) + "|" + text(info, R.id.doctor_qualification_card_tv) + "|"
						+ text(info, R.id.license_tv) + "|" + text(info, R.id.year_tv));
	}

	@Test
	public void passwordChecksAndRefusedOldPassword() throws Exception {
		ModifyPasswordActivity modify = passwordScreen();
		type(modify, R.id.old_password_et, PASSWORD);
		type(modify, R.id.new_password_et, "xyz789");
		click(modify, R.id.confirm_btn);
		// An empty repeat field is refused first with its own toast, and then two new passwords
		// that differ get a second toast.
		assertEquals("请输入密码", lastToast());
		type(modify, R.id.repeat_new_password_et, "xyz780");
		click(modify, R.id.confirm_btn);
		assertEquals("两次输入的新密码不一致，请重新输入新密码", lastToast());

		// The server refuses a wrong old password; the screen shows nothing and stays.
		type(modify, R.id.old_password_et, "wrong1");
		type(modify, R.id.repeat_new_password_et, "xyz789");
		// Clears earlier toasts so the null below shows the refused change showed nothing.
		ShadowToast.reset();
		click(modify, R.id.confirm_btn);
		assertNull(lastToast());
		assertFalse(modify.isFinishing());
		// The refused change left the original password working.
		assertEquals(itemId, MedicinePlusServiceMediator.sharedInstance().doLogin(ACCOUNT, PASSWORD).getResponse());
	}

	@Test
	public void modifyFieldInputLimits() throws Exception {
		MainPageActivity main = userCentre();
		UserInfoActivity profile = open(main, R.id.user_info_rl);
		// Each call types more than the row allows and reads back what is left: 8 characters for a
		// nickname, 11 digits for a mobile and 6 for a zip code; the license drops "-" and the
		// year keeps two digits.
		assertEquals("一二三四五六七八", typed(profile, R.id.user_nickname_rl, "一二三四五六七八九十"));
		assertEquals("13900000000", typed(profile, R.id.user_mobile_rl, "139000000001"));
		assertEquals("123456", typed(profile, R.id.user_zipcode_rl, "1234567890123"));
		back(main, profile);
		UserProfessionalInfoActivity info = open(main, R.id.my_professional_info_rl);
		assertEquals("A1b2", typed(info, R.id.license_rl, "A1b2-"));
		assertEquals("12", typed(info, R.id.year_rl, "123"));

		// Whitespace counts as text and is sent.
		ModifyUserInfoActivity modify = open(info, R.id.college_rl);
		type(modify, R.id.modify_et, " ");
		click(modify, R.id.confirm_btn);
		// A single space passes the empty check, so the screen finishes and the space is stored.
		assertTrue(modify.isFinishing());
		assertEquals(" ", onServer().GraduationSchool);
	}

	// ---------------------------------------------------------------- helpers

	/** Whether the wheel, drawn as its dialog shows it, writes text (dark pixels) in its selected row. */
	private static boolean drawsSelectedText(WheelView wheel) {
		// Needs a laid-out wheel: Bitmap.createBitmap throws when the width or height is zero.
		Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(bitmap));
		// Scans only the middle band, rows 2/5 to 3/5 of the height, where the selected row sits;
		// a 300-pixel wheel scans y from 120 to 179.
		for (int y = bitmap.getHeight() * 2 / 5; y < bitmap.getHeight() * 3 / 5; y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				// A pixel counts as text when its red, green and blue are all below 0x80, with
				// alpha ignored.
				if (Color.red(pixel) < 0x80 && Color.green(pixel) < 0x80 && Color.blue(pixel) < 0x80) {
					return true;
				}
			}
		}
		return false;
	}

	/** Picks a date in the profile's birthday dialog and confirms it; month counts from 0. */
	private static void pickBirthday(UserInfoActivity profile, int year, int month, int day) {
		click(profile, R.id.birthday_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		// Confirming sends the date, and idle lets the request and toast finish before the caller
		// checks them.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Whether every banner in the pager shows its picture. */
	private static boolean allShown(ViewPager banners) {
		for (int i = 0; i < banners.getChildCount(); i++) {
			// A page with no drawable yet means its download has not finished.
			if (((ImageView) banners.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		// An empty pager counts as not shown, so polling goes on until the pages exist.
		return banners.getChildCount() > 0;
	}

	/** A signed-in user on the main page's user-centre tab. */
	private MainPageActivity userCentre() throws Exception {
		// Signs in only on the first call of a test; later calls only relaunch the app and select
		// the tab again.
		if (itemId == null) {
			itemId = signedIn(ACCOUNT, PASSWORD);
		}
		MainPageActivity main = launch();
		click(main, R.id.tab_user_center_rb);
		return main;
	}

	private ModifyPasswordActivity passwordScreen() throws Exception {
		UserInfoActivity profile = open(userCentre(), R.id.user_info_rl);
		return open(profile, R.id.modify_password_rl);
	}

	/** Sets one field of the user on the server, before the app is started. */
	private void edit(String field, String value) {
		if (itemId == null) {
			itemId = signedIn(ACCOUNT, PASSWORD);
		}
		// One slot per editUserInfo argument, all null except the named field; the names must keep
		// the same order as that method's parameters. A name not in the list gives index -1 and
		// throws ArrayIndexOutOfBoundsException.
		String[] v = new String[23];
		String[] names = {"AccountName", "UserName", "Sex", "PlaceOrigin", "Nation", "Birthday", "Province",
				"City", "County", "Mobile", "Address", "ZipCode", "Hospital", "Professional", "JobTitle",
				"AdministrativePost", "GraduationSchool", "HighestDegree", "CardType", "IdCard",
				"PhysicianQualification", "PracticingDoctors", "WorkLong"};
		v[Arrays.asList(names).indexOf(field)] = value;
		// Return code 200 is required, so a failed setup stops the test here and not at a later,
		// less clear check.
		assertEquals(200, MedicinePlusServiceMediator.sharedInstance().editUserInfo(itemId, v[0], v[1], v[2], v[3],
				v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18],
				v[19], v[20], v[21], v[22]).getReturnCode());
	}

	private User onServer() {
		// Asks the server again on every call, so each check sees the current record and not an
		// older copy.
		return MedicinePlusServiceMediator.sharedInstance().searchUserInfo(itemId).getResponse();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, int rowId) throws Exception {
		// Unchecked cast: asking for the wrong activity type fails with ClassCastException at the
		// caller's assignment.
		click(from, rowId);
		return (T) next(from);
	}

	/** Edits one text field through its row and hands the result back. */
	private static void editRow(Activity caller, int rowId, String value) throws Exception {
		ModifyUserInfoActivity modify = open(caller, rowId);
		type(modify, R.id.modify_et, value);
		click(modify, R.id.confirm_btn);
		// Confirming must finish the edit screen; returnTo asserts this again before passing the
		// result.
		assertTrue(modify.isFinishing());
		returnTo(caller, modify);
	}

	/** What the field of the row's edit screen holds after the text is typed. */
	private static String typed(Activity caller, int rowId, String value) throws Exception {
		ModifyUserInfoActivity modify = open(caller, rowId);
		type(modify, R.id.modify_et, value);
		// Reads the field back without confirming, so the edit screen stays open and nothing is
		// sent.
		return text(modify, R.id.modify_et);
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void returnTo(Activity caller, Activity finished) {
		// Only a finished screen has a final result to hand back.
		assertTrue(finished.isFinishing());
		// Passes the finished screen's starting intent, result code and result intent to the
		// caller's onActivityResult, then idles so any refresh the result starts can finish.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** Leaves the screen with its title's back button and hands its result back. */
	private static void back(Activity caller, Activity screen) {
		// The title's left button finishes the screen, which returnTo asserts.
		click(screen, R.id.common_activity_title_left_ll);
		returnTo(caller, screen);
	}

	/** Taps the picker's increment button until it shows the given row. */
	private static void turn(NumberPicker picker, int row) {
		// The picker's increment button is found by the platform's "increment" id. The loop taps
		// it until the value reaches row, so a picker at 0 with row 2 takes two taps, and one
		// already at or past row takes none.
		View increment = picker.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android"));
		while (picker.getValue() < row) {
			increment.performClick();
		}
		idle();
	}

	private static void pickCardType(UserProfessionalInfoActivity info, int row) {
		click(info, R.id.card_name_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		turn((NumberPicker) dialog.findViewById(R.id.number_picker), row);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickRow(Activity activity, int listId, int row) {
		// Uses the shadow's item click so the list's OnItemClickListener runs as if a row were
		// tapped, then idles to let the next list fill.
		shadowOf((ListView) activity.findViewById(listId)).performItemClick(row);
		idle();
	}
}
