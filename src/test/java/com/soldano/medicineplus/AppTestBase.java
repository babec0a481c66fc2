package com.soldano.medicineplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.WelcomeActivity;
import com.soldano.medicineplus.networkservice.MedicinePlusServiceMediator;
import com.soldano.medicineplus.networkservice.model.AddOrderDetail;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.stubserver.StubServer;
import com.soldano.taco.mvvm.ViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test against a fresh stand-in server, reached through the JVM's proxy settings, with the
 * framework's tasks run at once on the calling thread and their results delivered when the main looper
 * is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Robolectric keeps one class loader for the whole run, so the app's singletons are reset here.
		reset("com.soldano.medicineplus.base.UserCenter", "userCenter");
		reset("com.soldano.taco.utils.DBHelper", "instance");
		reset("com.soldano.taco.utils.DBHelper", "mContext");
		reset("com.soldano.medicineplus.base.MedicinePlusApplication", "helper");
		reset("com.soldano.medicineplus.base.MedicinePlusApplication", "daoSession");
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		ViewModel.setTaskExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void reset(String className, String fieldName) throws Exception {
		Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs what is posted to the main looper, including replies of tasks already sent. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits, at most 5 s, for a picture that is not the layouts' placeholder (default_img_big, also the
	 * loader's fallback), which shows until the download is done; returns the width of what is shown.
	 */
	protected static int width(ImageView view) throws InterruptedException {
		Bitmap placeholder = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.default_img_big)).getBitmap();
		for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() != placeholder); i++) {
			idleFor(50);
		}
		assertTrue("image shown", view.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	/** Waits for work done on other threads (images, downloads) to post its result, at most ms. */
	protected static void idleFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClassName("com.soldano.medicineplus", cls.getName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the app from its launcher, as on any launch after the first, and returns the main page. */
	protected static MainPageActivity launch() throws Exception {
		UserCenter.getInstance().setIsFirstTime(false);
		WelcomeActivity welcome = start(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return next(welcome);
	}

	/**
	 * Signs a user up on the server through the app's own service layer and keeps the account on this
	 * device, as a past sign-in leaves it; returns the user's ItemID.
	 */
	protected static String signedIn(String account, String password) {
		MedicinePlusServiceMediator mediator = MedicinePlusServiceMediator.sharedInstance();
		mediator.doRegister(account, null, password, null);
		User user = new User();
		user.ItemID = mediator.doLogin(account, password).getResponse();
		UserCenter.getInstance().setUser(user);
		UserCenter.getInstance().setUserAccount(account);
		UserCenter.getInstance().setUserPassword(password);
		return user.ItemID;
	}

	/** An unpaid order of one packet, made through the app's service layer; returns its number. */
	protected static String order(String userId, String code, double price) {
		AddOrderDetail detail = new AddOrderDetail();
		detail.Account = userId;
		detail.Account1 = userId;
		detail.ProductItemID = code;
		detail.ProductNumber = 1;
		detail.ProductPrice = price;
		detail.ProductType = "1";
		List<AddOrderDetail> details = new ArrayList<AddOrderDetail>();
		details.add(detail);
		return MedicinePlusServiceMediator.sharedInstance().addOrder(userId, price, details).getResponse();
	}

	/** Starts the screen that the given one asked to start last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return start(cls, intent);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of every TextView now shown in the screen, one line each. */
	protected static String visibleText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
