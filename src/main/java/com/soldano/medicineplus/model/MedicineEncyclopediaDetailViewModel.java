/*
 * paddingResult keeps the getNewsDetail payload as newsDetailList; an addCollection result matches
 * its own branch but stores nothing, and other task names are ignored.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.NewsDetail;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class MedicineEncyclopediaDetailViewModel extends MedicinePlusViewModel {

	public List<NewsDetail> newsDetailList;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getNewsDetail") ) {
			// The generic cast is unchecked, so NewsDetail element types are not verified here.
			newsDetailList = (List<NewsDetail>)response.getResponse();
		} else if ( task.method.equals("addCollection") ) {
			
		}
	}
}
