/*
 * Home tab of the main page. It wires five entry tiles to open their activities and turns the
 * banner list from the "getPictures" refresh into a looping image pager with one indicator dot per
 * banner. Auto-scroll is a chain: doTimerTask schedules a single 2-second task, the task posts to
 * the handler, the handler moves the pager one page forward, and the resulting page selection
 * calls doTimerTask again. Because the swipe listener also restarts the timer, the 2-second wait
 * always counts from the most recent page change. onDestroy ends the chain by cancelling the timer
 * and pending messages.
 */
package com.soldano.medicineplus.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.HomeViewPagerAdapter;
import com.soldano.medicineplus.controller.FreeExperienceActivity;
import com.soldano.medicineplus.controller.HelpCenterActivity;
import com.soldano.medicineplus.controller.HumanityMedicineActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MedicineEncyclopediaActivity;
import com.soldano.medicineplus.controller.TrainActivity;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.networkservice.model.Banner;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with the host activity as a refresh listener; the only data it uses is the banner
 * result.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		MainPageActivity.RefreshDataListener {

	private MainPageActivity activity;
	private RelativeLayout medicineplusRl;
	private RelativeLayout medicineEncyclopediaRl;
	private RelativeLayout humanityMedicineRl;
	private RelativeLayout freeExperienceRl;
	private RelativeLayout helpCenterRl;
	private ViewPager homeVp;
	private List<View> homeVpViews;
	private HomeViewPagerAdapter homeVpAdapter;
	/**
	 * Raw pager position, not a banner index. It is kept so the handler can step one page past it.
	 */
	private int currentItem;
	private List<Banner> bannerList;
	BitmapUtils bitmapUtils;
	private ViewGroup tipGroup;
	private ImageView[] tips;
	private List<View> dots;
	private Timer mTimer;// 计时器
	/**
	 * Each restart cancels both the Timer and this task, so at most one pending auto-scroll exists
	 * at a time.
	 */
	private TimerTask mTimerTask;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be MainPageActivity, or this cast throws ClassCastException.
		activity = (MainPageActivity) getActivity();
		bitmapUtils = new BitmapUtils(getActivity());
		//配置加载网络图片失败时候显示的内容
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
		// Runs here, not in onCreateView, because views are looked up through the activity, which
		// only works once the fragment's layout is attached.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		medicineplusRl = (RelativeLayout) getActivity().findViewById(
				R.id.medicineplus_train_rl);
		medicineEncyclopediaRl = (RelativeLayout) getActivity().findViewById(
				R.id.medicine_encyclopedia_rl);
		humanityMedicineRl = (RelativeLayout) getActivity().findViewById(
				R.id.humanity_medicine_rl);
		freeExperienceRl = (RelativeLayout) getActivity().findViewById(
				R.id.free_experience_rl);
		helpCenterRl = (RelativeLayout) getActivity().findViewById(
				R.id.help_center_rl);
		homeVp = (ViewPager) getActivity().findViewById(R.id.home_recommend_vp);
		// All five tiles share this fragment as listener; onClick tells them apart by view id.
		medicineplusRl.setOnClickListener(this);
		medicineEncyclopediaRl.setOnClickListener(this);
		humanityMedicineRl.setOnClickListener(this);
		freeExperienceRl.setOnClickListener(this);
		helpCenterRl.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onClick(View v) {
		// Each tile opens its activity without expecting a result; clicks from any other id do
		// nothing.
		switch (v.getId()) {
		case R.id.medicineplus_train_rl:
			Route.route().nextController(getActivity(),
					TrainActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		case R.id.medicine_encyclopedia_rl:
			Route.route().nextController(getActivity(),
					MedicineEncyclopediaActivity.class.getName(),
					Route.WITHOUT_RESULTCODE);
			break;
		case R.id.humanity_medicine_rl:
			Route.route().nextController(getActivity(),
					HumanityMedicineActivity.class.getName(),
					Route.WITHOUT_RESULTCODE);
			break;
		case R.id.free_experience_rl:
			Route.route().nextController(getActivity(),
					FreeExperienceActivity.class.getName(),
					Route.WITHOUT_RESULTCODE);
			break;
		case R.id.help_center_rl:
			Route.route().nextController(getActivity(),
					HelpCenterActivity.class.getName(),
					Route.WITHOUT_RESULTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshData(TaskToken token,MainPageViewModel presentModel) {
		// Only the "getPictures" refresh is handled; tokens for any other method are ignored.
		if (token.method.equals("getPictures")) {
			bannerList = presentModel.bannerList;
			// A null or empty banner list leaves the pager untouched, and no auto-scroll timer
			// starts.
			if (bannerList!=null&&bannerList.size()!=0) {
				homeVpViews = new ArrayList<View>();
				for (int i = 0; i < bannerList.size(); i++) {
					ImageView iv = new ImageView(getActivity());
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The image loads asynchronously; if it fails, the default image configured in
					// onActivityCreated is shown.
					bitmapUtils.display(iv,bannerList.get(i).PicUrl);
					homeVpViews.add(iv);
				}
				homeVpAdapter = new HomeViewPagerAdapter(getActivity(),
						homeVpViews);
				homeVp.setAdapter(homeVpAdapter);
				// Starts deep into the position range so the user can swipe backward at once; with
				// 3 banners the pager begins at position 300, and 300 % 3 = 0 maps it to the first
				// banner.
				homeVp.setCurrentItem(homeVpViews.size() * 100);//默认位于viewPager中央
				currentItem = homeVpViews.size() * 100;
				tipGroup = (ViewGroup) getActivity().findViewById(R.id.tip_group);
				// One dot per banner; the first is drawn selected to match the starting position
				// computed above.
				tips = new ImageView[homeVpViews.size()];
				for(int i = 0; i<tips.length; i++){
 	                ImageView imageView = new ImageView(getActivity());
 	                tips[i] = imageView;
 	                if(i == 0){
 	                	tips[i].setBackgroundResource(R.drawable.dot_selected);     
 	                }else{
 	                    tips[i].setBackgroundResource(R.drawable.dot);
 	                }
 	                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
 	                        new ViewGroup.LayoutParams(
 	                                LinearLayout.LayoutParams.WRAP_CONTENT,
 	                                LinearLayout.LayoutParams.WRAP_CONTENT));
 	                // Layout margins are in pixels, so the gap between dots is not scaled for
 	                // screen density.
 	                layoutParams.leftMargin = 5;
 	                layoutParams.rightMargin = 5;
 	                tipGroup.addView(imageView, layoutParams);
 	            }
				homeVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// Stores the new position before restarting the timer, so the next tick
						// advances from the page now shown.
						currentItem = arg0;
						doTimerTask();
						if(arg0 > homeVpViews.size()){
	                        // Folds the raw position back to a banner index, e.g. position 301
	                        // with 3 banners gives 301 % 3 = 1, so the second dot is selected.
	                        arg0 = arg0 % homeVpViews.size();
	                    }
	                    for(int i=0; i<tips.length; i++){
	                        if(i == arg0){
	                        	tips[i].setBackgroundResource(R.drawable.dot_selected);     
	                        }else{
	                        	tips[i].setBackgroundResource(R.drawable.dot);
	                        }
	                    }
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// Starts the first 2-second countdown; later ones are started from onPageSelected.
				doTimerTask();
			}
		}
	}
	
	/**
	 * The TimerTask runs on the timer's own thread, so page changes are posted through this
	 * Handler, which is bound to the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			// Moves one page past the stored position; the page change that follows triggers
			// onPageSelected, which schedules the next tick.
			homeVp.setCurrentItem(currentItem + 1);
        }
    };
    
    /**
     * Replaces both the Timer and its task instead of reusing them, because a cancelled Timer
     * cannot schedule new tasks.
     */
    private void doTimerTask(){
    	if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        if (mTimerTask != null)
            mTimerTask.cancel();
        mTimerTask = new TimerTask() {
        	@Override
        	public void run() {
        		Message message = new Message();
        		handler.sendMessage(message);
        	}
        };
        // Scheduled only once, not at a fixed rate; repetition comes from each page change calling
        // this method again.
        mTimer.schedule(mTimerTask, 2000);// 每隔2秒滚动一次
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 页面销毁时停止轮播：取消计时器并丢弃未处理的翻页消息
		if (mTimer != null)
			mTimer.cancel();
		// A null token removes every pending message, so a tick already posted cannot scroll the
		// pager after destruction.
		handler.removeCallbacksAndMessages(null);
	}
}
