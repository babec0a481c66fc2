/*
 * Logs a user in with an account and password, prefilled from UserCenter when it holds them.
 * doRequestLogin checks the fields, shows a progress dialog and sends a "doLogin" task. On success
 * refreshData stores the account, password and the returned item ID in UserCenter, then closes the
 * screen. A checkbox switches the password field between masked and plain text, and a link opens
 * RegisterActivity.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.LoginViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.ClearEditText;

import java.util.HashMap;

public class LoginActivity extends CommonBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ClearEditText usernameEt, passwordEt;
	private Button loginBtn;
	private TextView findPasswordTv, registerTv;
	private CheckBox passwordVisibleCb;
	private LoginViewModel presentModel;
	/**
	 * These hold what was submitted by doRequestLogin, so refreshData saves those values and not
	 * any later edits to the fields.
	 */
	private String username, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_login, defaultLeftClickListener);
		usernameEt = (ClearEditText) findViewById(R.id.username_et);
		passwordEt = (ClearEditText) findViewById(R.id.password_et);
		// Starts masked, which matches the checkbox's unchecked state.
		passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		loginBtn = (Button) findViewById(R.id.login_btn);
		findPasswordTv = (TextView) findViewById(R.id.find_password_tv);
		registerTv = (TextView) findViewById(R.id.register_tv);
		passwordVisibleCb = (CheckBox) findViewById(R.id.password_visible_cb);
		loginBtn.setOnClickListener(this);
		findPasswordTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		passwordVisibleCb.setOnCheckedChangeListener(this);
		String usernameStr = UserCenter.getInstance().getUserAccout();
		String passwordStr = UserCenter.getInstance().getUserPassword();
		// A stored password is filled in only when a stored account exists too.
		if (usernameStr != null) {
			usernameEt.setText(usernameStr);
			if (passwordStr != null) {
				passwordEt.setText(passwordStr);
			}
		}
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (LoginViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("doLogin")) {
			// Item ID that the view model returns for the logged-in user.
			String userID = presentModel.itemID;
			UserCenter.getInstance().setUserAccount(username);
			UserCenter.getInstance().setUserPassword(password);
			User user = UserCenter.getInstance().getUser();
			// With no user object yet, one is created so the ID has somewhere to live; otherwise
			// only its ID is replaced.
			if (user == null) {
				UserCenter.getInstance().setUser(new User());
				UserCenter.getInstance().getUser().ItemID = userID;
			} else {
				user.ItemID = userID;
			}
			// Closes the dialog opened in doRequestLogin before this screen finishes.
			dismissProgress();
			ToastUtils.show(LoginActivity.this, "登录成功");
			finish();
		}
	}

	/**************** click listener ************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			doRequestLogin();
			break;
		case R.id.register_tv:
			Route.route().nextController(LoginActivity.this,
					RegisterActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.password_visible_cb:
			if (isChecked) {
				// Variation flags only apply together with TYPE_CLASS_TEXT, so both cases set the
				// class as well.
				passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		default:
			break;
		}
	}

	/****************** request interface ***************************/
	private void doRequestLogin() {
		username = usernameEt.getText().toString();
		password = passwordEt.getText().toString();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// An empty field stops the request with a hint, and no progress dialog is shown.
		if (username.isEmpty() || password.isEmpty()) {
			ToastUtils.show(this, "请输入帐号和密码");
		} else {
			startProgressDialog(false);
			params.put("A", username);
			params.put("S", password);
			doTask("doLogin", params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts the account field back in line with UserCenter whenever this screen comes back to
		// the front.
		String userAccount = UserCenter.getInstance().getUserAccout();
		if (userAccount != null) {
			usernameEt.setText(userAccount);
		}
	}

}
