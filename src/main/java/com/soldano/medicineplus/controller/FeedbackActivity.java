/*
 * Collects a free-text feedback message and sends it through the inherited doTask call under the
 * method name "addFeedback". Once the inherited baseViewModel is bound, alreadyBindBaseViewModel
 * keeps a typed reference to it. When a task completes, refreshData receives its token. A matching
 * method name shows a success toast and closes the screen. Submitting an empty text box sends
 * nothing.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.FeedBackViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;

import java.util.HashMap;

/**
 * (Route)意见反馈
 * 
 */
public class FeedbackActivity extends CommonBaseActivity implements View.OnClickListener {

    private Button submitBtn;
    private EditText feedbackEt;
    private FeedBackViewModel presentModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }
    private void initViews() {
        initTitleBar(R.string.title_feedback, defaultLeftClickListener);
        feedbackEt = (EditText) findViewById(R.id.feedback_et);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        // The activity is its own click listener, and onClick dispatches by view id, so the submit
        // button needs no separate listener object.
        submitBtn.setOnClickListener(this);
    }
    
    @Override
    public void requestFailedHandle(TaskToken token, int errorCode,
    		String errorMsg) {
    	super.requestFailedHandle(token, errorCode, errorMsg);
    }
    
    @Override
    public void alreadyBindBaseViewModel() {
    	super.alreadyBindBaseViewModel();
        presentModel = (FeedBackViewModel) baseViewModel;
    }
    
    @Override
    public void refreshData(TaskToken token) {
    	super.refreshData(token);
        // Only the "addFeedback" token is acted on here; tokens for other method names get just
        // the base handling.
        if (token.method.equals("addFeedback")) {
        	ToastUtils.show(this, "反馈信息发送成功");
        	finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            doRequestAddFeedback();
            break;
        default:
            break;
        }
    }
    private void doRequestAddFeedback() {
        String feedbackStr = feedbackEt.getText().toString();
        // An empty string sends nothing and shows no message, while whitespace-only text is not
        // empty and is sent as is.
        if (!feedbackStr.isEmpty()) {
           HashMap<String, Object> paramsMap = new HashMap<String, Object>();
           // getUser() is dereferenced directly, so if it returns null this line throws a
           // NullPointerException.
           paramsMap.put("Account", UserCenter.getInstance().getUser().ItemID);
           paramsMap.put("Title", "");
           paramsMap.put("Contents", feedbackStr);
           paramsMap.put("PlatCode", 1);
           paramsMap.put("Remark", "");
           doTask("addFeedback", paramsMap);
        }   
    }
}
