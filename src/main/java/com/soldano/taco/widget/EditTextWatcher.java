/*
 * Keeps an EditText's text within a byte budget measured in GBK, where most Chinese characters
 * take two bytes and ASCII characters one. onTextChanged records the latest text; afterTextChanged
 * measures it and, when it exceeds range, shows infoString as a toast and cuts the text back. The
 * limit is 3 bytes and the message is null until setInfomation is called.
 */
package com.soldano.taco.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.soldano.taco.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

public class EditTextWatcher implements TextWatcher {

	private static final String TAG = "EditTextWatcher";
	private CharSequence temp; // 当前文本
	private int selectionStart; // 光标起始位置
	private int selectionEnd; // 光标终止位置
	private int range = 3;
	private String infoString;
	public EditText mEditText;
	private Activity mActivity;

	public EditTextWatcher(Activity activity, EditText editText) {
		super();
		this.mActivity = activity;
		this.mEditText = editText;
		temp = mEditText.getText().toString();
	}

	// 监听范围和提示信息
	public void setInfomation(String inf, int range) {
		this.range = range;
		this.infoString = inf;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			temp = s;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 获取s占用的字节大小
		int charNum = 0;
		try {
			// If GBK is unavailable, charNum stays 0 and no trimming happens.
			charNum = temp.toString().getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int tempSelection = 0;
		if (charNum > range) {
			selectionStart = mEditText.getSelectionStart();
			selectionEnd = mEditText.getSelectionEnd();
			ToastUtils.show(mActivity, infoString);
			// Example with range 3: "ab" plus "中" typed at the end is 4 bytes, and the cursor sits
			// at 3, so the else branch deletes index 2 to 3, leaving "ab" with the cursor at 2.
			// With the cursor at 0, the text is instead cut to at most range - 1 characters.
			if (selectionStart == 0) {
				temp = s.subSequence(0, Math.min(range - 1, s.length()));
				s.clear();
				s.append(temp);
			} else {
				tempSelection = selectionStart - 1;
				s.delete(selectionStart - 1, selectionEnd);
			}
			Log.v(TAG, "输入的信息为:" + s + "infoString" + infoString + "range:" + range);
			mEditText.setText(s);
			// The cursor index is clamped so it never exceeds the new text length.
			mEditText.setSelection(Math.min(tempSelection, mEditText.length()));// 设置光标位置
		}
	}

}
