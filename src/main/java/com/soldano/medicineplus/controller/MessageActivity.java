/*
 * Shows a list of messages through MessageListAdapter, filled with five empty strings when the
 * screen is built rather than with data from a request. The view model is bound in
 * alreadyBindBaseViewModel, while refreshData adds no handling beyond the base class and item taps
 * take no action.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.MessageListAdapter;
import com.soldano.medicineplus.model.MessageViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class MessageActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener{
	private MessageViewModel presentModel;
	private ListView messageLv;
	private List<String> messageList;//测试数据
	private MessageListAdapter messageListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		//初始化标题栏
		initTitleBar(R.string.title_message, defaultLeftClickListener);
		//初始化ListView
		messageLv = (ListView) findViewById(R.id.message_lv);
		messageList = new ArrayList<String>();
		//測試数据
		for(int i = 0;i< 5;i++){
			String string = new String();
			messageList.add(string);
		}
		messageListAdapter = new MessageListAdapter(this, messageList);
		messageLv.setAdapter(messageListAdapter);
		// The listener is registered, but onItemClick has an empty body, so a tap does nothing.
		messageLv.setOnItemClickListener(this);
	}

	@Override
    public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
    	super.requestFailedHandle(token, errorCode, errorMsg);
    }
    
    @Override
    public void alreadyBindBaseViewModel() {
    	super.alreadyBindBaseViewModel();
    	
		presentModel = (MessageViewModel)baseViewModel;
    }

	@Override
    public void refreshData(TaskToken token) {
    	super.refreshData(token);
		if (token.method.equals("doRegister")) {
	
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
