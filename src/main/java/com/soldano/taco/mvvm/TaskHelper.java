/*
 * Shared request logic for the two base screens and ViewModel. newViewModel prepares the shared
 * preferences and looks up a ViewModel by the screen's class name. doTask forwards to the
 * ViewModel or, without one, reports code 90009 on the main thread. invoke, run by ViewModel on a
 * background thread, finds a ServiceMediator method by name, builds its arguments from the params
 * map in the order given by its annotation, and calls it. The failures it detects come back as a
 * ServiceResponse carrying one of the 9000x codes instead of an exception.
 */
package com.soldano.taco.mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldano.taco.networkservice.Field_Method_Parameter_Annotation;
import com.soldano.taco.networkservice.ServiceMediator;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ENVConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * BaseActivity 与 BaseFragmentActivity 共用的绑定与请求逻辑
 */
final class TaskHelper {
	/** 服务中介没有该方法 */
	private static final int CODE_NO_METHOD = 90006;
	/** 参数错误 */
	private static final int CODE_BAD_ARGUMENT = 90007;
	/** 请求方法执行出错 */
	private static final int CODE_CALL_FAILED = 90008;
	/** 页面没有绑定 ViewModel */
	private static final int CODE_NO_VIEW_MODEL = 90009;

	private TaskHelper() {
	}

	/**
	 * 页面创建时调用：必要时初始化 ENVConfig.sp，并创建页面对应的 ViewModel
	 */
	static ViewModel newViewModel(Activity activity) {
		// The first screen created sets ENVConfig.sp, and every later screen skips this and shares
		// the same preferences object.
		if (ENVConfig.sp == null) {
			ENVConfig.sp = activity.getSharedPreferences("medicineplus", Context.MODE_PRIVATE);
		}
		// The full runtime class name is the lookup key, so a subclass of a mapped screen gets no
		// ViewModel unless it is mapped itself.
		return ViewModelManager.manager().newViewModel(activity.getClass().getName());
	}

	/**
	 * 通过页面的 ViewModel 执行请求；没有 ViewModel 时把失败交给页面
	 */
	static void doTask(final ViewModelHost screen, ViewModel viewModel, String method, HashMap<String, Object> params) {
		if (viewModel != null) {
			viewModel.doTask(method, params);
			return;
		}
		// A new token carries the method name so the screen can tell which request failed;
		// viewModelId stays unset because there is no model.
		final TaskToken token = new TaskToken();
		token.method = method;
		// Posting keeps the failure asynchronous like the ViewModel path and runs it on the main
		// thread; when called during onCreate it arrives after onCreate returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				screen.requestFailedHandle(token, CODE_NO_VIEW_MODEL, "页面未绑定数据模型，无法发起请求");
			}
		});
	}

	/**
	 * 按名称调用服务中介的公有方法，参数按注解 args 的顺序从 params 中取出
	 */
	static ServiceResponse<?> invoke(ServiceMediator mediator, String name, HashMap<String, Object> params) {
		Method method = null;
		// getMethods lists public methods, inherited ones such as setHttpHeader included; the
		// first name match is taken, so for overloaded names the pick follows an unspecified
		// order.
		for (Method m : mediator.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				method = m;
				break;
			}
		}
		if (method == null) {
			return failure(CODE_NO_METHOD, "找不到请求方法：" + name);
		}
		Field_Method_Parameter_Annotation annotation = method.getAnnotation(Field_Method_Parameter_Annotation.class);
		Class<?>[] types = method.getParameterTypes();
		// A method without the annotation counts as having no named parameters, which matches only
		// methods that take none.
		String[] keys = annotation != null ? annotation.args() : new String[0];
		// Example: a two-parameter method annotated with args {"page"} stops here with 90007
		// before anything is called.
		if (keys.length != types.length) {
			return failure(CODE_BAD_ARGUMENT, "请求方法的参数声明不完整：" + name);
		}
		Object[] args = new Object[types.length];
		try {
			for (int i = 0; i < types.length; i++) {
				// A missing key, or a null params map, gives null, which coerce turns into 0 for
				// int and double and keeps as null for other types.
				args[i] = coerce(params == null ? null : params.get(keys[i]), types[i]);
			}
		} catch (NumberFormatException e) {
			return failure(CODE_BAD_ARGUMENT, "请求参数错误：" + name + "（" + e.getMessage() + "）");
		}
		try {
			// Exceptions thrown inside the called method arrive wrapped in
			// InvocationTargetException, whose cause goes into the description.
			Object result = method.invoke(mediator, args);
			if (result instanceof ServiceResponse) {
				return (ServiceResponse<?>) result;
			}
			// Reached when the method returns null or anything other than a ServiceResponse, a
			// void method included.
			return failure(CODE_CALL_FAILED, "请求没有返回结果：" + name);
		} catch (InvocationTargetException e) {
			return failure(CODE_CALL_FAILED, "请求执行出错：" + name + "（" + e.getCause() + "）");
		} catch (IllegalAccessException e) {
			return failure(CODE_BAD_ARGUMENT, "请求方法无法调用：" + name);
		} catch (IllegalArgumentException e) {
			// Raised when an argument does not fit its parameter, for example a String value for a
			// List parameter, or null for a boolean, which coerce passes through unchanged.
			return failure(CODE_BAD_ARGUMENT, "请求参数类型错误：" + name);
		}
	}

	/**
	 * 参数转换：缺少的值对基本类型为 0，对引用类型为 null；int、double 接受数字或数字字符串
	 */
	private static Object coerce(Object value, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			if (value == null) {
				return type == int.class ? Integer.valueOf(0) : null;
			}
			// Numbers are truncated, so a Double 3.9 becomes 3; strings are trimmed, so " 12 "
			// gives 12, while "12.5" throws NumberFormatException.
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
		}
		if (type == double.class || type == Double.class) {
			if (value == null) {
				return type == double.class ? Double.valueOf(0) : null;
			}
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
		}
		if (type == String.class) {
			// Any non-null value becomes text, so Integer 5 is passed as "5".
			return value == null ? null : value.toString();
		}
		// List 等其他类型原样传入
		return value;
	}

	private static ServiceResponse<?> failure(int code, String desc) {
		// Only code and description are set, with no data; none of the 9000x codes equals 200, so
		// ViewModel treats them as failures.
		ServiceResponse<Object> response = new ServiceResponse<Object>();
		response.setReturnCode(code);
		response.setReturnDesc(desc);
		return response;
	}
}
