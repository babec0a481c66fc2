/*
 * Drives the reading screens under Robolectric and checks their views against the server's data.
 * Pulls and swipes here are real touch sequences built by drag, so each refresh goes through the
 * list's own touch handling. page finds a pager page's list by its left edge. rows and rowText
 * read the app's adapter beneath the pull wrapper, so their indexes start at the app's first row,
 * which on the news pages is the headline. The rules section checks that a reply lands in the list
 * of its own type, that an unknown news id leaves the page empty, and that a failed page request
 * keeps the list and its page index.
 */
package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldano.medicineplus.controller.FreeExperienceActivity;
import com.soldano.medicineplus.controller.FreeExperienceDetailActivity;
import com.soldano.medicineplus.controller.HelpCenterActivity;
import com.soldano.medicineplus.controller.HumanityMedicineActivity;
import com.soldano.medicineplus.controller.LoginActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MedicineEncyclopediaActivity;
import com.soldano.medicineplus.controller.NewsDetailActivity;
import com.soldano.medicineplus.controller.TrainActivity;
import com.soldano.medicineplus.controller.VideoPlayerActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.Collection;
import com.soldano.medicineplus.networkservice.model.CollectionResult;
import com.soldano.stubserver.StubServer;
import com.soldano.taco.networkservice.ServiceResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Home, news, the news page, humanity medicine, the medicine encyclopedia and free courses.
 */
public class ReadingTest extends AppTestBase {

	/**
	 * Toast the lists show when a pull up finds no further page.
	 */
	private static final String NO_MORE = "没有更多的内容了";

	// ---------------------------------------------------------------- jobs

	@Test
	public void homeShowsBannersWithDotsAndTilesOpenTheirScreens() throws Exception {
		MainPageActivity main = launch();
		ViewPager banners = (ViewPager) main.findViewById(R.id.home_recommend_vp);
		assertNotNull(banners.getAdapter());
		// Three banners, each an ImageView child of the pager.
		assertEquals(3, banners.getChildCount());
		for (int i = 0; i < banners.getChildCount(); i++) {
			// the 64x32 banner from the server, not the 320x160 fallback
			assertEquals(64, width((ImageView) banners.getChildAt(i)));
		}
		// One indicator dot per banner.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.tip_group)).getChildCount());

		int[] tiles = { R.id.medicineplus_train_rl, R.id.medicine_encyclopedia_rl, R.id.humanity_medicine_rl,
				R.id.free_experience_rl, R.id.help_center_rl };
		Class<?>[] screens = { TrainActivity.class, MedicineEncyclopediaActivity.class,
				HumanityMedicineActivity.class, FreeExperienceActivity.class, HelpCenterActivity.class };
		// tiles and screens pair up by index. The started intent is only read, so the main page
		// stays in front for the next tap.
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bannersStopTurningOnceTheMainPageIsDestroyed() throws Exception {
		// The activity is built by hand because the test needs its controller to destroy it.
		Intent intent = new Intent().setClassName("com.soldano.medicineplus", MainPageActivity.class.getName());
		// setup() runs the activity through create, start and resume; the controller is kept for
		// the teardown below.
		ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class, intent).setup();
		idle();
		ViewPager banners = (ViewPager) main.get().findViewById(R.id.home_recommend_vp);
		assertNotNull(banners.getAdapter());
		main.pause().stop().destroy();
		// The item shown at destroy is what the later check compares against.
		int shown = banners.getCurrentItem();
		// the banners turn every 2 s while the page lives
		idleFor(2500);
		// 2.5 s covers a full 2 s turn, so a timer still running would have moved the pager.
		assertEquals(shown, banners.getCurrentItem());
	}

