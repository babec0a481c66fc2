/*
 * Keeps the result of a getLastVersion task: paddingResult reads the payload through getResponse
 * and stores it in versionInfo, leaving the field unchanged for other task names.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.VersionInfo;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class SettingViewModel extends MedicinePlusViewModel {

	public VersionInfo versionInfo;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getLastVersion") ) {
			// The payload must be a VersionInfo, or the cast throws ClassCastException.
			versionInfo = (VersionInfo)response.getResponse();
		}
	}
}
