/*
 * Drives the learning screens of the app under Robolectric and checks what their views show
 * against the data the server answers with. Tests tap buttons, click list items and fire the
 * list's refresh callbacks. Tests that need a bought packet sign in, place an order with order()
 * and mark it paid on the server, because only a paid order makes a packet count as bought. The
 * helpers at the end read rows back as text. count and titles step past the header that a
 * pull-to-refresh list wraps around the app's adapter, and row and texts flatten a row view into
 * its non-empty strings joined by "|". A few tests call MedicinePlusServiceMediator directly to
 * pin the server's answers without the screens.
 */
package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.controller.BookDetailNewActivity;
import com.soldano.medicineplus.controller.CourseActivity;
import com.soldano.medicineplus.controller.CourseInfoActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MuPDFActivity;
import com.soldano.medicineplus.controller.MyFavoriteActivity;
import com.soldano.medicineplus.controller.NewsDetailActivity;
import com.soldano.medicineplus.controller.TestDetailActivity;
import com.soldano.medicineplus.controller.TrainActivity;
import com.soldano.medicineplus.controller.VideoDetailActivity;
import com.soldano.medicineplus.controller.VideoPlayerActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.Collection;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.stubserver.StubServer;
import com.soldano.taco.mvvm.ViewModel;
import com.soldano.taco.networkservice.ServiceResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Training packets, my study, courses, guide books and videos, against the stand-in server.
 */
public class LearningTest extends AppTestBase {

	/**
	 * Credentials given to signedIn by the tests that need a user; openCourse uses them too, so
	 * any test calling it acts as this account.
	 */
	static final String ACCOUNT = "13900000005";
	static final String PASSWORD = "secret5";