	@Test
	public void newsTabShowsThreeListsByTabAndBySwipe() throws Exception {
		MainPageActivity main = newsTab();
		// The app's adapter holds the headline row at index 0, so subtracting one gives the 20
		// news items of page 1.
		assertEquals(20, rows(page(main, R.id.news_vp, 0)).getCount() - 1);
		// Index 1 is the first news item after the headline.
		assertTrue(rowText(page(main, R.id.news_vp, 0), 1).contains("政策研读第1期"));

		click(main, R.id.local_news_rb);
		// Choosing a tab moves the pager to the matching page.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.news_vp)).getCurrentItem());
		assertEquals(4, rows(page(main, R.id.news_vp, 1)).getCount() - 1);
		assertEquals("本市启动基层医师培训项目", rowText(page(main, R.id.news_vp, 1), 1));

		// Swiping from page 1 also checks the specialist radio button, so tab and page stay in
		// step both ways.
		swipeLeft((ViewPager) main.findViewById(R.id.news_vp));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.news_vp)).getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.specialist_trend_rb)).isChecked());
		assertEquals(4, rows(page(main, R.id.news_vp, 2)).getCount() - 1);
		assertEquals("心血管介入诊疗进展综述", rowText(page(main, R.id.news_vp, 2), 1));
	}

	@Test
	public void newsPullUpPagesToTheEndAndPullDownStartsOver() throws Exception {
		MainPageActivity main = newsTab();
		PullToRefreshListView politics = page(main, R.id.news_vp, 0);
		pull(politics, false);
		// A pull up adds page 2, five more items: 20 + 5 = 25.
		assertEquals(25, rows(politics).getCount() - 1);
		// The third page is empty, so only the no-more toast and a stopped spinner follow; the
		// looper runs 600 ms ahead for the posted toast.
		pull(politics, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(NO_MORE, lastToast());
		assertFalse(politics.isRefreshing());

		pull(politics, true);
		// A pull down replaces the list with page 1 again instead of adding to it.
		assertEquals(20, rows(politics).getCount() - 1);
		assertFalse(politics.isRefreshing());
		// back to page 1, so the next pull asks for page 2 again
		pull(politics, false);
		assertEquals(25, rows(politics).getCount() - 1);
	}

	@Test
	public void newsHeadlineShowsItsNameAndQuotedTitleShowsTheQuote() throws Exception {
		MainPageActivity main = newsTab();
		PullToRefreshListView politics = page(main, R.id.news_vp, 0);
		// Index 0 of the app's adapter is the headline row.
		View headline = rows(politics).getView(0, null, politics.getRefreshableView());
		assertEquals("政策研读第1期：医师定期考核办法",
				((TextView) headline.findViewById(R.id.politics_read_recommend_tv)).getText().toString());
		// a tap on the headline row itself opens nothing
		shadowOf(politics.getRefreshableView()).performItemClick(1);
		// The tap started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		boolean found = false;
		// Starts at 1 to skip the headline; the quoted title must be shown with its quote marks.
		for (int i = 1; i < rows(politics).getCount(); i++) {
			found |= rowText(politics, i).equals("解读\"分级诊疗\"制度建设的新要求");
		}
		assertTrue(found);
	}

	@Test
	public void newsItemShowsTitleDateSourceBigImageAndContentImage() throws Exception {
		NewsDetailActivity detail = firstPoliticsNews();
		assertEquals("政策研读第1期：医师定期考核办法", text(detail, R.id.news_detail_title_tv));
		// Only the date's shape is pinned: four, two and two digits.
		assertTrue(text(detail, R.id.news_detail_date_tv).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("卫生健康政策研究中心", text(detail, R.id.news_detail_source_tv));
		ImageView big = (ImageView) detail.findViewById(R.id.news_detail_iv);
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals(64, width(big));
		Spanned content = (Spanned) ((TextView) detail.findViewById(R.id.news_detail_content_tv)).getText();
		assertTrue(content.toString().contains("本期围绕医师定期考核办法进行解读"));
		// The content is Spanned text with exactly one inline image.
		ImageSpan[] images = content.getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, images.length);
		// news.png (48x32) replaces the placeholder once loaded
		Drawable image = images[0].getDrawable();
		// Polls at most 100 × 50 ms = 5 s while the span's drawable level is still 0, then reads
		// the bitmap the drawable currently shows.
		for (int i = 0; i < 100 && image.getLevel() == 0; i++) {
			idleFor(50);
		}
		assertEquals(48, ((BitmapDrawable) image.getCurrent()).getBitmap().getWidth());
	}

	@Test
	public void newsItemIsAddedToFavouritesOrAsksForLogin() throws Exception {
		// The user is registered through the mediator but not signed in, so the first tap on the
		// favourite icon must open the login screen.
		String userId = MedicinePlusServiceMediator.sharedInstance().doRegister("13800000004", null, "pass1234", null).getResponse();
		NewsDetailActivity detail = firstPoliticsNews();
		click(detail, R.id.common_activity_title_right_iv);
		LoginActivity login = next(detail);
		type(login, R.id.username_et, "13800000004");
		type(login, R.id.password_et, "pass1234");
		click(login, R.id.login_btn);
		// A successful login finishes the login screen, leaving the news page underneath.
		assertTrue(login.isFinishing());

		// back on the same page, logged in
		click(detail, R.id.common_activity_title_right_iv);
		assertEquals("收藏成功！", lastToast());
		CollectionResult favourites = MedicinePlusServiceMediator.sharedInstance()
				.getCollectionList(userId, 4, "100", "1").getResponse();
		assertEquals(1, favourites.ListCollection.size());
		Collection row = favourites.ListCollection.get(0);
		// The news id is stored as the text "1", together with the news title.
		assertEquals("1", row.ProductID);
		assertEquals("政策研读第1期：医师定期考核办法", row.CollectionTitle);
	}

	@Test
	public void humanityMedicineListsPagesAndOpensAnItem() throws Exception {
		HumanityMedicineActivity screen = tile(R.id.humanity_medicine_rl);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.humanity_medicine_lv);
		// This list has no headline row, so the app adapter counts the three items and index 0 is
		// the first.
		assertEquals(3, rows(list).getCount());
		assertEquals("医患沟通中的倾听与共情", rowText(list, 0));
		// A pull up finds no further page: there are still three rows and the spinner has stopped.
		pull(list, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(3, rows(list).getCount());
		assertFalse(list.isRefreshing());
		pull(list, true);
		assertEquals(3, rows(list).getCount());

		// Position 2 of the wrapped list is the second item, after the pull header at 0; its
		// intent carries item id 35.
		shadowOf(list.getRefreshableView()).performItemClick(2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(35, intent.getIntExtra("ItemID", 0));
		// The captured intent is started by hand to check the detail screen it leads to.
		NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
		assertEquals("医学伦理与知情同意", text(detail, R.id.news_detail_title_tv));
	}

	@Test
	public void encyclopediaShowsThreeTabsPagesAndOpensAnItem() throws Exception {
		MedicineEncyclopediaActivity screen = tile(R.id.medicine_encyclopedia_rl);
		assertEquals("社区获得性肺炎诊疗路径", rowText(page(screen, R.id.medicine_encyclopedia_vp, 0), 0));
		click(screen, R.id.expert_comment_view_rb);
		// Each tab shows its own list on the matching pager page.
		assertEquals("专家点评：抗菌药物合理使用", rowText(page(screen, R.id.medicine_encyclopedia_vp, 1), 0));
		click(screen, R.id.disease_guide_rb);
		PullToRefreshListView guide = page(screen, R.id.medicine_encyclopedia_vp, 2);
		assertEquals(3, rows(guide).getCount());
		assertEquals("高血压防治指南要点", rowText(guide, 0));

		pull(guide, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(NO_MORE, lastToast());

		// Position 3 is the third item after the pull header; disease guides go out as news type
		// 2.
		shadowOf(guide.getRefreshableView()).performItemClick(3);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(45, intent.getIntExtra("ItemID", 0));
		assertEquals(2, intent.getIntExtra("newsType", 0));
	}

	@Test
	public void freeCourseOpensItsDetailAndPlaysWithSeekButtons() throws Exception {
		FreeExperienceActivity list = tile(R.id.free_experience_rl);
		ListView lv = (ListView) list.findViewById(R.id.free_experience_lv);
		// A plain list, so the adapter counts the three free courses.
		assertEquals(3, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(0);
		FreeExperienceDetailActivity detail = next(list);
		assertEquals("免费体验：体格检查基本功", text(detail, R.id.free_experience_detail_title_tv));
		assertEquals("视触叩听的规范操作。", text(detail, R.id.free_experience_detail_content_tv));

		// Tapping the video view opens the player.
		click(detail, R.id.free_experience_detail_vv);
		VideoPlayerActivity player = next(detail);
		// Robolectric stands in for VideoView itself: it keeps the URI and the app's listeners
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("http://api.example/files/course.mp4", shadow.getVideoURIString());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		// Setting the duration to 10 000 ms and calling the app's prepared listener starts
		// playback and closes the loading dialog.
		shadow.setDuration(10000);
		shadow.getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
		assertFalse(loading.isShowing());
		click(player, R.id.first_rb);
		// The three buttons seek to a quarter, a half and three quarters of the duration: 2500,
		// 5000 and 7500 ms.
		assertEquals(2500, video.getCurrentPosition());
		click(player, R.id.second_rb);
		assertEquals(5000, video.getCurrentPosition());
		click(player, R.id.third_rb);
		assertEquals(7500, video.getCurrentPosition());
		assertFalse(player.isFinishing());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void replyLandsInTheListOfItsOwnType() throws Exception {
		MainPageActivity main = newsTab();
		// local asked for, then specialist chosen before the local reply arrives
		main.findViewById(R.id.local_news_rb).performClick();
		main.findViewById(R.id.specialist_trend_rb).performClick();
		idle();
		assertEquals("本市启动基层医师培训项目", rowText(page(main, R.id.news_vp, 1), 1));
		assertEquals("心血管介入诊疗进展综述", rowText(page(main, R.id.news_vp, 2), 1));
		// The politics page keeps its 20 items, so neither reply touched it.
		assertEquals(20, rows(page(main, R.id.news_vp, 0)).getCount() - 1);
	}

	@Test
	public void serverRefusesUnknownNewsAndTheScreenStaysEmpty() throws Exception {
		MedicinePlusServiceMediator mediator = MedicinePlusServiceMediator.sharedInstance();
		ServiceResponse<?> r = mediator.getNewsDetail(99999);
		// An unknown id comes back with code -2 and no response.
		assertEquals(-2, r.getReturnCode());
		assertNull(r.getResponse());

		// as a favourite of a news item the server no longer has would open it
		launch();
		Intent intent = new Intent().putExtra("ItemID", 99999).putExtra("newsType", 1);
		NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
		// With no news loaded, the title stays empty and the screen stays open.
		assertEquals("", text(detail, R.id.news_detail_title_tv));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void failedPageKeepsTheListAndItsPageIndex() throws Exception {
		MainPageActivity main = newsTab();
		PullToRefreshListView politics = page(main, R.id.news_vp, 0);
		// With the server stopped, the next page request fails.
		server.stop();
		pull(politics, false);
		assertEquals("网络不可用，请检查网络连接", lastToast());
		assertFalse(politics.isRefreshing());
		// The 20 loaded items stay.
		assertEquals(20, rows(politics).getCount() - 1);

		// A new server starts on a free port, and the proxy property is pointed at it so later
		// requests reach it.
		server = StubServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		pull(politics, false);
		// The retry gets page 2, giving 25, so the failed request did not move the page index.
		assertEquals(25, rows(politics).getCount() - 1);
	}

	// ---------------------------------------------------------------- helpers

	private static MainPageActivity newsTab() throws Exception {
		MainPageActivity main = launch();
		click(main, R.id.tab_news_rb);
		return main;
	}

	private static NewsDetailActivity firstPoliticsNews() throws Exception {
		MainPageActivity main = newsTab();
		PullToRefreshListView politics = page(main, R.id.news_vp, 0);
		// position 0 is the pull header, 1 the headline row, 2 the first news
		shadowOf(politics.getRefreshableView()).performItemClick(2);
		return next(main);
	}

	/**
	 * T is inferred from the caller's assignment.
	 */
	private static <T extends Activity> T tile(int id) throws Exception {
		MainPageActivity main = launch();
		click(main, id);
		return next(main);
	}

	/** The list on page i of a three-page pager, found by the pages' places. */
	private static PullToRefreshListView page(Activity activity, int pagerId, int i) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		List<View> pages = new ArrayList<View>();
		for (int c = 0; c < pager.getChildCount(); c++) {
			pages.add(pager.getChildAt(c));
		}
		// Pages are ordered by their left edge, so index i is the i-th page from the left,
		// whatever order the pager's children are in.
		pages.sort(Comparator.comparingInt(View::getLeft));
		// Each page's first child is its pull list.
		return (PullToRefreshListView) ((ViewGroup) pages.get(i)).getChildAt(0);
	}

	/** The app's own adapter of a pull list (no pull header/footer). */
	private static Adapter rows(PullToRefreshListView list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		// Unwraps the header-and-footer adapter so that index 0 is the app's first row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String rowText(PullToRefreshListView list, int row) {
		// A new row view is built for the index and its title view is read.
		View v = rows(list).getView(row, null, list.getRefreshableView());
		return ((TextView) v.findViewById(R.id.item_title_tv)).getText().toString();
	}

	/** Width of the picture an image view shows, once its load (at most 5 s) is done. */
	/** Scrolls to the first or last row, then drags down (refresh) or up (next page). */
	private static void pull(PullToRefreshListView list, boolean down) {
		// A pull down selects row 0, the header. A pull up selects the index equal to the app's
		// row count, which in the wrapped list is the last data row, so the list sits at its end.
		list.getRefreshableView().setSelection(down ? 0 : rows(list).getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A pull down starts a quarter of the way down and drags 400 px down; a pull up starts at
		// about three quarters (height / 1.33) and drags 400 px up.
		drag(list, list.getWidth() / 2f, list.getHeight() / (down ? 4f : 1.33f), 0, down ? 400 : -400);
		idle();
	}

	private static void swipeLeft(ViewPager pager) {
		// Starts at 90% of the width and drags left by 70% of it, which turns one page; the 600 ms
		// idle lets the pager settle.
		drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, -pager.getWidth() * 0.7f, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// DOWN at time t, then ten MOVE events 20 ms apart, each a tenth further: for dy = 400
		// they are at 40, 80, up to 400 px. UP lands at t + 220 ms at the full offset.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
