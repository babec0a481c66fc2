/*
 * Creates ViewModels by reflection from the class name that ViewModelPlist maps to a screen class
 * name, giving each new instance a distinct id.
 */
package com.soldano.taco.mvvm;

import com.soldano.medicineplus.base.ViewModelPlist;
import com.soldano.taco.utils.LogUtil;

/**
 * 按页面类名创建对应的 ViewModel（对应关系见 ViewModelPlist）
 */
public class ViewModelManager {
	private static final String TAG = "ViewModelManager";
	private static final ViewModelManager manager = new ViewModelManager();
	private int lastId;

	public static ViewModelManager manager() {
		return manager;
	}

	/**
	 * 每次返回新实例；没有对应关系或创建失败时返回 null
	 */
	public ViewModel newViewModel(String activityClassName) {
		String className = ViewModelPlist.hashMap.get(activityClassName);
		if (className == null) {
			LogUtil.d(TAG, "没有对应的ViewModel：" + activityClassName);
			return null;
		}
		try {
			// Needs an accessible no-argument constructor; a missing class, constructor failure or
			// a class that is not a ViewModel is caught below and gives null.
			ViewModel viewModel = (ViewModel) Class.forName(className).getDeclaredConstructor().newInstance();
			synchronized (this) {
				// One counter is shared by all classes and guarded by this lock, so ids never
				// repeat across threads: the first model gets "#1", the next of any class "#2".
				viewModel.viewModelId = className + "#" + (++lastId);
			}
			return viewModel;
		} catch (Exception e) {
			LogUtil.e(TAG, "创建ViewModel失败：" + className + "，" + e);
			return null;
		}
	}
}
