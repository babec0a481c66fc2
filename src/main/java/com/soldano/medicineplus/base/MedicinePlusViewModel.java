/*
 * ViewModel base for the app that routes service calls through the shared
 * MedicinePlusServiceMediator instance and does nothing in paddingResult.
 */
package com.soldano.medicineplus.base;

import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.taco.mvvm.ViewModel;
import com.soldano.taco.networkservice.ServiceMediator;
import com.soldano.taco.tasktool.TaskToken;

public class MedicinePlusViewModel extends ViewModel {

	@Override
	public void paddingResult(TaskToken token) {

	}

	@Override
	public ServiceMediator getServiceMediator() {
		return MedicinePlusServiceMediator.sharedInstance();
	}

}
