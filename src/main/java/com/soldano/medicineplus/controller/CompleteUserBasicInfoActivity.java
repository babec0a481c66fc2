/*
 * Collects a user's basic personal details and passes them on as string extras to
 * CompleteUserProfessionalInfoActivity. Area data is parsed once into provinceList and shown in
 * three cascading spinners: choosing a province rebuilds the city list, choosing a city rebuilds
 * the district list, and choosing a district fixes the district code. The three area codes, the
 * gender value from the radio group and the birthday text from a date dialog are held in fields
 * until the next button reads them. The bound view model supplies the user for the
 * "searchUserInfo" result, which refreshData uses to show the matching province name.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.CompleteUserBasicInfoViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.xmlparse.OrgAreaParse;
import com.soldano.medicineplus.xmlparse.Province;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.widget.ClearEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 *  类说明 ：完善用户个人基本信息页面
 */
public class CompleteUserBasicInfoActivity extends CommonBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Cast from baseViewModel in alreadyBindBaseViewModel, so it is null until the base class has
	 * bound the view model.
	 */
	private CompleteUserBasicInfoViewModel presentModel; //显示对应的ViewModel
	private String[] mProvinces;  //省列表
	private String[] mCities; //市列表
	private String[] mDistricts; //县列表
	private ArrayAdapter<String> provinceArrayAdapter; //省数据适配器
	private ArrayAdapter<String> cityArrayAdapter;	//市数据适配器
	private ArrayAdapter<String> districtArrayAdapter; //县数据适配器
	private List<Province> provinceList; //省列表
	/**
	 * The three codes always describe the current spinner choice and are the values sent on as
	 * "province", "city" and "county".
	 */
	private String provinceCode; //省编码
	private String cityCode; //市编码
	private String districtCode; //县编码
	/**
	 * Index into provinceList that the city and district cases use, so it must be updated before a
	 * city is looked up.
	 */
	private int provincePos;	//记录省的位置
	/**
	 * Index of the chosen city inside the province at provincePos, read only when a district is
	 * picked.
	 */
	private int cityPos;	//记录市的位置
	private int districtPos;	//记录区域县的位置
	private AlertDialog.Builder builder; //日期对话框
	private RadioButton maleRb;//男
	private RadioButton femaleRb;//女
	private RadioGroup genderRg;//性别
	private Button nextBtn;//下一步
	private TextView birthdayTv;//生日
	private Spinner provinceSpinner;//省spinner
	private Spinner citySpinner;//市spinner
	private Spinner districtSpinner;//区域县spinner
	private TextView provinceTv;//省
	private ClearEditText nameEt;//姓名
	private ClearEditText mobileEt;//电话号码
	private ClearEditText nationEt;//民族
	private ClearEditText originEt;//原住地址
	private ClearEditText cityEt; // 市
	/**
	 * 1 for male and 0 for female, sent on as the string "1" or "0".
	 */
	private int gender;//性别
	private User user;//用户
	private ClearEditText addressEt;//地址
	private ClearEditText postCodeEt;//邮政编码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_user_basic_info);
		// Defaults to male before the radio group reports any change.
		gender = 1;
		// Area data must be loaded before initViews, because the adapters are built from these
		// arrays.
		initOrgAreaData();
		initViews();
	}
	
	
	/**
	 * 初始化地区数据
	 */
	private void initOrgAreaData() {
		// The starting province comes from the launching intent and defaults to index 0.
		provincePos = getIntent().getIntExtra("provincePos", 0);
		cityPos = 0;
		districtPos = 0;
		// Any failure here, such as a parse error or an empty city or district list, is printed
		// and swallowed.
		try {
			OrgAreaParse mParser = new OrgAreaParse(this);
			provinceList = mParser.parse();
			mProvinces = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinces[i] = provinceList.get(i).FullName;
			}
			// The initial city list belongs to provincePos. For example, provincePos 3 lists the
			// cities of the fourth parsed province.
			mCities = new String[provinceList.get(provincePos).cityList.size()];
			for (int i = 0; i < provinceList.get(provincePos).cityList.size(); i++) {
				mCities[i] = provinceList.get(provincePos).cityList.get(i).FullName;
			}
			// Districts are taken from the first city, matching the spinner's default first
			// selection.
			mDistricts = new String[provinceList.get(provincePos).cityList.get(0).districtList.size()];
			for (int i = 0; i < provinceList.get(provincePos).cityList.get(0).districtList.size(); i++) {
				mDistricts[i] = provinceList.get(provincePos).cityList.get(0).districtList.get(i).FullName;
			}
			// Seeds the codes with the first city and district, so the next button sends valid
			// codes even if the user never touches the spinners.
			provinceCode = provinceList.get(provincePos).AreaCode;
			cityCode = provinceList.get(provincePos).cityList.get(0).AreaCode;
			districtCode = provinceList.get(provincePos).cityList.get(0).districtList.get(0).AreaCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		initTitleBar(R.string.title_complete_user_basic_info, defaultLeftClickListener);
		nameEt = (ClearEditText) findViewById(R.id.name_et);
		originEt = (ClearEditText) findViewById(R.id.origin_et);
		nationEt = (ClearEditText) findViewById(R.id.nation_et);
		mobileEt = (ClearEditText) findViewById(R.id.mobile_et);
		addressEt = (ClearEditText) findViewById(R.id.address_et);
		postCodeEt = (ClearEditText) findViewById(R.id.postcode_et);
		birthdayTv = (TextView) findViewById(R.id.birthday_tv);
		genderRg = (RadioGroup) findViewById(R.id.gender_rg);
		maleRb = (RadioButton) findViewById(R.id.male_rb);
		femaleRb = (RadioButton) findViewById(R.id.female_rb);
		nextBtn = (Button) findViewById(R.id.next_btn);
		genderRg.setOnCheckedChangeListener(this);
		birthdayTv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		citySpinner = (Spinner) findViewById(R.id.city_spinner);
		districtSpinner = (Spinner) findViewById(R.id.district_spinner);
		provinceTv = (TextView) findViewById(R.id.province_tv);
		// Making the province label focusable and requesting focus keeps the first edit field from
		// taking focus, and so from opening the keyboard, on entry.
		provinceTv.setFocusable(true);//将初始焦点放在省份文本上
		provinceTv.setFocusableInTouchMode(true);
		provinceTv.requestFocus();
		provinceTv.requestFocusFromTouch();
		// Shows the province name passed in by the caller; refreshData may replace it later.
		provinceTv.setText(getIntent().getStringExtra("provinceName"));
		// The spinners are wired only when parsing produced a province list, so a failed parse
		// leaves them empty and without listeners.
		if (provinceList != null) {
			provinceArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mProvinces);
			provinceArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			provinceSpinner.setAdapter(provinceArrayAdapter);
			provinceSpinner.setOnItemSelectedListener(this);

			cityArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mCities);
			cityArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			citySpinner.setAdapter(cityArrayAdapter);
			citySpinner.setOnItemSelectedListener(this);

			districtArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mDistricts);
			districtArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			districtSpinner.setAdapter(districtArrayAdapter);
			districtSpinner.setOnItemSelectedListener(this);
		}
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String msg) {
		super.requestFailedHandle(token, errorCode, msg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// Gives this screen a typed handle on the view model that the framework bound.
		presentModel = (CompleteUserBasicInfoViewModel)baseViewModel;	
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// Only the user lookup result is handled here; other tasks are left to the base class.
		if (token.method.equals("searchUserInfo")) {
			user = presentModel.user;
			for (int i = 0; i < provinceList.size(); i++) {
				// Compares the user's stored province code with each area code. Every match sets
				// the label, so the last match wins.
				if (user.Province.equals(provinceList.get(i).AreaCode)) {
					provinceTv.setText(provinceList.get(i).FullName);
				}
			}
		}
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_tv:
			showDateDialog();
			break;

		case R.id.next_btn:
			String name = nameEt.getText().toString();
			String placeOrigin = originEt.getText().toString();
			String nation = nationEt.getText().toString();
			String address = addressEt.getText().toString();
			String zipCode = postCodeEt.getText().toString();
			Intent intent = new Intent(this,CompleteUserProfessionalInfoActivity.class);
			intent.putExtra("username", name);
			// Gender is converted to text by concatenation, so the receiver gets "1" or "0".
			intent.putExtra("sex", gender+"");
			intent.putExtra("placeOrigin", placeOrigin);
			intent.putExtra("nation", nation);
			intent.putExtra("mobile", mobileEt.getText().toString());
			intent.putExtra("province", provinceCode);
			// Sends whatever the birthday view shows, which is the layout's default text unless a
			// date was confirmed.
			intent.putExtra("birthday", birthdayTv.getText().toString());
			intent.putExtra("city", cityCode);
			intent.putExtra("county", districtCode);
			intent.putExtra("address", address);
			intent.putExtra("zipCode", zipCode);
			// Navigation goes through Route with the prepared intent instead of a direct
			// startActivity call.
			Route.route().nextControllerWithIntent(this, CompleteUserProfessionalInfoActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.male_rb:
			gender = 1;
			break;
		case R.id.female_rb:
			gender = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * One listener serves all three spinners, so the branch is chosen by the id of the spinner
	 * that changed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// 判断是哪个下拉列表框改变了
		switch (parent.getId()) {
		case R.id.province_spinner:
			// Rebuilds the city names for the chosen province and swaps in a new adapter on the
			// city spinner.
			mCities = new String[provinceList.get(position).cityList.size()];
			for (int i = 0; i < provinceList.get(position).cityList.size(); i++) {
				mCities[i] = provinceList.get(position).cityList.get(i).FullName;
			}
			cityArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mCities);
			cityArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			citySpinner.setAdapter(cityArrayAdapter);
			// Records the province before its codes are read, because later city and district
			// selections index through provincePos.
			provincePos = position;
			provinceCode = provinceList.get(position).AreaCode;
			// Resets the city and district codes to the first entries so they match the freshly
			// reset city spinner until it reports a selection.
			cityCode = provinceList.get(position).cityList.get(0).AreaCode;
			districtCode = provinceList.get(position).cityList.get(0).districtList.get(0).AreaCode;
			break;
		case R.id.city_spinner:
			// Looks the city up in the province at provincePos, so a city index is only meaningful
			// for the province chosen last.
			mDistricts = new String[provinceList.get(provincePos).cityList.get(position).districtList.size()];
			for (int i = 0; i < provinceList.get(provincePos).cityList.get(position).districtList.size(); i++) {
				mDistricts[i] = provinceList.get(provincePos).cityList.get(position).districtList.get(i).FullName;
			}
			districtArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mDistricts);
			districtArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			districtSpinner.setAdapter(districtArrayAdapter);
			cityPos = position;
			// Only the city code changes here. The district code is set when the rebuilt district
			// spinner reports its selection.
			cityCode = provinceList.get(provincePos).cityList.get(position).AreaCode;
			break;
		case R.id.district_spinner:
			districtPos = position;
			// Resolves the district through both stored indices. For example, provincePos 2,
			// cityPos 1 and position 4 read the fifth district of the second city of the third
			// province.
			districtCode = provinceList.get(provincePos).cityList.get(cityPos).districtList.get(position).AreaCode;
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is cleared, so the codes keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * 日期选择控件
	 */
	private void showDateDialog() {
		// Get current date
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		// Builds a new dialog on every tap, with the picker starting at today's date.
		builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datepick, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		// Hides the calendar view so that only the date spinners are shown.
		datePicker.setCalendarViewShown(false);
		// Set Current date
		datePicker.init(mYear, mMonth, mDay, null);

		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, hence the +1, and no zero padding is added.
				// Month index 8 and day 5 give "…-9-5".
				birthdayTv.setText(String.format("%d-%d-%d", datePicker.getYear(), (datePicker.getMonth() + 1), datePicker.getDayOfMonth()));
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// The date is written to birthdayTv only through the positive button. Cancelling leaves
		// the previous text.
		builder.create().show();
	}
	
	@SuppressWarnings("unused")
	private void doRquestSearchUserInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Asks for the signed-in user's info by ItemID under the "searchUserInfo" method, whose
		// result arrives in refreshData.
		params.put("ItemID", UserCenter.getInstance().getUser().ItemID);
		doTask("searchUserInfo", params);
	}
}
