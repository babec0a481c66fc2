/*
 * Lets a signed-in user change their password. The three masked fields are read when the confirm
 * button is tapped, checked for blanks and for a matching repeat, and sent with the current user's
 * ItemID as a "userChangePassword" task. When refreshData later reports that task, the activity
 * shows a success toast, stores the new password in UserCenter and closes. A failed check only
 * shows a toast and leaves the fields as typed.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.ModifyPasswordViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.ClearEditText;

import java.util.HashMap;

public class ModifyPasswordActivity extends CommonBaseActivity implements View.OnClickListener {
    private Button confirmBtn;

    private ClearEditText oldPasswordEt;

    private ClearEditText newPasswordEt;

    private ClearEditText repeatNewPasswordEt;

    private ModifyPasswordViewModel presentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initViews();
    }

    private void initViews() {
        initTitleBar(R.string.title_modify_password, defaultLeftClickListener);
        oldPasswordEt = (ClearEditText)findViewById(R.id.old_password_et);
        // ORing the class and variation flags makes the field accept ordinary text but display it
        // masked; the same pair is applied to all three fields.
        oldPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordEt = (ClearEditText)findViewById(R.id.new_password_et);
        newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        repeatNewPasswordEt = (ClearEditText)findViewById(R.id.repeat_new_password_et);
        repeatNewPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmBtn = (Button)findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void requestFailedHandle(TaskToken taskToken, int errorCode,
                                    String errorMessage) {
        super.requestFailedHandle(taskToken, errorCode, errorMessage);
    }

    @Override
    public void alreadyBindBaseViewModel() {
        super.alreadyBindBaseViewModel();
        // The cast needs baseViewModel to be a ModifyPasswordViewModel, otherwise it throws a
        // ClassCastException.
        presentModel = (ModifyPasswordViewModel)baseViewModel;

    }


    @Override
    public void refreshData(TaskToken taskToken) {
        super.refreshData(taskToken);
        // Only the password-change task is handled here; any other finished task gets just the
        // base handling.
        if(taskToken.method.equals("userChangePassword")){
            ToastUtils.show(this, "密码修改成功");
            // The stored password is read from the field at the moment the response arrives, not
            // taken from the map that was sent.
            UserCenter.getInstance().setUserPassword(newPasswordEt.getText().toString());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_btn:
                doRequestChangePassword();
                break;

            default:
                break;

        }

    }

    private void doRequestChangePassword() {
        String oldPassword = oldPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();
        String repeatNewPassword = repeatNewPasswordEt.getText().toString();
        // The checks run in order, so a blank field is reported first and a mismatch only once all
        // three are filled. Example: old "a", new "b", repeat "" gives the blank-field toast.
        if(oldPassword.isEmpty()||newPassword.isEmpty()||repeatNewPassword.isEmpty()){
            ToastUtils.show(this, "请输入密码");
            return;
        }else if(!newPassword.equals(repeatNewPassword)){
            ToastUtils.show(this, "两次输入的新密码不一致，请重新输入新密码");
            return;
        }else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UserID", UserCenter.getInstance().getUser().ItemID);
            params.put("OldPassword", oldPassword);
            params.put("NewPassword", newPassword);
            // This task name must equal the one tested in refreshData, or the success step never
            // runs.
            doTask("userChangePassword", params);
        }


    }

}
