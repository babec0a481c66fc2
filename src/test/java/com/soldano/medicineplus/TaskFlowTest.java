package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.base.ViewModelPlist;
import com.soldano.medicineplus.networkservice.model.NewsDetail;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The framework's task flow: doTask -> the mediator method of that name -> paddingResult/refreshData or requestFailedHandle. */
public class TaskFlowTest extends AppTestBase {

	public static class ProbeViewModel extends MedicinePlusViewModel {
		Object result;

		@Override
		public void paddingResult(TaskToken token) {
			result = getResponse().getResponse();
		}
	}

	/** A screen that records what the framework hands it. */
	public static class ProbeActivity extends CommonBaseActivity {
		final List<String> calls = new ArrayList<String>();

		ProbeViewModel model() {
			return (ProbeViewModel) baseViewModel;
		}

		@Override
		public void refreshData(TaskToken token) {
			super.refreshData(token);
			calls.add("refreshData " + token.method + " " + (model().result != null));
		}

		@Override
		public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
			super.requestFailedHandle(token, errorCode, errorMsg);
			calls.add("failed " + token.method + " " + errorCode + " " + errorMsg);
		}
	}

	private ProbeActivity probe;

	@Before
	public void bindProbe() {
		ViewModelPlist.hashMap.put(ProbeActivity.class.getName(), ProbeViewModel.class.getName());
		probe = start(ProbeActivity.class);
	}

	private Object send(String method, HashMap<String, Object> params) {
		probe.calls.clear();
		probe.model().result = null;
		probe.doTask(method, params);
		idle();
		return probe.model().result;
	}

	@Test
	public void argumentsReachTheMediatorInAnnotationOrder() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PageIndex", "2");
		params.put("NewsType", MedicinePlusConst.NEWS_TYPE_POLITICS_READ);
		params.put("PageSize", "20");
		NewsResult news = (NewsResult) send("getNews", params);
		assertEquals(MedicinePlusConst.NEWS_TYPE_POLITICS_READ, news.NewsType);
		assertEquals(5, news.ListNews.size());

		params = new HashMap<String, Object>();
		params.put("NewsID", 3);
		@SuppressWarnings("unchecked")
		List<NewsDetail> detail = (List<NewsDetail>) send("getNewsDetail", params);
		assertEquals(3, detail.get(0).ItemID);
	}

	@Test
	public void successFillsTheViewModelBeforeTheScreenRefreshes() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("PType", "1012");
		send("getPictures", params);
		assertEquals("[refreshData getPictures true]", probe.calls.toString());
	}

	@Test
	public void refusalsAndFailuresReachRequestFailedHandle() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("A", "13900000000");
		params.put("S", "wrong");
		assertNull(send("doLogin", params));
		assertEquals("[failed doLogin -2 帐号或密码错误]", probe.calls.toString());

		send("noSuchTask", params);
		assertEquals(1, probe.calls.size());
		assertEquals("failed noSuchTask 90006", probe.calls.get(0).substring(0, 23));

		server.stop();
		send("doLogin", params);
		assertEquals("failed doLogin 90004 网络不可用，请检查网络连接", probe.calls.get(0));
	}
}
