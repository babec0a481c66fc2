/*
 * Two tasks fill two fields: getCollectionList stores a CollectionResult in collectionResult, and
 * getCourseWare stores a list in courseWareList, each payload read from getResponse inside
 * paddingResult.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.CollectionResult;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class MyFavoriteViewModel extends MedicinePlusViewModel {

	public CollectionResult collectionResult;
	public List<CourseWare> courseWareList;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getCollectionList") ) {
			collectionResult = (CollectionResult)response.getResponse();
		} else if ( task.method.equals("getCourseWare") ) {
			// The generic cast is unchecked, and a result for one task never touches the other
			// field.
			courseWareList = (List<CourseWare>)response.getResponse();
		}
	}
}