	/**
	 * Pins the train tab's packets in the order the server returns them, then reads two rows field
	 * by field.
	 */
	@Test
	public void trainTabListsPacketsWithTheirCounts() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.tab_train_rb);
		ListView list = trainList(main).getRefreshableView();
		assertEquals("内科导师方课程包,外科重进方课程包,儿科旁听方课程包,医患沟通旁听方课程包,急诊急救导师方课程包",
				titles(list));
		// Position 1 rather than 0, because the pull-to-refresh list wraps the app's adapter with
		// a header at position 0, so the five packets sit at positions 1 to 5. The five texts are
		// the title, the category and the book, paper and video counts.
		assertEquals("内科导师方课程包|导师方|指南书：1本|模拟试卷：1套|视频课件：2课时", row(list, 1, 5));
		// Position 5 is the fifth and last packet; its video count differs from the first row's.
		assertEquals("急诊急救导师方课程包|导师方|指南书：1本|模拟试卷：1套|视频课件：3课时", row(list, 5, 5));
	}

	/**
	 * Each popup choice on TrainActivity sends a new request, and the sort, category and age
	 * choices add up rather than replacing one another.
	 */
	@Test
	public void trainActivityPopupsRequestAgain() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.medicineplus_train_rl);
		TrainActivity train = next(main);
		ListView list = trainList(train).getRefreshableView();
		assertEquals(5, count(list));

		// Sorting by size reorders the same five packets.
		choose(train, R.id.sort_btn, R.id.sort_size_rl);
		assertEquals("急诊急救导师方课程包,内科导师方课程包,外科重进方课程包,儿科旁听方课程包,医患沟通旁听方课程包",
				titles(list));
		// The category choice keeps the size sort and narrows the list to two packets.
		choose(train, R.id.classify_btn, R.id.classify_major_rl);
		assertEquals("内科导师方课程包,儿科旁听方课程包", titles(list));
		// The age filter applies on top of the chosen category, leaving one packet.
		choose(train, R.id.filter_btn, R.id.filter_three_days_rl);
		assertEquals("内科导师方课程包", titles(list));
		// the seed has no category-2 packet younger than three days
		PopupWindow popup = choose(train, R.id.classify_btn, R.id.classify_regular_rl);
		// An empty answer clears the list to zero rows and shows a toast, rather than keeping the
		// old rows.
		assertEquals(0, count(list));
		assertEquals("选择的条件下没有课程包", lastToast());
		// The option just chosen is drawn in blue inside its popup, even when it matched nothing.
		assertEquals(train.getResources().getColor(R.color.blue_01),
				((TextView) popup.getContentView().findViewById(R.id.classify_regular_tv)).getCurrentTextColor());
		// Resetting the age filter keeps the regular category chosen above, so three packets of
		// that category come back.
		choose(train, R.id.filter_btn, R.id.filter_all_rl);
		assertEquals("急诊急救导师方课程包,外科重进方课程包,医患沟通旁听方课程包", titles(list));
	}

	/**
	 * A pull down loads page one afresh; a pull up past the last page shows a toast and leaves the
	 * five rows.
	 */
	@Test
	public void trainPullRefreshesAndEndsAtTheLastPacket() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.tab_train_rb);
		PullToRefreshListView ptr = trainList(main);
		Object before = ptr.getRefreshableView().getAdapter();
		pull(ptr, true);
		// Compared by identity: a refresh installs a new adapter instead of refilling the old one.
		assertTrue("a new first page", before != ptr.getRefreshableView().getAdapter());
		assertEquals(5, count(ptr.getRefreshableView()));
		// The screen's handler must end the refreshing state that pull switched on.
		assertFalse(ptr.isRefreshing());

		pull(ptr, false);
		// The main looper is run 500 ms ahead so that work posted with a delay has run before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("没有更多的内容了", lastToast());
		assertFalse(ptr.isRefreshing());
		assertEquals(5, count(ptr.getRefreshableView()));
	}

	/**
	 * With the server stopped a refresh fails: the spinner stops, the network toast shows and the
	 * five loaded rows stay.
	 */
	@Test
	public void trainActivityFailedPullStopsTheSpinner() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.medicineplus_train_rl);
		TrainActivity train = next(main);
		PullToRefreshListView ptr = trainList(train);
		server.stop();
		pull(ptr, true);
		assertFalse(ptr.isRefreshing());
		assertEquals("网络不可用，请检查网络连接", lastToast());
		assertEquals(5, count(ptr.getRefreshableView()));
	}

	@Test
	public void coursePacketShowsPictureAndContents() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.tab_train_rb);
		// Position 1 opens the first packet, since position 0 is the pull header.
		shadowOf(trainList(main).getRefreshableView()).performItemClick(1);
		CourseInfoActivity info = next(main);
		assertEquals("内科导师方课程包", text(info, R.id.course_title_tv));
		assertEquals("导师方", text(info, R.id.course_classify_tv));
		assertEquals("￥128.0", text(info, R.id.course_price_tv));
		// The expected introduction starts with two backspace characters, exactly as the screen
		// sets the text.
		assertEquals("\b\b内科常见病诊疗的系统课程，含指南、试卷与视频。", text(info, R.id.course_introduction_tv));
		assertEquals("共1本指南书", text(info, R.id.book_count_tv));
		assertEquals("共1套试卷", text(info, R.id.test_count_tv));
		assertEquals("共2个课时", text(info, R.id.video_count_tv));
		// endsWith is used because texts collects every non-empty text in the section, and only
		// its tail is pinned.
		assertTrue(texts(info.findViewById(R.id.book_ll)).endsWith("|内科常见病诊疗指南"));
		assertTrue(texts(info.findViewById(R.id.test_ll)).endsWith("|内科基础模拟试卷"));
		assertTrue(texts(info.findViewById(R.id.video_ll)).endsWith("|心电图判读入门|高血压的规范管理"));
		// the packet picture (32 px) from the server, not the 320 px fallback
		ImageView picture = (ImageView) info.findViewById(R.id.course_img_iv);
		assertEquals(32, width(picture));
	}

	/**
	 * An order puts a packet into my study only once it is paid; before that, each visit to the
	 * tab shows the empty toast again.
	 */
	@Test
	public void myStudyListsOnlyPaidPacketsAndOpensTheCourse() throws Exception {
		String userId = signedIn(ACCOUNT, PASSWORD);
		MainPageActivity main = launch();
		click(main, R.id.tab_my_study_rb);
		assertEquals("您还没有购买的课程", lastToast());

		String orderNo = order(userId, "KJB001", 128.0);
		// Counting toasts proves the reselect raised a new toast, rather than the old one still
		// being the last.
		int toasts = ShadowToast.shownToastCount();
		reselectMyStudy(main);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("您还没有购买的课程", lastToast());

		// Marking the order paid is what moves the packet into the bought list.
		server.markOrderPaid(orderNo);
		reselectMyStudy(main);
		// The adapter counts exactly one row, the paid packet, which position 0 reads.
		ListView list = (ListView) main.findViewById(R.id.my_study_lv);
		assertEquals(1, list.getAdapter().getCount());
		// Ten texts are taken so the counts are reached whatever comes before them in the row.
		assertTrue(row(list, 0, 10).contains("指南书：1本|模拟试卷：1套|视频课件：2课时"));
		shadowOf(list).performItemClick(0);
		CourseActivity course = next(main);
		assertEquals("内科导师方课程包", text(course, R.id.common_activity_title_middle_tv));
		assertEquals("内科常见病诊疗指南", titles((ListView) course.findViewById(R.id.book_lv)));
		assertEquals("内科基础模拟试卷", titles((ListView) course.findViewById(R.id.test_lv)));
		assertEquals("心电图判读入门,高血压的规范管理", titles((GridView) course.findViewById(R.id.video_gv)));
		// The right title text is hidden on the first, book page and appears only when the pager
		// shows the test page at index 1.
		assertEquals(View.INVISIBLE, course.findViewById(R.id.common_activity_title_right_tv).getVisibility());
		click(course, R.id.test_rb);
		assertEquals(1, ((ViewPager) course.findViewById(R.id.course_vp)).getCurrentItem());
		assertEquals(View.VISIBLE, course.findViewById(R.id.common_activity_title_right_tv).getVisibility());
		assertEquals("错题集", text(course, R.id.common_activity_title_right_tv));
	}

	@Test
	public void guideBookDownloadsOnceThenOpensTheStoredFile() throws Exception {
		CourseActivity course = openCourse(server);
		// a first download breaks off after five bytes, when the connection is reset
		ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Each accepted connection gets the same reply: the request headers are read, a 200 header
		// promising 605 bytes is sent with only five body bytes, and after 200 ms the socket is
		// closed.
		new Thread(() -> {
			while (!dropping.isClosed()) {
				try (Socket socket = dropping.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads request lines until the blank line that ends the headers; the loop
					// needs no body.
					for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
					}
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 605\r\n\r\n%PDF-".getBytes("US-ASCII"));
					Thread.sleep(200);
					// Linger on with a zero timeout makes the close at the end of the try send a
					// reset instead of a normal end of stream, so the client sees a broken
					// transfer rather than a short one.
					socket.setSoLinger(true, 0);
				} catch (Exception e) {
					// the next connection, or the end once the socket is closed
				}
			}
		}).start();
		shadowOf((ListView) course.findViewById(R.id.book_lv)).performItemClick(0);
		idle();
		// The proxy port is switched only after the tap has been handled, so the request made once
		// the book screen starts goes to the dropping listener.
		System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
		next(course);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits at most 100 × 50 ms = 5 s for the progress dialog to close after the failure.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			idleFor(50);
		}
		// Closing the listener makes the blocked accept throw; the catch swallows it and isClosed
		// ends the thread's loop.
		dropping.close();
		// Requests reach the test server again for the rest of the test.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		// the next open downloads the whole book
		MuPDFActivity reader = readFirstBook(course);
		File file = new File(reader.getIntent().getData().getPath());
		// The stored file has the full length of the source PDF, so the broken first attempt did
		// not leave its five bytes behind as the book.
		assertEquals(new File("stubs/data/files/book.pdf").length(), file.length());
		assertEquals("BOOK001", reader.getIntent().getStringExtra("courseCode"));
		assertTrue(visibleText(reader).contains("字节，PDF文档"));

		// a later open reads the stored file at once: no thread, no download
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("%PDF-stored".getBytes("US-ASCII"));
		}
		shadowOf((ListView) course.findViewById(R.id.book_lv)).performItemClick(0);
		idle();
		BookDetailNewActivity book = next(course);
		// The book screen finishes at once when the file is already stored.
		assertTrue(book.isFinishing());
		reader = next(book);
		assertEquals(file.getPath(), reader.getIntent().getData().getPath());
		assertTrue(visibleText(reader).contains("大小：11 字节，PDF文档"));
	}

	@Test
	public void bookReadFromAPacketIsFavouritedOpenedAndDeleted() throws Exception {
		// Reads the first book of the paid packet and taps the favourite icon on the reader.
		click(readFirstBook(openCourse(server)), R.id.iv_favorite);
		assertEquals("收藏成功！", lastToast());

		MyFavoriteActivity favourites = openFavourites();
		ListView books = (ListView) favourites.findViewById(R.id.book_lv);
		assertEquals("内科常见病诊疗指南", titles(books));
		shadowOf(books).performItemClick(0);
		idle();
		BookDetailNewActivity book = next(favourites);
		// The favourite opens through the same book screen and hands the reader the book's code.
		assertEquals("BOOK001", next(book).getIntent().getStringExtra("courseCode"));

		// The long-press listener is called directly with a null view at position 0; the dialog's
		// positive button confirms the delete.
		books.getOnItemLongClickListener().onItemLongClick(books, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", lastToast());
		assertEquals(0, count(books));
	}

	@Test
	public void courseVideoPlaysAndIsAddedToFavourites() throws Exception {
		CourseActivity course = openCourse(server);
		shadowOf((GridView) course.findViewById(R.id.video_gv)).performItemClick(0);
		VideoDetailActivity detail = next(course);
		assertEquals("心电图判读入门", text(detail, R.id.video_detail_title_tv));
		click(detail, R.id.video_detail_img_iv);
		VideoPlayerActivity player = next(detail);
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		assertEquals("http://api.example/files/course.mp4", shadowOf(video).getVideoURIString());

		// The favourite button belongs to the detail screen, which is still there after the player
		// was started.
		click(detail, R.id.common_activity_title_right_iv);
		assertEquals("收藏成功！", lastToast());
		String userId = UserCenter.getInstance().getUser().ItemID;
		// Reads the favourites back through the mediator: kind 1, page size 100, page 1.
		assertEquals("VIDEO001", MedicinePlusServiceMediator.sharedInstance()
				.getCollectionList(userId, 1, "100", "1").getResponse().ListCollection.get(0).KJCode);
	}

	@Test
	public void favouritesListEachKindAndOpenIt() throws Exception {
		String userId = signedIn(ACCOUNT, PASSWORD);
		MedicinePlusServiceMediator mediator = MedicinePlusServiceMediator.sharedInstance();
		// The second argument is the kind of favourite: as the tabs below show, 3 is a book, 2 a
		// test paper, 1 a video and 4 a news item, whose code is its item id.
		mediator.addCollection(userId, 3, "BOOK001", "", 2);
		mediator.addCollection(userId, 2, "PAPER001", "", 2);
		mediator.addCollection(userId, 1, "VIDEO002", "", 2);
		mediator.addCollection(userId, 4, "1", "", 2);
		MyFavoriteActivity favourites = openFavourites();

		ListView books = (ListView) favourites.findViewById(R.id.book_lv);
		assertEquals("内科常见病诊疗指南|内科常见病的诊断与治疗要点。", row(books, 0, 2));
		shadowOf(books).performItemClick(0);
		idle();
		// The next started intent is read without starting the book screen, so its url and
		// courseCode extras can be checked.
		Intent book = shadowOf(favourites).getNextStartedActivity();
		assertEquals(BookDetailNewActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("http://api.example/files/book.pdf", book.getStringExtra("url"));
		assertEquals("BOOK001", book.getStringExtra("courseCode"));

		// Each radio tab shows the list of its own kind.
		click(favourites, R.id.test_rb);
		ListView tests = (ListView) favourites.findViewById(R.id.test_lv);
		assertEquals("内科基础模拟试卷", titles(tests));
		shadowOf(tests).performItemClick(0);
		TestDetailActivity test = next(favourites);
		assertEquals("PAPER001", test.getIntent().getStringExtra("KJItemID"));
		assertEquals("内科基础模拟试卷", text(test, R.id.common_activity_title_middle_tv));

		click(favourites, R.id.video_rb);
		GridView videos = (GridView) favourites.findViewById(R.id.video_gv);
		assertEquals("高血压的规范管理", titles(videos));
		shadowOf(videos).performItemClick(0);
		VideoDetailActivity video = next(favourites);
		assertEquals("高血压的规范管理", text(video, R.id.video_detail_title_tv));
		assertEquals("VIDEO002", video.getIntent().getStringExtra("KJItemID"));

		click(favourites, R.id.news_rb);
		ListView news = (ListView) favourites.findViewById(R.id.news_lv);
		assertEquals("政策研读第1期：医师定期考核办法|卫生健康政策研究中心", row(news, 0, 2));
		shadowOf(news).performItemClick(0);
		NewsDetailActivity detail = next(favourites);
		// The code "1" given to addCollection comes back as the int extra ItemID 1.
		assertEquals(1, detail.getIntent().getIntExtra("ItemID", 0));
		assertTrue(visibleText(detail).contains("政策研读第1期：医师定期考核办法"));
	}

	@Test
	public void favouriteIsDeletedByLongPress() throws Exception {
		String userId = signedIn(ACCOUNT, PASSWORD);
		MedicinePlusServiceMediator mediator = MedicinePlusServiceMediator.sharedInstance();
		mediator.addCollection(userId, 2, "PAPER001", "", 2);
		mediator.addCollection(userId, 2, "PAPER002", "", 2);
		mediator.addCollection(userId, 3, "BOOK001", "", 2);
		MyFavoriteActivity favourites = openFavourites();
		click(favourites, R.id.test_rb);
		ListView tests = (ListView) favourites.findViewById(R.id.test_lv);
		// The paper added later is listed first.
		assertEquals("外科基础模拟试卷,内科基础模拟试卷", titles(tests));

		// Deleting position 0 removes PAPER002, as the server's list confirms below.
		tests.getOnItemLongClickListener().onItemLongClick(tests, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", lastToast());
		assertEquals("内科基础模拟试卷", titles(tests));
		List<Collection> left = mediator.getCollectionList(userId, 2, "100", "1").getResponse().ListCollection;
		assertEquals(1, left.size());
		assertEquals("PAPER001", left.get(0).KJCode);

		// the delete's answer comes only after a switch to the book tab: the test row goes, the book stays
		List<Runnable> requests = new ArrayList<Runnable>();
		// Requests are queued in the list instead of running, so the delete's reply can be
		// released after the tab switch.
		ViewModel.setTaskExecutor(requests::add);
		tests.getOnItemLongClickListener().onItemLongClick(tests, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		click(favourites, R.id.book_rb);
		// Runs the held delete only now, while the book tab is showing.
		requests.forEach(Runnable::run);
		idle();
		assertEquals("删除成功", lastToast());
		// The test list loses its last row and the book list is untouched: the reply updates the
		// list its request came from.
		assertEquals(0, count(tests));
		assertEquals("内科常见病诊疗指南", titles((ListView) favourites.findViewById(R.id.book_lv)));
	}

	/**
	 * Calls the mediator directly. Going by the screen filters above, the arguments read as page
	 * size, page number, category, age in days and sort, and RowsCount is the server's total for
	 * the filter.
	 */
	@Test
	public void packetFiltersAndPaging() throws Exception {
		MedicinePlusServiceMediator mediator = MedicinePlusServiceMediator.sharedInstance();
		assertEquals(2, mediator.getCoursePacket("20", "1", null, "7", null).getResponse().Paging.RowsCount);
		assertEquals(2, mediator.getCoursePacket("20", "1", "1", null, null).getResponse().Paging.RowsCount);
		assertEquals(4, mediator.getCoursePacket("20", "1", null, "30", null).getResponse().Paging.RowsCount);
		// sort by size: most coursewares first
		assertEquals("KJB005", mediator.getCoursePacket("20", "1", null, null, "1").getResponse().ListKJB.get(0).KJBCode);
		// paging: page 3 of size 2 holds the fifth packet
		CoursePacketResult page3 = mediator.getCoursePacket("2", "3", null, null, null).getResponse();
		// RowsCount is the total over all pages, 5, not the single row on this page.
		assertEquals(5, page3.Paging.RowsCount);
		assertEquals("KJB005", page3.ListKJB.get(0).KJBCode);
		// nothing matches: success with no result
		ServiceResponse<CoursePacketResult> none = mediator.getCoursePacket("20", "1", "2", "3", null);
		// No match comes back as code 200 with a null response, not as an empty list.
		assertEquals(200, none.getReturnCode());
		assertNull(none.getResponse());
	}

	@Test
	public void aPacketCountsAsBoughtOnlyOnceItsOrderIsPaid() throws Exception {
		MedicinePlusServiceMediator mediator = MedicinePlusServiceMediator.sharedInstance();
		String userId = signedIn(ACCOUNT, PASSWORD);
		// exitsKJBShopping answers 0 while a packet is not bought and 200 once its order is paid;
		// an unpaid order still counts as not bought.
		assertEquals(0, mediator.exitsKJBShopping(userId, "KJB002").getReturnCode());
		String orderNo = order(userId, "KJB002", 35.5);
		assertEquals(0, mediator.exitsKJBShopping(userId, "KJB002").getReturnCode());
		// Before payment nothing is listed as bought: the response is null.
		assertNull(mediator.getBuyCoursePacket(userId, "100", "1").getResponse());
		server.markOrderPaid(orderNo);
		assertEquals(200, mediator.exitsKJBShopping(userId, "KJB002").getReturnCode());
		assertEquals("KJB002", mediator.getBuyCoursePacket(userId, "100", "1").getResponse().ListKJB.get(0).KJBCode);
		// Paying for KJB002 does not make KJB001 count as bought.
		assertEquals(0, mediator.exitsKJBShopping(userId, "KJB001").getReturnCode());
	}

	// ------------------------------------------------------------------ helpers

	private static void reselectMyStudy(MainPageActivity main) {
		// Leaving for the home tab and coming back makes the my-study tab load again, which the
		// toast count in the test above relies on.
		click(main, R.id.tab_home_rb);
		click(main, R.id.tab_my_study_rb);
	}

	/** Signs in, has KJB001 paid for and opens it from the my-study tab. */
	static CourseActivity openCourse(StubServer server) throws Exception {
		// The order must be paid before the tab opens, or the list would be empty and position 0
		// would not exist.
		String userId = signedIn(ACCOUNT, PASSWORD);
		server.markOrderPaid(order(userId, "KJB001", 128.0));
		MainPageActivity main = launch();
		click(main, R.id.tab_my_study_rb);
		shadowOf((ListView) main.findViewById(R.id.my_study_lv)).performItemClick(0);
		return next(main);
	}

	/** Opens the course's first guide book, waits for its download and returns the reader. */
	private static MuPDFActivity readFirstBook(CourseActivity course) throws Exception {
		shadowOf((ListView) course.findViewById(R.id.book_lv)).performItemClick(0);
		idle();
		BookDetailNewActivity book = next(course);
		// Polls at most 100 × 50 ms = 5 s; the book screen finishes once the download is done, and
		// the reader it started is returned.
		for (int i = 0; i < 100 && !book.isFinishing(); i++) {
			idleFor(50);
		}
		assertTrue("download done", book.isFinishing());
		return next(book);
	}

	/** Opens my favourites from the user-centre tab. */
	private static MyFavoriteActivity openFavourites() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.tab_user_center_rb);
		click(main, R.id.my_favorite_rl);
		return next(main);
	}

	/**
	 * The train list has the same id on the main page's train tab and on TrainActivity, so either
	 * activity can be passed.
	 */
	private static PullToRefreshListView trainList(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.train_lv);
	}

	/** Taps a popup button, then one option of the popup it shows. */
	private static PopupWindow choose(Activity activity, int button, int option) {
		click(activity, button);
		// The application shadow keeps the latest popup, which is the one the button just opened.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(option).performClick();
		idle();
		// Picking an option must close the popup; the popup is returned so its views can still be
		// read.
		assertFalse(popup.isShowing());
		return popup;
	}

	/** Pulls the list down (or up) and lets go, as the library does on release. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView view, boolean down) throws Exception {
		// The library keeps the two-way refresh listener in a private field, so it is read by
		// reflection and called directly instead of simulating a drag.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener =
				(PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
		// setRefreshing(false) puts the view into its refreshing state without scrolling to it, so
		// the tests can check that the screen's handler ends it.
		view.setRefreshing(false);
		if (down) {
			listener.onPullDownToRefresh(view);
		} else {
			listener.onPullUpToRefresh(view);
		}
		// Idling lets the request and its reply run before the caller checks the list.
		idle();
	}

	/** Data rows of a list, without the pull-to-refresh header and footer. */
	static int count(AdapterView<?> list) {
		// A pull-to-refresh list wraps the app's adapter with its header and footer, so counting
		// the wrapped adapter gives only the data rows; a plain list is counted as it is.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()
				: list.getAdapter().getCount();
	}

	/** The first text of every data row, joined by commas. */
	static String titles(AdapterView<?> list) {
		// When the adapter is wrapped, data row i sits at position i + 1, after the header; for
		// five packets that is positions 1 to 5.
		int first = list.getAdapter() instanceof HeaderViewListAdapter ? 1 : 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count(list); i++) {
			// Only the first text of each row is kept, which is the title in the rows checked
			// here.
			sb.append(i == 0 ? "" : ",").append(row(list, first + i, 1));
		}
		return sb.toString();
	}

	/** The first n texts of a row, joined by |. */
	static String row(AdapterView<?> list, int position, int n) {
		// A fresh row view is built with no view to reuse, and its texts are split back into
		// parts; with n = 2 and texts "A|B|C" the result is "A|B".
		String[] parts = texts(list.getAdapter().getView(position, null, list)).split("\\|");
		StringBuilder sb = new StringBuilder();
		// Stops at the row's own part count, so an n larger than the row gives just what is there.
		for (int i = 0; i < n && i < parts.length; i++) {
			sb.append(i == 0 ? "" : "|").append(parts[i]);
		}
		return sb.toString();
	}

	/** Every non-empty text inside a view, joined by |. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collectTexts(view, sb);
		return sb.toString();
	}

	private static void collectTexts(View view, StringBuilder sb) {
		// Views are visited parent first, then children in order. Empty texts are skipped, and the
		// separator goes only between texts. Buttons count too, since they are TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
