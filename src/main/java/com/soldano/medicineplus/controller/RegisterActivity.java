/*
 * Runs the sign-up screen: the account and password fields are checked, the account is sent as a
 * mobile number or an email by pattern, and a doRegister task goes out with the chosen province
 * code. When doRegister succeeds, refreshData starts doLogin with the same stored username and
 * password. When login succeeds, it records the account and item ID in UserCenter and moves to
 * CompleteUserBasicInfoActivity with the selected province. The province list is parsed on a
 * worker thread and handed back through the handler, which fills the spinner on the main thread.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.RegisterViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.xmlparse.OrgAreaParse;
import com.soldano.medicineplus.xmlparse.Province;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends CommonBaseActivity implements
		View.OnClickListener,AdapterView.OnItemSelectedListener {

	// bind model
	private RegisterViewModel presentModel;

	// init views
	private ClearEditText usernameEt;
	private ClearEditText passwordEt;
	private ClearEditText confirmPasswordEt;
	private Button nextBtn;
	private Spinner provinceSpinner;
	// params
	private String username;
	private String password;
	private String confirmPassword;
	private String provinceCode;
	private String provinceName;
	/**
	 * Index of the chosen spinner row; it stays 0 until onItemSelected runs.
	 */
	private int provincePos;
	private List<Province> provinceList;
	/**
	 * Built in the same order as provinceList, so a spinner position is also a valid index into
	 * provinceList.
	 */
	private String[] mProvinces;
	private ArrayAdapter<String> provinceArrayAdapter;
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_register, defaultLeftClickListener);
		usernameEt = (ClearEditText) findViewById(R.id.username_et);
		passwordEt = (ClearEditText) findViewById(R.id.password_et);
		passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEt = (ClearEditText) findViewById(R.id.confirm_password_et);
		confirmPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		// The XML parse runs off the main thread. The spinner is only touched after the handler
		// receives message 0.
		thread = new Thread(new Runnable() {
			public void run() {
				initOrgAreaData();
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs where
	 * views may be changed. If parsing failed before provinceList was assigned, the spinner is
	 * left without an adapter and no selection listener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (provinceList != null) {
				provinceArrayAdapter = new ArrayAdapter<String>(
						RegisterActivity.this, R.layout.spinner_item,
						mProvinces);
				provinceArrayAdapter
						.setDropDownViewResource(R.layout.spinner_dropdown_item);
				provinceSpinner.setAdapter(provinceArrayAdapter);
				// The listener is attached only once the list exists, because onItemSelected
				// indexes provinceList.
				provinceSpinner.setOnItemSelectedListener(RegisterActivity.this);
			}
		}
	};

	private void initOrgAreaData() {
		try {
			OrgAreaParse orgAreaParse = new OrgAreaParse(RegisterActivity.this);
			provinceList = orgAreaParse.parse();
			mProvinces = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinces[i] = provinceList.get(i).FullName;
			}
			// Gives a default province, so registering without touching the spinner still sends a
			// code. An empty list makes get(0) throw, and the catch below swallows it.
			provinceCode = provinceList.get(0).AreaCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// Only code -1 gets this message, which says the phone or email is already registered.
		// Other codes are left to the base handler.
		if(errorCode==-1){
			ToastUtils.show(RegisterActivity.this, "注册失败，已存在该手机号或邮箱");
		}
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (RegisterViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// A successful registration goes straight into login, using the username and password
		// saved by doRequestRegister.
		if (token.method.equals("doRegister")) {
			doRequestLogin();
		} else if (token.method.equals("doLogin")) {
			String itemID = presentModel.itemID;
			UserCenter.getInstance().setUserAccount(username);
			UserCenter.getInstance().setUser(new User());
			UserCenter.getInstance().getUser().ItemID = itemID;
			Intent intent = new Intent(RegisterActivity.this,
					CompleteUserBasicInfoActivity.class);
			// provinceName is set only by onItemSelected, so it can be null here if no selection
			// was ever reported.
			intent.putExtra("provincePos", provincePos);
			intent.putExtra("provinceName", provinceName);
			Route.route().nextControllerWithIntent(RegisterActivity.this,
					CompleteUserBasicInfoActivity.class.getName(),
					Route.WITHOUT_RESULTCODE, intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册按钮
		case R.id.next_btn:
			doRequestRegister();
			break;
		default:
			break;
		}
	}

	private void doRequestRegister() {
		username = usernameEt.getText().toString();
		password = passwordEt.getText().toString();
		confirmPassword = confirmPasswordEt.getText().toString();
		// Any empty field stops here, before the two passwords are compared.
		if (username.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) {
			ToastUtils.show(RegisterActivity.this, "请输入帐号或密码");
		}else if(!password.equals(confirmPassword)){
			ToastUtils.show(RegisterActivity.this, "两次输入的密码不同");
		}else{
			HashMap<String, Object> params = new HashMap<String, Object>();
			// A mobile number is 1 followed by exactly ten digits. For example, 13800000000 (11
			// digits) matches, but 1380000000 (10 digits) does not.
			Pattern pattern = Pattern.compile("^1\\d{10}$");
			Matcher m = pattern.matcher(username);
			Pattern pattern2 = Pattern
					.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
			Matcher m2 = pattern2.matcher(username);
			if (m.matches()) {
				params.put("Mobile", username);
			} else if (m2.matches()) {
				params.put("Email", username);
			}else{
				ToastUtils.show(RegisterActivity.this, "请输入正确的手机号或邮箱");
				// Neither pattern matched, so no request is sent.
				return;
			}
			params.put("Pwd", password);
			params.put("Province", provinceCode);
			doTask("doRegister", params);
		}
	}
	
	private void doRequestLogin() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Login reuses the raw typed account under key A, whether it was sent to registration as
		// Mobile or Email.
		params.put("A", username);
		params.put("S", password);
		doTask("doLogin", params);
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner position indexes provinceList directly, which works because mProvinces was
		// filled at the same indexes.
		provinceCode = provinceList.get(position).AreaCode;
		provinceName= provinceList.get(position).FullName;
		provincePos=position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
