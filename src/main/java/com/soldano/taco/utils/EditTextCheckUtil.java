/*
 * Checks the text of an EditText with a VerifyUtils method, shows a toast when it fails, and
 * returns CORRECT (0) or WRONG (1). Each method reads the verifier's result string the same way.
 * The exact string "Parameter is null" gets that method's own empty-input prompt, any other
 * non-empty string is shown as the message, and an empty string means the input is valid.
 */
package com.soldano.taco.utils;

import android.app.Activity;
import android.widget.EditText;

import com.soldano.medicineplus.R;

public class EditTextCheckUtil {
	public static final int WRONG = 1;
	public static final int CORRECT = 0;
	
	public static int checkPhoneNumEdit(Activity context, EditText edit){
		// WRONG is the default, so any result except the empty string returns 1.
		int errorCode = WRONG;
		String result = VerifyUtils.checkMobileNO(edit.getText().toString());
		// This is an exact string comparison, so it must match the text the verifier returns for
		// missing input. Otherwise that case falls through to the next branch and shows the
		// verifier's text.
		if (result.equals("Parameter is null")) {
			ToastUtils.show(context, R.string.login_error_empty_phonenumber);
		} else if (!result.equals("")) {
			ToastUtils.show( context, result);
		} else {
			errorCode = CORRECT;
		}
		return errorCode;
	}
	
	public static int checkPasswordEdit(Activity context, EditText edit){
		int errorCode = WRONG;
		String result = VerifyUtils.checkPwd(edit.getText().toString());
		if (result.equals("Parameter is null")) {
			ToastUtils.show(context,R.string.login_error_empty_password);
		} else if (!result.equals("")) {
			ToastUtils.show(context, result);
		} else {
			errorCode = CORRECT;
		}
		return errorCode;
	}
	
	public static int checkAccountEdit(Activity context, EditText edit){
		int errorCode = WRONG;
		String result = VerifyUtils.checkAccount(edit.getText().toString());
		if (result.equals("Parameter is null")) {
			ToastUtils.show(context, "请输入用户名/手机/邮箱");
		} else if (!result.equals("")) {
			ToastUtils.show(context, result);
		} else {
			errorCode = CORRECT;
		}
		return errorCode;
	}
	
	
	public static int checkNameEdit(Activity context, EditText edit) {
		int errorCode = WRONG;
		String result = VerifyUtils.checkName(edit.getText().toString());
		if (result.equals("Parameter is null")) {
			ToastUtils.show(context, "请设置昵称");
		} else if (!result.equals("")) {
			ToastUtils.show(context, result);
		} else {
			errorCode = CORRECT;
		}
		return errorCode;
	}
	
	public static int checkCodeEdit(Activity context,EditText edit){
		int erroCode = WRONG;
		String result = VerifyUtils.checkCode(edit.getText().toString());
		if(result.equals("Parameter is null")){
			ToastUtils.show(context, R.string.error_empty_code);
		}else if(!result.equals("")){
			ToastUtils.show(context, result);
		}else {
			erroCode = CORRECT;
		}
		return erroCode;	
	}
	
}
