/*
 * Edits one field of the signed-in user's profile, chosen by the "infoType" intent extra from 1 to
 * 14. initViews sets the title, the keyboard, and a length limit or character filter for that
 * type, and swaps the text row for a gender radio group when the type is 3. On confirm, the
 * entered text (or the gender digit) is put into a map under the server key for that type and sent
 * as an "editUserInfo" task. When refreshData reports that task, the same value is written into
 * the cached User and returned to the caller with the type as the result code, and the screen
 * closes.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.ModifyUserInfoViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.ClearEditText;

import java.util.HashMap;

public class ModifyUserInfoActivity extends CommonBaseActivity implements View.OnClickListener {
    private Button confirmBtn;

    private ClearEditText modifyEt;

    private LinearLayout modifyLl;

    private RadioGroup genderRg;

    private int infoType;//修改信息的类型

    private String requestStr;

    /**
     * Holds 1 for male and 0 for female. onCreate sets it to 1 before the radio listener can
     * change it, so a gender screen left untouched sends "1".
     */
    private int gender;

    private ModifyUserInfoViewModel presentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_userinfo);
        gender = 1;
        initViews();
    }

    private void initViews() {
        // The type defaults to 0 when the extra is missing. Type 0 matches no branch: the title is
        // just the prefix, the request carries only ItemID, and refreshData sets no result.
        infoType = getIntent().getIntExtra("infoType", 0);
        String titleStr = "";
        if(infoType == 1){
            titleStr = "昵称";
        }else if(infoType == 2){
            titleStr = "姓名";
        }else if(infoType == 3){
            titleStr = "性别";
        }else if(infoType == 4){
            titleStr = "籍贯";
        }else if(infoType == 5){
            titleStr = "民族";
        }else if(infoType == 6){
            titleStr = "手机";
        }else if(infoType == 7){
            titleStr = "地址";
        }else if(infoType == 8){
            titleStr = "邮编";
        }else if(infoType == 9){
            titleStr = "工作单位";
        }else if(infoType == 10){
            titleStr = "毕业院校";
        }else if(infoType == 11){
            titleStr = "证件号码";
        }else if(infoType == 12){
            titleStr = "医师资格证编码";
        }else if(infoType == 13){
            titleStr = "执业医师证编号";
        }else if(infoType == 14){
            titleStr = "执业年限";
        }
        initTitleBar("修改" + titleStr, defaultLeftClickListener);
        modifyEt = (ClearEditText)findViewById(R.id.modify_et);
        // Types 6, 8 and 14 (mobile, postcode, years) get a numeric keyboard; the input type of
        // every other type is left unchanged here.
        if(infoType == 6 || infoType == 8 || infoType == 14){
            modifyEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Each setFilters call replaces the field's filters, so each type has at most one length
        // limit. Types 3 and 7 get none.
        if(infoType == 1 || infoType == 2 || infoType == 4 || infoType == 5 ){
            modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }else if(infoType == 6){
            modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }else if(infoType == 8){
            // A postcode has six digits, which keeps it within int when parsed.
            modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }else if(infoType == 9 || infoType == 10){
            modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }else if(infoType == 14){
            modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        }else if(infoType == 11 || infoType == 12 || infoType == 13)    {
            // For the three ID-number types, a watcher strips unwanted characters, and the only
            // length limit is the one chosen from the card type below.
            modifyEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Only digits and ASCII letters are kept; any other last character is removed
                    try{
                        String temp = s.toString();
                        // Only the last character is tested after each change. On empty text,
                        // substring(-1, 0) throws and the empty catch swallows it, so the field
                        // can be cleared.
                        String tem =temp.substring(temp.length()-1, temp.length());
                        char[] temC=tem.toCharArray();
                        int mid=temC[0];
                        // The code ranges 48–57, 65–90 and 97–122 are ASCII '0'–'9', 'A'–'Z' and
                        // 'a'–'z'. Example: typing "12" and then "-" leaves "12".
                        if((mid>=48&&mid<=57)||(mid>=65&&mid<=90)||(mid>=97&&mid<=122))
                        {

                        }
                        else
                        {
                            s.delete(temp.length()-1, temp.length());
                        }

                    }catch(Exception e) {

                    }
                }
            }
            );
            User user  = UserCenter.getInstance().getUser();
            // The limit depends on the cached user's card type: the first CARD_TYPE_TYPE entry
            // allows 18 characters, the second allows 8, and any other value leaves no length
            // limit. Calling equals on the constant means a null CardType gives false instead of
            // throwing.
            if (MedicinePlusConst.CARD_TYPE_TYPE[0].equals(user.CardType)) {
                modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            } else if(MedicinePlusConst.CARD_TYPE_TYPE[1].equals(user.CardType)){
                modifyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            }
        }
        modifyLl = (LinearLayout)findViewById(R.id.modify_ll);
        genderRg = (RadioGroup)findViewById(R.id.gender_rg);
        // The listener is attached for every type, but the group is shown only for type 3.
        genderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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
        });

        if(infoType == 3){
            // Gender is picked with radio buttons, so the text row is hidden, and
            // doRequestEditUserInfo ignores modifyEt for this type.
            modifyLl.setVisibility(View.GONE);
            genderRg.setVisibility(View.VISIBLE);
        }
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
        // The cast needs baseViewModel to be a ModifyUserInfoViewModel, otherwise it throws a
        // ClassCastException.
        presentModel = (ModifyUserInfoViewModel)baseViewModel;

    }


    @Override
    public void refreshData(TaskToken taskToken) {
        super.refreshData(taskToken);
        // requestStr still holds the value from the last confirm, because doRequestEditUserInfo
        // sets it before starting the task.
        if(taskToken.method.equals("editUserInfo")){
            ToastUtils.show(this, "修改成功");
            Intent intent = new Intent();
            User user = UserCenter.getInstance().getUser();
            if(infoType == 1){//昵称
                // The result code equals infoType and "modifyResult" carries the string that was
                // sent, so the caller can tell which field changed; for gender that string is "1"
                // or "0".
                setResult(1, intent.putExtra("modifyResult", requestStr));
                user.AccountName = requestStr;
            }else if(infoType == 2){//姓名
                setResult(2, intent.putExtra("modifyResult", requestStr));
                user.UserName = requestStr;
            }else if(infoType == 3){//性别
                setResult(3, intent.putExtra("modifyResult", requestStr));
                // Sex is copied from gender, which matches requestStr because requestStr was built
                // from it.
                user.Sex = gender;
            }else if(infoType == 4){//籍贯
                setResult(4, intent.putExtra("modifyResult", requestStr));
                user.PlaceOrigin = requestStr;
            }else if(infoType == 5){//民族
                setResult(5, intent.putExtra("modifyResult", requestStr));
                user.Nation = requestStr;
            }else if(infoType == 6){//手机
                setResult(6, intent.putExtra("modifyResult", requestStr));
                user.Mobile = requestStr;
            }else if(infoType == 7){//地址
                setResult(7, intent.putExtra("modifyResult", requestStr));
                user.Address = requestStr;
            }else if(infoType == 8){//邮编
                setResult(8, intent.putExtra("modifyResult", requestStr));
                // Safe only because a postcode is digits-only, at most six digits and non-empty by
                // this point.
                user.ZipCode = Integer.parseInt(requestStr);
            }else if(infoType == 9){//工作单位
                setResult(9, intent.putExtra("modifyResult", requestStr));
                user.Hospital = requestStr;
            }else if(infoType == 10){//毕业院校
                setResult(10, intent.putExtra("modifyResult", requestStr));
                user.GraduationSchool = requestStr;
            }else if(infoType == 11){//证件号码
                setResult(11, intent.putExtra("modifyResult", requestStr));
                user.IdCard = requestStr;
            }else if(infoType == 12){//医师资格证编码
                setResult(12, intent.putExtra("modifyResult", requestStr));
                user.PhysicianQualification = requestStr;
            }else if(infoType == 13){//执业医师证编号
                setResult(13, intent.putExtra("modifyResult", requestStr));
                user.PracticingDoctors = requestStr;
            }else if(infoType == 14){//执业年限
                setResult(14, intent.putExtra("modifyResult", requestStr));
                // The two-character filter for this type caps the text at two digits, so the
                // parsed value is at most 99.
                user.WorkLong = Integer.parseInt(requestStr);
            }
            // The changed User is written back so that screens reading UserCenter afterwards see
            // the new value.
            UserCenter.getInstance().setUser(user);
            finish();
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_btn:
                doRequestEditUserInfo();
                break;

            default:
                break;

        }

    }

    private void doRequestEditUserInfo() {
        if(infoType != 3){
            // For type 3 the request value is the gender digit, for example "0" for female. That
            // string is never empty, so the emptiness check below only affects the text types.
            requestStr = modifyEt.getText().toString();
        }else{
            requestStr = gender+"";
        }
        // Only emptiness is checked; text made only of spaces passes.
        if( requestStr.isEmpty()){
            ToastUtils.show(this, "请输入正确的信息");
            return;
        }else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            // ItemID identifies the user record; types 1 to 14 each add exactly one more key,
            // named after the matching User field.
            params.put("ItemID", UserCenter.getInstance().getUser().ItemID);
            if(infoType == 1){
                params.put("AccountName", requestStr);
            }else if(infoType == 2){
                params.put("UserName", requestStr);
            }else if(infoType == 3){
                params.put("Sex", requestStr);
            }else if(infoType == 4){
                params.put("PlaceOrigin", requestStr);
            }else if(infoType == 5){
                params.put("Nation", requestStr);
            }else if(infoType == 6){
                params.put("Mobile", requestStr);
            }else if(infoType == 7){
                params.put("Address", requestStr);
            }else if(infoType == 8){
                // ZipCode and WorkLong are sent as strings and become ints only in refreshData.
                params.put("ZipCode", requestStr);
            }else if(infoType == 9){
                params.put("Hospital", requestStr);
            }else if(infoType == 10){
                params.put("GraduationSchool", requestStr);
            }else if(infoType == 11){
                params.put("IdCard", requestStr);
            }else if(infoType == 12){
                params.put("PhysicianQualification", requestStr);
            }else if(infoType == 13){
                params.put("PracticingDoctors", requestStr);
            }else if(infoType == 14){
                params.put("WorkLong", requestStr);
            }
            // This task name must equal the one refreshData tests, or the local update and the
            // result are skipped.
            doTask("editUserInfo", params);
        }

    }

}
