/*
 * Shows four full-screen guide images in a ViewPager and leaves for MainPageActivity through skip.
 * setView inflates one viewpager_guide page per image into views. The inner GuideViewPagerAdapter
 * serves pages straight from that list, adding and removing the same View objects. A page listener
 * swaps the skip text for the "use now" text on the last page. skip takes a View parameter, the
 * signature used for click handlers declared in layout XML.
 */
package com.soldano.medicineplus.controller;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：引导页
 */
public class GuideActivity extends CommonBaseActivity{
	
	/**
	 * 引导页面容器
	 */
	private ViewPager guideVp;
	
	/**
	 * 跳过提示文本
	 */
	private TextView skipTv;
	
	/**
	 * 立即使用按钮
	 */
	private TextView justUseTv;
	
	/**
	 * 引导页面集合
	 */
	private List<View> views;
	
	/**
	 * Activity创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		initView();
		
		setView();
	}
	
	private void initView(){
		guideVp = (ViewPager) findViewById(R.id.guide_pager);
		skipTv = (TextView) findViewById(R.id.tv_skip);
		justUseTv = (TextView) findViewById(R.id.just_use_tv);			
	}
	
	private void setView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.viewpager_guide, null);
		ImageView iv1  = (ImageView) view1.findViewById(R.id.guide_img_iv);
		iv1.setImageDrawable(getResources().getDrawable(R.drawable.guide_img_1));
		View view2 = inflater.inflate(R.layout.viewpager_guide, null);
		ImageView iv2  = (ImageView) view2.findViewById(R.id.guide_img_iv);
		iv2.setImageDrawable(getResources().getDrawable(R.drawable.guide_img_2));
		View view3 = inflater.inflate(R.layout.viewpager_guide, null);
		ImageView iv3  = (ImageView) view3.findViewById(R.id.guide_img_iv);
		iv3.setImageDrawable(getResources().getDrawable(R.drawable.guide_img_3));
		View view4 = inflater.inflate(R.layout.viewpager_guide, null);
		ImageView iv4  = (ImageView) view4.findViewById(R.id.guide_img_iv);
		iv4.setImageDrawable(getResources().getDrawable(R.drawable.guide_img_4));
		// List order is page order, with guide_img_1 first; both the adapter and the last-page
		// check index into this list.
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		PagerAdapter guideAdapter = new GuideViewPagerAdapter();
		guideVp.setAdapter(guideAdapter);
		guideVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Index 3 is the fourth and last page, so adding or removing pages means changing
				// this number too.
				if (arg0 == 3) {
					skipTv.setVisibility(View.GONE);
					justUseTv.setVisibility(View.VISIBLE);
				} else {
					skipTv.setVisibility(View.VISIBLE);
					justUseTv.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Opens the main page with no result code and finishes this activity, so pressing back does
	 * not return to the guide.
	 */
	public void skip(View view){
		Route.route().nextController(this, 
				MainPageActivity.class.getName(), Route.WITHOUT_RESULTCODE);
		finish();
	}
	
	private class GuideViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The page count follows the views list built in setView, which is always four here.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the View itself, because instantiateItem returns the page
			// view as its key.
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Keeps the default PagerAdapter result, POSITION_UNCHANGED, so pages are not moved
			// when the data set is reported as changed.
			return super.getItemPosition(object);
		}
		
		/**
		 * Detaches the page from the pager but keeps it in views, so instantiateItem can attach
		 * the same object again when the user swipes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));			
		}
		
		/**
		 * Attaches the prebuilt page for this position and returns it as the key that
		 * isViewFromObject compares against.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}		
	}
}
