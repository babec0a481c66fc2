/*
 * Form for adding a delivery address or editing a saved one, chosen by the AddressType intent
 * extra. On creation it parses the province, city and district tree from XML; in edit mode it also
 * fetches the saved address, and refreshData fills the form from it. A dialog of three linked
 * wheels picks the area, tracking tree positions in provincePos, cityPos and districtPos, and
 * confirming turns them into area codes. Saving checks the form and sends addAddress or
 * editAddress, and the activity closes when either reply arrives.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.CreateReceiveAddressViewModel;
import com.soldano.medicineplus.networkservice.model.Address;
import com.soldano.medicineplus.xmlparse.Area;
import com.soldano.medicineplus.xmlparse.City;
import com.soldano.medicineplus.xmlparse.OrgAreaParse;
import com.soldano.medicineplus.xmlparse.Province;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.ClearEditText;
import com.soldano.taco.widget.wheel.OnWheelChangedListener;
import com.soldano.taco.widget.wheel.WheelView;
import com.soldano.taco.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 新增/编辑收货地址
 */
public class CreateReceiveAddressActivity extends CommonBaseActivity implements View.OnClickListener {

	private CreateReceiveAddressViewModel presentModel;
	//收货人
	private ClearEditText nameEt;
	//手机号
	private ClearEditText mobileEt;
	//邮编
	private ClearEditText postcodeEt;
	//所在地区
	private TextView areaTv;
	//详细地址
	private ClearEditText addressDetailEt;
	//保存
	private Button saveBtn;

	// 新增还是编辑
	private int addressType;
	// 编辑的地址编号
	private int itemID;

