/*
 * Shows a splash screen and, one second after onCreate, routes to GuideActivity when UserCenter
 * reports a first launch or to MainPageActivity otherwise, finishing itself either way. A back key
 * press during that second sets isFinish and finishes right away, and the delayed runnable checks
 * the flag so no route follows. The display size is only logged, and a WelcomeViewModel from
 * ViewModelManager is attached to the activity.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.WelcomeViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.mvvm.ViewModelManager;

public class WelcomeActivity extends CommonBaseActivity {
	
	boolean isFinish = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		// This schedules the route before the view model is set. The run happens 1000 ms later on
		// the main thread, after onCreate returns.
		intentToMain();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		int height = mDisplay.getHeight();
		Log.i("LoadingActivity", "Width = " + width);
		Log.i("LoadingActivity", "Height = " + height);
		WelcomeViewModel viewModel = (WelcomeViewModel) ViewModelManager
				.manager().newViewModel(WelcomeActivity.class.getName());
		setViewModel(viewModel);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back key-down (repeat count 0) is consumed here; every other key event
		// goes through the normal dispatch.
		boolean retValue = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			isFinish = true;
			finish();
		} else {
			retValue = super.dispatchKeyEvent(event);
		}

		return retValue;
	}
	
	public void intentToMain() {
		if (!isFinish) {
			// The Handler is tied to the main thread's looper, so the runnable can start
			// activities and call finish directly.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The user left with the back key during the delay
					if (isFinish) {
						return;
					}
					if (UserCenter.getInstance().isFirstTime()) {
						Route.route().nextController(WelcomeActivity.this,
								GuideActivity.class.getName(), Route.WITHOUT_RESULTCODE);
						finish();
					} else {
						Route.route().nextController(WelcomeActivity.this,
								MainPageActivity.class.getName(), Route.WITHOUT_RESULTCODE);
						finish();
					}
				}
			}, 1000);
		}
	}
}
