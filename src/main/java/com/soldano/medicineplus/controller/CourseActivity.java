/*
 * Shows a course's items on three pages (books, tests and videos) in a ViewPager that stays in
 * step with a three-button RadioGroup and a sliding cursor image. onCreate sets up the cursor
 * first, then the views and pages, and last the data. initData reads the "courseList" extra, sorts
 * the entries by KJType into three lists and binds each list to its adapter. A tapped test or
 * video opens its detail screen at once. A tapped book first sends a "getCourseWare" request, and
 * its detail screen opens from refreshData when the answer arrives. The right title text is shown
 * only on the test page, and it opens MistakeActivity.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.BookListAdapter;
import com.soldano.medicineplus.adapter.TestListAdapter;
import com.soldano.medicineplus.adapter.VideoGridAdapter;
import com.soldano.medicineplus.adapter.ViewPagerAdapter;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.model.CourseViewModel;
import com.soldano.medicineplus.networkservice.model.CourseDetail;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
  * <p>ClassName：CourseActivity</p>
  * <p>Description：课程Activity</p>
 */
public class CourseActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in alreadyBindBaseViewModel. refreshData reads courseWareList from it after a
     * "getCourseWare" answer.
     */
    private CourseViewModel presentModel;

    /**
     * Full list taken from the intent. The three lists below are its entries split by KJType, and
     * each one backs exactly one adapter, so a click position indexes straight into the matching
     * list.
     */
    private List<CourseDetail> courseList;
    private List<CourseDetail> bookList;
    private List<CourseDetail> testList;
    private List<CourseDetail> videoList;

    private List<View> viewList;

    private RadioGroup courseRg;
    private ImageView rgCursor;
    private RadioButton bookRb;
    private RadioButton testRb;
    private RadioButton videoRb;
    /**
     * Left margin in pixels that centres the cursor inside one third of the screen width. It is
     * set in initCursor and used to work out the per-page step of the cursor animation.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits on. onPageSelected uses it as the animation start and only
     * then overwrites it.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the cursor drawable, which is needed to centre it and to space its positions.
     */
    private int bmpW;
    private int screenW;

    private ViewPager courseVp;
    private ViewPagerAdapter courseVpAdapter;

    private View bookView;
    private View testView;
    private View videoView;

    private ListView bookLv;
    private BookListAdapter bookListAdapter;

    private ListView testLv;
    private TestListAdapter testListAdapter;

    private GridView videoGv;
    private VideoGridAdapter videoGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initCursor();
        initViews();
        initData();
    }

    /**
     * Must run after initViews, because it binds adapters to bookLv, testLv and videoGv, which
     * initViews looks up. Entries whose KJType matches none of the three constants appear on no
     * page.
     */
    private void initData() {
        courseList = (List<CourseDetail>) getIntent().getSerializableExtra("courseList");

        bookList = new ArrayList<CourseDetail>();
        testList = new ArrayList<CourseDetail>();
        videoList = new ArrayList<CourseDetail>();

        for (int i = 0; i < courseList.size(); i++) {
            if (courseList.get(i).KJType.equals(MedicinePlusConst.COURSE_WARE_TYPE_BOOK)) {      // 指南书
                bookList.add(courseList.get(i));
            } else if (courseList.get(i).KJType.equals(MedicinePlusConst.COURSE_WARE_TYPE_TEST)) {   // 试卷
                testList.add(courseList.get(i));
            } else if (courseList.get(i).KJType.equals(MedicinePlusConst.COURSE_WARE_TYPE_VIDEO)) {   // 视频
                videoList.add(courseList.get(i));
            }
        }

        // All three views share this activity as their item listener, and onItemClick tells them
        // apart by the parent view id.
        bookListAdapter = new BookListAdapter(this, bookList);
        bookLv.setAdapter(bookListAdapter);
        bookLv.setOnItemClickListener(this);

        testListAdapter = new TestListAdapter(this, testList);
        testLv.setAdapter(testListAdapter);
        testLv.setOnItemClickListener(this);

        videoGridAdapter = new VideoGridAdapter(this, videoList);
        videoGv.setAdapter(videoGridAdapter);
        videoGv.setOnItemClickListener(this);
    }

    /**
     * Example: a screen 1080 px wide with a 120 px cursor gives offset = (360 - 120) / 2 = 120, so
     * the cursor is drawn from x = 120 and sits centred in the first third. Integer division drops
     * any remainder.
     */
    private void initCursor() {
        rgCursor = (ImageView) findViewById(R.id.rg_cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        offset = (screenW / 3 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        rgCursor.setImageMatrix(matrix);
    }

    private void initViews() {
        // The right text starts hidden because page 0, the book page, is shown first. Only the
        // test page makes it visible.
        initTitleBar(getIntent().getStringExtra("courseName"), defaultLeftClickListener, rightTitleClickListener, "错题集");
        rightText.setVisibility(View.INVISIBLE);
        courseRg = (RadioGroup) findViewById(R.id.course_rg);
        bookRb = (RadioButton) findViewById(R.id.book_rb);
        testRb = (RadioButton) findViewById(R.id.test_rb);
        videoRb = (RadioButton) findViewById(R.id.video_rb);
        courseRg.setOnCheckedChangeListener(this);

        courseVp = (ViewPager) findViewById(R.id.course_vp);
        viewList = new ArrayList<View>();

        // The pages are inflated with no parent because ViewPagerAdapter attaches them to the
        // pager itself.
        bookView = getLayoutInflater().inflate(R.layout.viewpager_favorite_book, null);
        testView = getLayoutInflater().inflate(R.layout.viewpager_favorite_test, null);
        videoView = getLayoutInflater().inflate(R.layout.viewpager_favorite_video, null);

        bookLv = (ListView) bookView.findViewById(R.id.book_lv);
        testLv = (ListView) testView.findViewById(R.id.test_lv);
        videoGv = (GridView) videoView.findViewById(R.id.video_gv);

        // The order in which the pages are added fixes their indexes as 0 book, 1 test and 2
        // video. onPageSelected and onCheckedChanged both rely on these indexes.
        viewList.add(bookView);
        viewList.add(testView);
        viewList.add(videoView);

        courseVpAdapter = new ViewPagerAdapter(viewList);
        courseVp.setAdapter(courseVpAdapter);
        // A limit of 3 covers every page, so no page is torn down when the user swipes away from
        // it.
        courseVp.setOffscreenPageLimit(3);
        courseVp.setCurrentItem(0);
        courseVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Step between cursor positions of neighbouring pages: two margins plus the cursor
            // width. With offset 120 and bmpW 120 that is 360 px, one third of a 1080 px screen.
            int one = offset * 2 + bmpW;

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The animation runs from the old page's position to the new one, relative to the
                // start position set by the matrix. For example, going from page 0 to page 2 with
                // a step of 360 moves the cursor from 0 to 720 px. It has to be built before
                // currIndex is updated.
                Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
                // 记录当前 页卡 编号
                currIndex = position;
                // 动画结束后停留在终点位置
                animation.setFillAfter(true);
                // 动画持续时间
                animation.setDuration(300);
                // 光标开始动画
                rgCursor.startAnimation(animation);

                // A swipe lands here too, so the matching radio button is checked here as well.
                // That keeps the tabs right however the page changed.
                switch (position) {
                    case 0:
                        bookRb.setChecked(true);
                        rightText.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        testRb.setChecked(true);
                        rightText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        videoRb.setChecked(true);
                        rightText.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
        super.requestFailedHandle(token, errorCode, errorMsg);
    }

    @Override
    public void alreadyBindBaseViewModel() {
        super.alreadyBindBaseViewModel();
        presentModel = (CourseViewModel) baseViewModel;
    }

    @Override
    public void refreshData(TaskToken token) {
        super.refreshData(token);

        // Answer to doRequestGetCourseWare from a book click. Only the first courseware entry is
        // opened, and a result without entries opens nothing.
        if (token.method.equals("getCourseWare")) {
            List<CourseWare> courseWareList = presentModel.courseWareList;
            if (courseWareList == null || courseWareList.isEmpty()) {
                return;
            }
            // Only the course path, sent as "url", and KJCode, sent as "courseCode", go to the
            // detail screen.
            Intent intent = new Intent(this, BookDetailNewActivity.class);
            intent.putExtra("url", courseWareList.get(0).AppCoursePath);
            intent.putExtra("courseCode", courseWareList.get(0).KJCode);
            Route.route().nextControllerWithIntent(this, BookDetailNewActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps each button id to the fixed page index. It sets the right text's visibility
        // directly as well as through the page change.
        switch (i) {
            case R.id.book_rb:
                courseVp.setCurrentItem(0);
                rightText.setVisibility(View.INVISIBLE);
                break;
            case R.id.test_rb:
                courseVp.setCurrentItem(1);
                rightText.setVisibility(View.VISIBLE);
                break;
            case R.id.video_rb:
                courseVp.setCurrentItem(2);
                rightText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position is valid for the list named in each case because each adapter was built over
        // that very list.
        switch (parent.getId()) {
            case R.id.book_lv:
                // The book's KJItemID goes out as the CourseCode parameter. Nothing opens until
                // refreshData handles the answer.
                doRequestGetCourseWare(bookList.get(position).KJItemID);
                break;
            case R.id.test_lv:
                Intent testIntent = new Intent(this, TestDetailActivity.class);
                testIntent.putExtra("KJItemID", testList.get(position).KJItemID);
                testIntent.putExtra("testName", testList.get(position).KJName);
                Route.route().nextControllerWithIntent(this, TestDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, testIntent);
                break;
            case R.id.video_gv:
                Intent videoIntent = new Intent(this, VideoDetailActivity.class);
                videoIntent.putExtra("KJItemID", videoList.get(position).KJItemID);
                videoIntent.putExtra("KJName", videoList.get(position).KJName);
                videoIntent.putExtra("PicUrl", videoList.get(position).PicUrl);
                Route.route().nextControllerWithIntent(this, VideoDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, videoIntent);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Opens MistakeActivity. It is only reachable while the right text is visible, which is on the
     * test page.
     */
    private View.OnClickListener rightTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Route.route().nextController(CourseActivity.this, MistakeActivity.class.getName(), Route.WITHOUT_RESULTCODE);
        }
    };

    /**
     * 请求试卷
     */
    private void doRequestGetExamPaper() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PaperCode", "PAPER5R91L03WY9KI68C");
        doTask("getExamPaper", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so that the analytics library can measure time spent
        // on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics is told the screen has paused before the base class pauses.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 请求打开文件
     * @param courseCode    课件编号
     */
    private void doRequestGetCourseWare(String courseCode) {
        // The answer comes back to refreshData under the token method "getCourseWare". A failure
        // goes to requestFailedHandle, which only defers to the base class.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CourseCode", courseCode);
        doTask("getCourseWare", params);
    }
}