	private List<Province> provinceList;
	/** provinceWv, cityWv 和 districtWv 分别用于显示省，市和区县列表滚轮 */
	private WheelView provinceWv, cityWv, districtWv;
	private String[] provinces;
	private String[] cities;
	private String[] districts;
	/**
	 * These are indexes into provinceList, into the chosen province's cityList and into that
	 * city's districtList. fillAddress, the dialog listeners and selectArea all share them.
	 */
	private int provincePos;
	private int cityPos;
	private int districtPos;
	//选中地区的代码
	private String provinceCode = "";
	/**
	 * Empty until an area is chosen or loaded. Saving needs a non-empty province code but accepts
	 * empty city and district codes.
	 */
	private String cityCode = "";
	private String districtCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_receive_address);
		addressType = getIntent().getIntExtra("AddressType", ReceiveAddressActivity.TYPE_ADD_ADDRESS);
		// ItemID defaults to 0 and is only sent in edit mode.
		itemID = getIntent().getIntExtra("ItemID", 0);
		//解析xml
		try {
			// If parsing fails, the exception is only printed and provinceList stays null. The
			// area dialog then does nothing, and fillAddress skips positioning.
			OrgAreaParse orgAreaParse = new OrgAreaParse(this);
			provinceList = orgAreaParse.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// initViews runs first, so the text fields that fillAddress writes to have already been
		// looked up.
		if (addressType == ReceiveAddressActivity.TYPE_EDIT_ADDRESS) {
			doRequestGetAddressDetail();
		}
	}

	/**
	 * 描述: 初始化控件  <br/>
	 */
	private void initViews() {
		if (addressType == ReceiveAddressActivity.TYPE_EDIT_ADDRESS) {
			initTitleBar("编辑收货地址", defaultLeftClickListener);
		} else {
			initTitleBar("新增收货地址", defaultLeftClickListener);
		}
		nameEt = (ClearEditText) findViewById(R.id.name_et);
		mobileEt = (ClearEditText) findViewById(R.id.mobile_et);
		postcodeEt = (ClearEditText) findViewById(R.id.postcode_et);
		areaTv = (TextView) findViewById(R.id.area_tv);
		addressDetailEt = (ClearEditText) findViewById(R.id.address_detail_et);
		saveBtn = (Button) findViewById(R.id.save_btn);
		areaTv.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	// 与ViewModel进行绑定
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (CreateReceiveAddressViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// The token's method is the same name that was passed to doTask, and it tells the replies
		// apart.
		if (token.method.equals("getAddressDetail")) {
			Address address = presentModel.address;
			if (address != null) {
				fillAddress(address);
			}
		} else if (token.method.equals("addAddress") || token.method.equals("editAddress")) {
			ToastUtils.show(this, "保存成功");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_tv:
			showAreaDialog();
			break;
		case R.id.save_btn:
			doRequestSaveAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * 编辑时填入原地址，并按地区代码定位省市区
	 */
	private void fillAddress(Address address) {
		nameEt.setText(address.Consignee);
		mobileEt.setText(address.Mobile);
		postcodeEt.setText(address.Zip);
		addressDetailEt.setText(address.ReceivingAddress);
		// The codes are kept even when the tree is missing or holds no match, so saving again
		// sends the original area.
		provinceCode = address.Province;
		cityCode = address.City;
		districtCode = address.County;
		if (provinceList == null) {
			return;
		}
		String areaStr = "";
		// This is a nested search by code. A matched province resets the city and district
		// positions to 0 before looking further. So with a known province but an unknown city, the
		// label shows only the province, and the dialog later opens on that province's first city.
		for (int i = 0; i < provinceList.size(); i++) {
			if (provinceList.get(i).AreaCode.equals(address.Province)) {
				provincePos = i;
				cityPos = 0;
				districtPos = 0;
				areaStr = provinceList.get(i).FullName;
				List<City> cityList = provinceList.get(i).cityList;
				for (int j = 0; j < cityList.size(); j++) {
					if (cityList.get(j).AreaCode.equals(address.City)) {
						cityPos = j;
						areaStr += "-" + cityList.get(j).FullName;
						List<Area> districtList = cityList.get(j).districtList;
						for (int k = 0; k < districtList.size(); k++) {
							if (districtList.get(k).AreaCode.equals(address.County)) {
								districtPos = k;
								areaStr += "-" + districtList.get(k).FullName;
								break;
							}
						}
						break;
					}
				}
				break;
			}
		}
		areaTv.setText(areaStr);
	}

	/**
	 * 弹出省市区选择对话框
	 */
	private void showAreaDialog() {
		// With no parsed tree there is nothing to pick, so no dialog is shown.
		if (provinceList == null || provinceList.isEmpty()) {
			return;
		}
		provinces = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			provinces[i] = provinceList.get(i).FullName;
		}
		AlertDialog.Builder areaBuilder = new AlertDialog.Builder(this);
		View areaView = getLayoutInflater().inflate(R.layout.dialog_three_picker, null);
		provinceWv = (WheelView) areaView.findViewById(R.id.major_one_wv);
		cityWv = (WheelView) areaView.findViewById(R.id.major_two_wv);
		districtWv = (WheelView) areaView.findViewById(R.id.major_three_wv);
		provinceWv.setVisibleItems(7);
		cityWv.setVisibleItems(7);
		districtWv.setVisibleItems(7);

		// 从上次选中的位置开始
		int startCityPos = cityPos;
		// These are saved because updateCity resets cityPos to 0 and updateDistrict resets
		// districtPos to 0, so each saved value is restored after its call. cityPos is restored
		// before updateDistrict runs, so the district wheel lists the saved city's districts. For
		// example, saved positions 3, 2 and 5 end with the wheels at 3, 2 and 5 rather than 3, 0
		// and 0.
		int startDistrictPos = districtPos;
		provinceWv.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		provinceWv.setCurrentItem(provincePos);
		updateCity();
		cityWv.setCurrentItem(startCityPos);
		cityPos = startCityPos;
		updateDistrict();
		districtWv.setCurrentItem(startDistrictPos);
		districtPos = startDistrictPos;

		// The listeners are attached only after the starting positions are set, so the setup calls
		// above do not reach these callbacks.
		provinceWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 省改变时，更新市和区县
				provincePos = newValue;
				updateCity();
				// updateCity has already reset cityPos to 0, so the district wheel follows the new
				// province's first city.
				updateDistrict();
			}
		});
		cityWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 市改变时，更新区县
				cityPos = newValue;
				updateDistrict();
			}
		});
		districtWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				districtPos = newValue;
			}
		});
		areaBuilder.setView(areaView);
		// Only confirming copies the wheel positions into codes and the label. Cancelling leaves
		// the codes unchanged, but the positions keep the wheels' last values for the next time
		// the dialog opens.
		areaBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectArea();
			}
		});
		areaBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		areaBuilder.create().show();
	}

	/**
	 * 记下选中的省市区代码，并显示"省-市-区"
	 */
	private void selectArea() {
		Province province = provinceList.get(provincePos);
		String areaStr = province.FullName;
		provinceCode = province.AreaCode;
		cityCode = "";
		districtCode = "";
		// The bounds checks cover a province without cities or a city without districts. With an
		// empty cityList, cityPos 0 is not below size 0, so the label is just the province name
		// and the city and district codes stay empty.
		if (cityPos < province.cityList.size()) {
			City city = province.cityList.get(cityPos);
			areaStr += "-" + city.FullName;
			cityCode = city.AreaCode;
			if (districtPos < city.districtList.size()) {
				Area district = city.districtList.get(districtPos);
				areaStr += "-" + district.FullName;
				districtCode = district.AreaCode;
			}
		}
		areaTv.setText(areaStr);
	}

	/**
	 * 城市更新
	 */
	private void updateCity() {
		// Rebuilds the city wheel for provincePos and moves both the wheel and cityPos to the
		// first city. A caller that wants a different city must set it afterwards.
		List<City> cityList = provinceList.get(provincePos).cityList;
		cities = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			cities[i] = cityList.get(i).FullName;
		}
		cityWv.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWv.setCurrentItem(0);
		cityPos = 0;
	}

	/**
	 * 区县更新
	 */
	private void updateDistrict() {
		List<City> cityList = provinceList.get(provincePos).cityList;
		// A province with no cities gives an empty district wheel.
		if (cityPos < cityList.size()) {
			List<Area> districtList = cityList.get(cityPos).districtList;
			districts = new String[districtList.size()];
			for (int i = 0; i < districtList.size(); i++) {
				districts[i] = districtList.get(i).FullName;
			}
		} else {
			districts = new String[0];
		}
		districtWv.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
		districtWv.setCurrentItem(0);
		districtPos = 0;
	}

	/**
	 * 获取地址详情
	 */
	private void doRequestGetAddressDetail() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		params.put("ItemID", itemID);
		doTask("getAddressDetail", params);
	}

	/**
	 * 保存地址：新增或修改
	 */
	private void doRequestSaveAddress() {
		String consignee = nameEt.getText().toString().trim();
		String mobile = mobileEt.getText().toString().trim();
		String zip = postcodeEt.getText().toString().trim();
		String detail = addressDetailEt.getText().toString().trim();
		// The postcode is optional, and the area is checked through provinceCode alone.
		if (consignee.isEmpty() || mobile.isEmpty() || provinceCode == null
				|| provinceCode.isEmpty() || detail.isEmpty()) {
			ToastUtils.show(this, "请填写完整的收货信息");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserCenter.getInstance().getUser().ItemID);
		// ItemID is added only in edit mode; a new address is sent without it.
		if (addressType == ReceiveAddressActivity.TYPE_EDIT_ADDRESS) {
			params.put("ItemID", itemID);
		}
		params.put("ReceivingAddress", detail);
		params.put("Consignee", consignee);
		params.put("Mobile", mobile);
		params.put("Zip", zip);
		params.put("Remark", "");
		params.put("Province", provinceCode);
		params.put("City", cityCode);
		params.put("County", districtCode);
		if (addressType == ReceiveAddressActivity.TYPE_EDIT_ADDRESS) {
			doTask("editAddress", params);
		} else {
			doTask("addAddress", params);
		}
	}

}
