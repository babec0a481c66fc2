/*
 * A MedicinePlusViewModel subclass whose paddingResult only tests the token's method against
 * "editUserInfo" and keeps no result state.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.tasktool.TaskToken;

public class UserInfoViewModel extends MedicinePlusViewModel {
	
	@Override
	public void paddingResult(TaskToken taskToken) {
		if (taskToken.method.equals("editUserInfo")) {
		}
	}

}
