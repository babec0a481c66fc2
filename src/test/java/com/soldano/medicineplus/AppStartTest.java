package com.soldano.medicineplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.soldano.medicineplus.controller.GuideActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.WelcomeActivity;
import com.soldano.taco.mvvm.ViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Executors;

/**
 * The start (README: mvn -B test -Dtest=AppStartTest): the launcher, the guide on a first launch, then
 * the main page with its banners from the stand-in server, the requests on their own threads as on a
 * device. Prints each screen's text and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

	@Before
	public void frameworkExecutor() {
		// requests off the UI thread, as the framework runs them on a device
		ViewModel.setTaskExecutor(Executors.newCachedThreadPool());
	}

	@Test
	public void firstLaunchShowsGuideThenMainPageWithBanners() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		show(welcome, "1-welcome");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(welcome.isFinishing());

		GuideActivity guide = next(welcome);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pager);
		assertEquals(4, pages.getAdapter().getCount());
		show(guide, "2-guide");
		pages.setCurrentItem(3);
		idle();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.just_use_tv).getVisibility());
		show(guide, "3-guide-last-page");
		click(guide, R.id.just_use_tv);

		MainPageActivity main = next(guide);
		ViewPager banners = (ViewPager) main.findViewById(R.id.home_recommend_vp);
		for (long end = System.currentTimeMillis() + 10000; banners.getAdapter() == null
				&& System.currentTimeMillis() < end;) {
			frames(main, 16);
		}
		assertTrue("banners from the server", banners.getAdapter() != null);
		// the pager's smooth scroll to the middle, then the frame after it
		frames(main, 600);
		assertEquals(5, ((RadioGroup) main.findViewById(R.id.main_page_rg)).getChildCount());
		boolean inSight = false;
		for (int i = 0; i < banners.getChildCount(); i++) {
			inSight |= banners.getChildAt(i).getLeft() == banners.getScrollX();
		}
		assertTrue("the current banner is in sight", inSight);
		show(main, "4-main-page");
	}

	/**
	 * Lets ms of time pass on the main looper, a frame at a time, drawing the window each frame as a
	 * device's display does (scrolls and animations move on when drawn), while the requests run on
	 * their own threads.
	 */
	private static void frames(Activity activity, long ms) throws InterruptedException {
		View root = activity.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(new Canvas(frame));
			Thread.sleep(2);
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		System.out.print(visibleText(activity));
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
