/*
 * Shows the logged-in user's profile, read from UserCenter, and lets the user edit it in three
 * ways. The birthday is picked in a date dialog and the region in three linked wheels; both send
 * an "editUserInfo" task through doRequestEditUserInfo. When that task succeeds, refreshData
 * updates the cached user and the text views. The modifyPos field records which of the two edits
 * is pending, so it must be set before the request is sent. The other rows open
 * ModifyUserInfoActivity with an infoType code, and onActivityResult updates the matching row from
 * the returned resultCode.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.UserInfoViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.xmlparse.Area;
import com.soldano.medicineplus.xmlparse.City;
import com.soldano.medicineplus.xmlparse.OrgAreaParse;
import com.soldano.medicineplus.xmlparse.Province;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DateParse;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.CircleImageView;
import com.soldano.taco.widget.wheel.OnWheelChangedListener;
import com.soldano.taco.widget.wheel.WheelView;
import com.soldano.taco.widget.wheel.adapter.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends CommonBaseActivity implements View.OnClickListener{
	//位置
	private RelativeLayout userIconRl,userNicknameRl,userNameRl,sexRl,placeOriginRl,nationRl,birthdayRl,cityRl,
			 mobileRl,addressRl,zipCodeRl,modifyPwRl;
	//用户头像
	private CircleImageView userIconCiv;
	//昵称
	private TextView userNicknameTv;
	//用户真实姓名
	private TextView userNameTv;
	//性别
	private TextView sexTv;
	//籍贯
	private TextView placeOriginTv;
	//民族
	private TextView nationTv;
	//生日
	private TextView birthdayTv;
	//城市
	private TextView cityTv;
	
	//手机号
	private TextView mobileTv;
	//地址
	private TextView addressTv;
	//邮编
	private TextView zipCodeTv;
	//注销按钮
	private Button logoutBtn;
	
	/**
	 * Index into provinceList. initViews sets it to the user's saved province, and the province
	 * wheel changes it.
	 */
	private int provincePos;
	/**
	 * Index into the selected province's cityList. Reset to 0 whenever the region dialog opens or
	 * the province changes.
	 */
	private int cityPos;
	/**
	 * Pending edit kind: 1 means birthday, 2 means region. It is set before doRequestEditUserInfo
	 * and read there and in refreshData. Nothing clears it afterwards.
	 */
	private int modifyPos;
	/**
	 * Assigned in alreadyBindBaseViewModel by casting baseViewModel.
	 */
	private UserInfoViewModel presentModel;
	private User user;
	private NumberPicker provinceNp;
	/** provinceWv, cityWv 和 districtWv 分别用于显示省，市和区县列表滚轮 */
	private WheelView provinceWv, cityWv, districtWv;
	
	/** provinces保存所有省的名称 */
	private String[] provinces;
	/** cities保存选中的省对应的市的名称 */
	private String[] cities;
	/** districts保存选中的市对应的区县的名称 */
	private String[] districts;
	/**
	 * Index into the selected city's districtList. Only the district wheel and the update methods
	 * change it.
	 */
	private int districtPos;
	
	/**
	 * Parsed region tree of provinces, their cities and their districts. initViews fills it only
	 * when a user is cached.
	 */
	private List<Province> provinceList;
	//需要修改的日期
	private String birthday;
	private AlertDialog.Builder builder;
	/**
	 * Built once in onCreate and reused, so the picker keeps its last selection between openings.
	 */
	private AlertDialog birthdayAlertDialog;
	//选区的代码
	private String cityCode;
	/**
	 * The city and district codes are computed in doRequestEditUserInfo and copied into the cached
	 * user when the request succeeds.
	 */
	private String districtCode;
	private String provinceCode;
	//选区的地址
	private String cityStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Builds the birthday dialog without showing it; onClick shows it later. It is built
		// before initViews so it already exists when the birthday row is clicked.
		showDateDialog();
		initViews();
	}
	
	/**
	 * Prepares birthdayAlertDialog with a DatePicker. Confirming formats the chosen date as
	 * yyyy-MM-dd and sends it as a birthday edit.
	 */
	private void showDateDialog() {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

		builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datepick, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);

		
		
		datePicker.setCalendarViewShown(false);
		// The picker starts at today's date and has no change listener; the value is only read
		// when the dialog is confirmed.
		datePicker.init(mYear, mMonth, mDay, null);
		builder.setView(view);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, so 1 is added. Month index 2 becomes "03", and
				// day 5 becomes "05".
				int month = (datePicker.getMonth() + 1);
				String monthStr;
				if (month < 10) {
					monthStr = "0" + month;
				} else {
					monthStr = month + "";
				}

				int day = datePicker.getDayOfMonth();
				String dayStr;
				if (day < 10) {
					dayStr = "0" + day;
				} else {
					dayStr = day + "";
				}
				// This yyyy-MM-dd form must match the SimpleDateFormat pattern that refreshData
				// uses to parse it back.
				birthday = String.format("%d-%s-%s", datePicker.getYear(),
						monthStr, dayStr);
				//修改
				modifyPos = 1;
				// modifyPos is set first because doRequestEditUserInfo and refreshData both branch
				// on it.
				doRequestEditUserInfo();

			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		birthdayAlertDialog = builder.create();
	}

	private void initViews() {
		initTitleBar(R.string.title_user_info, defaultLeftClickListener);
		userIconRl = (RelativeLayout) findViewById(R.id.user_icon_rl);
		userNicknameRl = (RelativeLayout) findViewById(R.id.user_nickname_rl);
		userNameRl = (RelativeLayout) findViewById(R.id.user_name_rl);
		sexRl = (RelativeLayout) findViewById(R.id.user_sex_rl);
		placeOriginRl = (RelativeLayout) findViewById(R.id.user_place_origin_rl);
		nationRl = (RelativeLayout) findViewById(R.id.user_nation_rl);
		birthdayRl = (RelativeLayout) findViewById(R.id.birthday_rl);
		cityRl = (RelativeLayout) findViewById(R.id.user_city_rl);
		mobileRl = (RelativeLayout) findViewById(R.id.user_mobile_rl);
		addressRl = (RelativeLayout) findViewById(R.id.user_address_rl);
		zipCodeRl = (RelativeLayout) findViewById(R.id.user_zipcode_rl);
		modifyPwRl = (RelativeLayout) findViewById(R.id.modify_password_rl);

		// Every row and the logout button share this activity's onClick, which switches on the
		// view id.
		userIconRl.setOnClickListener(this);
		userNicknameRl.setOnClickListener(this);
		userNameRl.setOnClickListener(this);
		sexRl.setOnClickListener(this);
		placeOriginRl.setOnClickListener(this);
		nationRl.setOnClickListener(this);
		birthdayRl.setOnClickListener(this);
		cityRl.setOnClickListener(this);
		mobileRl.setOnClickListener(this);
		addressRl.setOnClickListener(this);
		zipCodeRl.setOnClickListener(this);
		modifyPwRl.setOnClickListener(this);

		userIconCiv = (CircleImageView) findViewById(R.id.user_icon_civ);
		userNicknameTv = (TextView) findViewById(R.id.user_nickname_tv);
		userNameTv = (TextView) findViewById(R.id.user_name_tv);
		sexTv = (TextView) findViewById(R.id.user_sex_tv);
		placeOriginTv = (TextView) findViewById(R.id.user_place_origin_tv);
		nationTv = (TextView) findViewById(R.id.user_nation_tv);
		birthdayTv = (TextView) findViewById(R.id.birthday_tv);
		cityTv = (TextView) findViewById(R.id.user_city_tv);
		mobileTv = (TextView) findViewById(R.id.user_mobile_tv);
		addressTv = (TextView) findViewById(R.id.user_address_tv);
		zipCodeTv = (TextView) findViewById(R.id.user_zipcode_tv);
		
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
		
		//加载数据
		user = UserCenter.getInstance().getUser();
		// With no cached user, the rows keep their layout text and provinceList stays unset.
		if (user != null) {
			if (user.AccountName != null) {
				userNicknameTv.setText(user.AccountName);
			}
			if (user.UserName != null) {
				userNameTv.setText(user.UserName);
			}
			//性别
			if (user.Sex == 1) {
				// Any Sex value other than 1 is shown as female.
				sexTv.setText("男");
			} else{
				sexTv.setText("女");
			}
			
			if (user.PlaceOrigin != null) {
				placeOriginTv.setText(user.PlaceOrigin);
			}
			if (user.Nation != null) {
				nationTv.setText(user.Nation);
			}
			if (user.Birthday != null) {
				// Removes the six leading and seven trailing characters of the stored form. For
				// example, "/Date(1234+0800)/" leaves "1234".
				String dateStr = user.Birthday.substring(6, user.Birthday.length() - 7);
				birthdayTv.setText(DateParse.dateParse(dateStr));
			}
			if (user.Mobile != null) {
				mobileTv.setText(user.Mobile);
			}
			//解析xml
			try {
				// Any exception here is printed and cityTv is left unchanged, even if provincePos
				// or cityPos were already updated.
				OrgAreaParse orgAreaParse = new OrgAreaParse(this);
				provinceList = orgAreaParse.parse();
				String cityStr = "";
				provincePos = 0;
				cityPos = 0;
				for (int i = 0; i < provinceList.size(); i++) {
					// Provinces are matched by AreaCode. If none matches, provincePos stays 0 and
					// the text starts empty.
					if (user.Province.equals(provinceList.get(i).AreaCode)) {
						cityStr = provinceList.get(i).FullName;
						provincePos = i;
						break;
					}
				}
				// The city loop has no break, so the last matching city wins. If none matches,
				// cityPos stays 0.
				for (int i = 0; i < provinceList.get(provincePos).cityList.size(); i++) {
					if (user.City.equals(provinceList.get(provincePos).cityList.get(i).AreaCode)) {
						cityStr += "-" + provinceList.get(provincePos).cityList.get(i).FullName;
						cityPos = i;
					}
				}
				// Only the district name is appended; districtPos is not set from the saved
				// county.
				for (int i = 0; i < provinceList.get(provincePos).cityList.get(cityPos).districtList.size(); i++) {
					if (user.County.equals(provinceList.get(provincePos).cityList.get(cityPos).districtList.get(i).AreaCode)) {
						cityStr +=  "-" + provinceList.get(provincePos).cityList.get(cityPos).districtList.get(i).FullName;
					}
				}
				// The result looks like "Province-City-District", with any part missing when its
				// code did not match.
				cityTv.setText(cityStr);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (user.Address != null) {
				addressTv.setText(user.Address);
			}
			// A zip code of 0 or -1 is treated as not set and leaves the row unchanged.
			if (user.ZipCode != 0 && user.ZipCode != -1) {
				zipCodeTv.setText(user.ZipCode+"");
			}
		}
		
	}
	
	

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		// Only delegates; failed edits get no handling of their own here.
		super.requestFailedHandle(token, errorCode, errorMsg);
	}



	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// Keeps the bound view model as its concrete type.
		presentModel = (UserInfoViewModel)baseViewModel;
 	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// Only the edit task is handled, and both edit kinds show the same success toast.
		if (token.method.equals("editUserInfo")) {
			ToastUtils.show(this, "信息修改成功");
			if (modifyPos == 1) {
				birthdayTv.setText(birthday);
				// Closes the birthday dialog if it is still open when the response arrives.
				if (birthdayAlertDialog.isShowing()) {
					birthdayAlertDialog.cancel();
				}
				try {
					//修改保存的信息
					User user = UserCenter.getInstance().getUser();
					// 首次设置生日时，按同样的"/Date(毫秒+0800)/"格式保存
					String userBirthStr = user.Birthday != null ? user.Birthday : "/Date(ms+0800)/";
					//取日期
					int startIndex = userBirthStr.indexOf("(");
					// The timestamp sits between "(" and the five-character offset before ")". In
					// "/Date(1234+0800)/", "(" is at 5 and ")" at 15, so substring(6, 10) is
					// "1234".
					int endIndex = userBirthStr.indexOf(")");
					String timeStr = userBirthStr.substring(startIndex+1, endIndex-5);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(birthday);
					// The old millisecond text is swapped for the new date's epoch milliseconds.
					// The date is parsed in the default time zone, and the offset suffix is kept.
					userBirthStr = userBirthStr.replace(timeStr, date.getTime()+"");
					user.Birthday = userBirthStr;
					// Writes the modified user back so later reads of UserCenter see the new
					// birthday.
					UserCenter.getInstance().setUser(user);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (modifyPos == 2) {
				//修改保存的信息
				User user = UserCenter.getInstance().getUser();
				// Uses the codes and display string that doRequestEditUserInfo computed before
				// sending.
				user.Province = provinceList.get(provincePos).AreaCode;
				user.City  = cityCode;
				user.County = districtCode;
				UserCenter.getInstance().setUser(user);
				//更改地址
				cityTv.setText(cityStr);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// confirm_btn falls through to the avatar case, and both do nothing.
		case R.id.confirm_btn:
		case R.id.user_icon_rl://设置头像
			
			break;
		case R.id.birthday_rl://设置日期
			// The guard prevents a second show call while the dialog is already open.
			if (!birthdayAlertDialog.isShowing()) {
				birthdayAlertDialog.show();
			}
			break;
		case R.id.user_city_rl://设置城市
			
			// Fills the wheel arrays: every province, the cities of the saved province, and the
			// districts of that province's first city, matching the wheels' starting positions
			// below.
			provinces = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				provinces[i] = provinceList.get(i).FullName;
			}
			List<City> cityList = provinceList.get(provincePos).cityList;
			cities = new String[cityList.size()];
			for (int i = 0; i < cityList.size(); i++) {
				cities[i] = cityList.get(i).FullName;
			}
			List<Area> distictList = provinceList.get(provincePos).cityList.get(0).districtList;
			districts = new String[distictList.size()];
			for (int i = 0; i < distictList.size(); i++) {
				districts[i] = distictList.get(i).FullName;
			}
			// The city and district wheels start at index 0, so the positions are reset to match.
			// This discards the cityPos found in initViews.
			cityPos = 0;
			districtPos = 0;
			// 弹出对话进行城市选择
			AlertDialog.Builder cityBuilder = new AlertDialog.Builder(this);
			View majorView = getLayoutInflater().inflate(R.layout.dialog_three_picker, null);
			provinceWv = (WheelView) majorView.findViewById(R.id.major_one_wv);
			cityWv = (WheelView) majorView.findViewById(R.id.major_two_wv);
			districtWv = (WheelView) majorView.findViewById(R.id.major_three_wv);
			
			
			// 加载省、市、区县的列表内容
			provinceWv.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
			cityWv.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
			districtWv.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
			
			
			provinceWv.setVisibleItems(7);
			cityWv.setVisibleItems(7);
			districtWv.setVisibleItems(7);
			// Only the province wheel reopens on the saved choice; the other two start at their
			// first entry.
			provinceWv.setCurrentItem(provincePos);
			cityWv.setCurrentItem(0);
			districtWv.setCurrentItem(0);

			provinceWv.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// 当省改变时，更新市和区县的列表内容
					provincePos = newValue;
					// updateCity runs first because it resets cityPos to 0, and updateDistrict
					// then reads that index.
					updateCity();
					updateDistrict();
				}
			});
			cityWv.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// 当市改变时，更新区县的列表内容
					cityPos = newValue;
					
					// Rebuilds the district list for the newly selected city and resets
					// districtPos to 0.
					updateDistrict();
				}
			});
			districtWv.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,int newValue) {
					districtPos = newValue;
				}
			});
			cityBuilder.setView(majorView);
			
			cityBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							//修改
							modifyPos = 2;
							// The request reads provincePos, cityPos and districtPos at the moment
							// of confirmation.
							doRequestEditUserInfo();

						}
					});
			cityBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			// A new dialog and new wheel views are built on each click, replacing the wheel
			// fields.
			cityBuilder.create().show();
			break;
			
		case R.id.modify_password_rl:
			// Opens the password screen with no result code.
			Route.route().nextController(this, ModifyPasswordActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		
		case R.id.logout_btn://注销账号
			
			//清除数据
			UserCenter.getInstance().setUser(null);
			// Clears the stored account and password along with the cached user.
			UserCenter.getInstance().setUserAccount(null);
			UserCenter.getInstance().setUserPassword(null);
			
			//关闭首页面
			MainPageActivity.mainPageActivity.finish();
			// Finishes the existing main page through its static reference, starts a new one, then
			// closes this screen.
			Route.route().nextController(this, MainPageActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			finish();
			break;

		default:
			// Each remaining row opens the editor with an infoType from 1 to 8. Those numbers
			// match the resultCode cases in onActivityResult.
			Intent intent = new Intent(this, ModifyUserInfoActivity.class);
			if (v.getId() == R.id.user_nickname_rl) {//昵称
				intent.putExtra("infoType", 1);
			} else if (v.getId() == R.id.user_name_rl) {//用户名
				intent.putExtra("infoType", 2);
			} else if (v.getId() == R.id.user_sex_rl) {//性别
				intent.putExtra("infoType", 3);
			}  else if (v.getId() == R.id.user_place_origin_rl) {//籍贯
				intent.putExtra("infoType", 4);
			}else if (v.getId() == R.id.user_nation_rl) {//民族
				intent.putExtra("infoType", 5);
			}  else if (v.getId() == R.id.user_mobile_rl) {//手机号
				intent.putExtra("infoType", 6);
			}else if (v.getId() == R.id.user_address_rl) {//地址
				intent.putExtra("infoType", 7);
			}  else if (v.getId() == R.id.user_zipcode_rl) {//邮编
				intent.putExtra("infoType", 8);
			}
			// Starts the editor with request code 1.
			Route.route().nextControllerWithIntent(this, ModifyUserInfoActivity.class.getName(), 1, intent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Cases 1–8 mirror the infoType values sent in
		// onClick.
		super.onActivityResult(requestCode, resultCode, data);
		// This intent only carries a result back for nickname changes.
		Intent intent = new Intent();
		switch (resultCode) {
		case 1:
			userNicknameTv.setText(data.getStringExtra("modifyResult"));
			// Passes the new nickname on to this activity's own caller through setResult(1).
			setResult(1, intent.putExtra("nickname", data.getStringExtra("modifyResult")));
			break;

		case 2:
			userNameTv.setText(data.getStringExtra("modifyResult"));
			break;
		case 3:
			// parseInt throws NumberFormatException if the value is not numeric. Values other than
			// 1 and 0 leave the row unchanged.
			int gender = Integer.parseInt(data.getStringExtra("modifyResult"));
			if (gender == 1) {
				sexTv.setText("男");
			}else if (gender == 0) {
				sexTv.setText("女");
			}
			break;
		case 4:
			placeOriginTv.setText(data.getStringExtra("modifyResult"));
			break;
		case 5:
			nationTv.setText(data.getStringExtra("modifyResult"));
			break;
		case 6:
			mobileTv.setText(data.getStringExtra("modifyResult"));
			break;
		case 7:
			addressTv.setText(data.getStringExtra("modifyResult"));
			break;
		case 8:
			zipCodeTv.setText(data.getStringExtra("modifyResult"));
			break;

		// A cancelled editor returns RESULT_CANCELED (0), which lands here and changes nothing.
		default:
			break;
		}
		
		
	}
	
	/**
	 * Every edit carries the cached user's ItemID. The remaining parameters depend on modifyPos.
	 */
	private void doRequestEditUserInfo(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ItemID", UserCenter.getInstance().getUser().ItemID);
		//修改日期
		if (modifyPos == 1) {
			params.put("Birthday", birthday);
			//修改城市
		} else if (modifyPos == 2) {
			// The display string and codes are computed here, before sending, so refreshData can
			// apply them once the response arrives.
			cityStr = provinceList.get(provincePos).FullName
					+"-"+provinceList.get(provincePos).cityList.get(cityPos).FullName+"-"
					+provinceList.get(provincePos).cityList.get(cityPos).districtList.get(districtPos).FullName;
			cityCode = provinceList.get(provincePos).cityList.get(cityPos).AreaCode;
			districtCode = provinceList.get(provincePos).cityList.get(cityPos).districtList.get(districtPos).AreaCode;
			params.put("Province", provinceList.get(provincePos).AreaCode);
			params.put("City", cityCode);
			params.put("County", districtCode);
		}
		// The "editUserInfo" method name is what refreshData matches on the returned token.
		doTask("editUserInfo", params);
	}
	
	/**
	 * 城市更新
	 */
	private void updateCity() {
		// Rebuilds the city wheel for the current provincePos and returns it to the first city.
		List<City> cityList = provinceList.get(provincePos).cityList;
		cities = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			cities[i] = cityList.get(i).FullName;
		}
		cityWv.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWv.setCurrentItem(0);
		// Kept in step with the wheel, because updateDistrict indexes cityList with it.
		cityPos = 0;
	}
	/**
	 * 区县更新
	 */
 	private void updateDistrict() {
 		// Rebuilds the district wheel for the current province and city, then resets it to the
 		// first district.
 		List<Area> distictList = provinceList.get(provincePos).cityList.get(cityPos).districtList;
		districts = new String[distictList.size()];
		for (int i = 0; i < distictList.size(); i++) {
			districts[i] = distictList.get(i).FullName;
		}
		districtWv.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
		districtWv.setCurrentItem(0);
		districtPos = 0;
	}
}
