/*
 * paddingResult keeps a getNews payload in newsResult; an addCollection result matches its own
 * branch but stores nothing, so newsResult is left as it was.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class MedicineEncyclopediaViewModel extends MedicinePlusViewModel {

	public NewsResult newsResult;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getNews") ) {
			// The payload must be a NewsResult, or the cast throws ClassCastException.
			newsResult = (NewsResult)response.getResponse();
		} else if ( task.method.equals("addCollection") ) {
			
		}
	}
}
