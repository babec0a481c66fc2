/*
 * Screen for topping up with a learning card. The user types a card code and their password, and
 * the confirm button sends both, with the current user's ID, as an addLearnCard task. On success
 * it shows a toast, sets result code 100 for the caller and finishes. On failure the base class
 * handles the error first, then two error codes get their own messages.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.CardRechargeViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;

/**
 * 功能描述: 学习卡充值的那个界面
 */
public class CardRechargeActivity extends CommonBaseActivity implements View.OnClickListener{

	private CardRechargeViewModel presentModel;
	//学习卡卡号
	private EditText cardCodeEt;
	//用户密码
	private EditText userPasswordEt;
	//确认支付
	private Button confirmBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_recharge);
		initViews();
	}

	
	/**
	 * 描述: 初始化控件  <br/>
	 */
	private void initViews() {
		initTitleBar("学习卡充值", defaultLeftClickListener);
		cardCodeEt = (EditText) findViewById(R.id.card_code_et);
		userPasswordEt = (EditText) findViewById(R.id.user_password_et);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
		// -10 is shown as a wrong password and -6 as a card that does not exist; any other code
		// gets only the base class handling.
		if(errorCode == -10){
			ToastUtils.show(CardRechargeActivity.this, "密码错误");
		}else if(errorCode == -6){
			ToastUtils.show(CardRechargeActivity.this, "学习卡不存在");
		}
	}

	// 与ViewModel进行绑定
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (CardRechargeViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		// 基类刷新
		super.refreshData(token);

		if (token.method.equals("addLearnCard")) {
			ToastUtils.show(CardRechargeActivity.this, "学习卡充值成功！");
			// 100 is a custom result code, not RESULT_OK (-1); a caller that started this screen
			// for a result has to check for 100.
			setResult(100);
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			doRequestAddLearnCard();
			break;

		default:
			break;
		}
		
	}
	
	private void doRequestAddLearnCard(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The card code and password are sent exactly as typed, empty strings included; the
		// account is the ItemID of the current UserCenter user.
		params.put("XXKCode", cardCodeEt.getText().toString());
		params.put("Account", UserCenter.getInstance().getUser().ItemID);
		params.put("PWD", userPasswordEt.getText().toString());
		
		doTask("addLearnCard", params);
	}
}
