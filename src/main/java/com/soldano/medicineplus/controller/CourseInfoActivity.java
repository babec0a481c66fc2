/*
 * Shows one course packet passed as the "CoursePacket" extra and lets a logged-in user add it to a
 * local cart or buy it. Buying is a chain of requests, each told apart by its token method.
 * "exitsKJBShopping" runs first: if it fails with error code 0, "addOrder" is sent, while a
 * success only reports that the packet is already ordered. When addOrder returns an order number,
 * a CreateOrderDialog records the chosen payment method in payMethod. Alipay pays directly, and
 * balance payment opens a password dialog whose confirm button sends "doVirtualPay". orderNo,
 * dialog and balancePayDialog are shared across these steps, so each step depends on the previous
 * one having run.
 */
package com.soldano.medicineplus.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.CourseInfoViewModel;
import com.soldano.medicineplus.networkservice.model.AddOrderDetail;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.pay.Alipay;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DBHelper;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.CreateOrderDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
  * <p>ClassName：CourseInfoActivity</p>
  * <p>Description：课程包详情页</p>
 */
public class CourseInfoActivity extends CommonBaseActivity implements View.OnClickListener, Alipay.AlipayCallback {

    /**
     * Supplies every field shown on screen and the product data for the order and the cart.
     */
    private CoursePacket coursePacket;
    /**
     * Read again from UserCenter on every click in onClick.
     */
    private User user;
    private CourseInfoViewModel presentModel;
    private BitmapUtils bitmapUtils;

    private ImageView courseImgIv;
    private TextView courseTitleTv;
    private TextView courseClassifyTv;      // 课程包类型
    private TextView coursePriceTv;         // 课程包费用
    private TextView courseIntroductionTv;  // 课程包描述

    private TextView bookCountTv;
    private TextView testCountTv;
    private TextView videoCountTv;

    private LinearLayout bookLl;
    private LinearLayout testLl;
    private LinearLayout videoLl;

    private Button appendShoppingTrolleyBtn;
    private Button buyImmediatelyBtn;

    private Button confirmBtn;      // 余额支付确认按钮

    private EditText balancePasswordEt;

    private Dialog balancePayDialog;

    /**
     * Set from the addOrder answer. Both Alipay and doRequestVirtualPay send it.
     */
    private String orderNo;

    /**
     * Payment-method dialog. It is removed when Alipay reports completion or when the user
     * switches to balance payment.
     */
    private CreateOrderDialog dialog;

    /**
     * Starts at 1 in onCreate and is changed by payMehtodClickListener. It is never reset, so a
     * choice made for one order carries over to the next dialog.
     */
    private int payMethod;      // 支付方式:1-支付宝，2-银联支付，3-微信支付，4-余额支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        bitmapUtils = new BitmapUtils(this);
        // Shown in the header image whenever the packet picture fails to load.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
        coursePacket = (CoursePacket) getIntent().getSerializableExtra("CoursePacket");
        payMethod = 1;
        initViews();
    }

    private void initViews() {
        // The title bar's right-hand click is routed to this activity's onClick, which maps
        // common_activity_title_right_iv to the cart screen.
        initTitleBar(coursePacket.KJBName, defaultLeftClickListener, this, 0, 0);
        courseImgIv = (ImageView) findViewById(R.id.course_img_iv);
        courseTitleTv = (TextView) findViewById(R.id.course_title_tv);
        courseClassifyTv = (TextView) findViewById(R.id.course_classify_tv);
        coursePriceTv = (TextView) findViewById(R.id.course_price_tv);
        courseIntroductionTv = (TextView) findViewById(R.id.course_introduction_tv);

        bookCountTv = (TextView) findViewById(R.id.book_count_tv);
        testCountTv = (TextView) findViewById(R.id.test_count_tv);
        videoCountTv = (TextView) findViewById(R.id.video_count_tv);

        bookLl = (LinearLayout) findViewById(R.id.book_ll);
        testLl = (LinearLayout) findViewById(R.id.test_ll);
        videoLl = (LinearLayout) findViewById(R.id.video_ll);

        appendShoppingTrolleyBtn = (Button) findViewById(R.id.append_shopping_trolley_btn);
        buyImmediatelyBtn = (Button) findViewById(R.id.buy_immediately_btn);

        appendShoppingTrolleyBtn.setOnClickListener(this);
        buyImmediatelyBtn.setOnClickListener(this);

        if (coursePacket != null) {
            bitmapUtils.display(courseImgIv, coursePacket.APPPicUrl);
            courseTitleTv.setText(coursePacket.KJBName);

            // If KJBType matches none of the three constants, the type label keeps whatever text
            // the layout gave it.
            if (coursePacket.KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_TUTOR)) {
                courseClassifyTv.setText(getResources().getString(R.string.tutor));
            } else if (coursePacket.KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_RESIT)) {
                courseClassifyTv.setText(getResources().getString(R.string.resit));
            } else if (coursePacket.KJBType.equals(MedicinePlusConst.COURSE_PACKET_TYPE_LISTEN)) {
                courseClassifyTv.setText(getResources().getString(R.string.listen));
            }

            // Amount is appended after the currency sign exactly as it is stored, with no
            // formatting.
            coursePriceTv.setText("￥" + coursePacket.Amount);

            // An empty introduction is replaced with fixed placeholder text. Both branches add the
            // same two leading characters.
            if (coursePacket.Introduction.isEmpty()) {
                courseIntroductionTv.setText(("\b\b" + "暂无"));
            } else {
                courseIntroductionTv.setText("\b\b" + coursePacket.Introduction);
            }

            courseTitleTv.setText(coursePacket.KJBName);
            bookCountTv.setText("共" + coursePacket.BookSize + "本指南书");
            testCountTv.setText("共" + coursePacket.TestSize + "套试卷");
            videoCountTv.setText("共" + coursePacket.VideoSize + "个课时");

            // Each item in the packet becomes a TextView added under the section for its KJType.
            // Items of any other type are not shown.
            for (int i = 0; i < coursePacket.ListDetails.size(); i++) {
                TextView tv = new TextView(this);
                tv.setText(coursePacket.ListDetails.get(i).KJName);
                // getDimensionPixelSize already returns pixels, so the unit must be PX or the size
                // would be scaled a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                tv.setTextColor(getResources().getColor(R.color.common_text_03));

                if (coursePacket.ListDetails.get(i).KJType.equals(MedicinePlusConst.COURSE_WARE_TYPE_BOOK)) {
                    bookLl.addView(tv);
                } else if (coursePacket.ListDetails.get(i).KJType.equals(MedicinePlusConst.COURSE_WARE_TYPE_TEST)) {
                    testLl.addView(tv);
                } else if (coursePacket.ListDetails.get(i).KJType.equals(MedicinePlusConst.COURSE_WARE_TYPE_VIDEO)) {
                    videoLl.addView(tv);
                }
            }
        }
    }



    @Override
    public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
        super.requestFailedHandle(token, errorCode, errorMsg);
        // Only error codes -3 and -6 get their own message. Any other code is handled by the base
        // class alone.
        if (token.method.equals("doVirtualPay")) {
            if (errorCode == -3) {
                ToastUtils.show(this, "密码错误");
            } else if (errorCode == -6) {
                ToastUtils.show(this, "账户余额不足");
            }
        } else if (token.method.equals("exitsKJBShopping")) {
            // A failed existence check with error code 0 is what goes on to create the order. Any
            // other failure code stops the purchase there.
            if (errorCode == 0) {
                doRequestAddOrder();
            }
        }
    }

    @Override
    public void alreadyBindBaseViewModel() {
        super.alreadyBindBaseViewModel();
        presentModel = (CourseInfoViewModel) baseViewModel;
    }

    @Override
    public void refreshData(TaskToken token) {
        super.refreshData(token);
        // The success toast is shown even when orderNo is null, but the payment dialog only opens
        // when there is an order number.
        if (token.method.equals("addOrder")) {
            ToastUtils.show(this, "订单生成成功");
            orderNo = presentModel.orderNo;
            if (orderNo != null) {
                dialog = new CreateOrderDialog(this);
                dialog.loadingDialog(orderNo);
                dialog.setCreateOrderDialogOnClick(new CreateOrderDialog.CreateOrderDialogOnClick() {
                    @Override
                    public void payMehtodClickListener(int id) {
                        // Maps the tapped row to a payment code (1 to 4, in the order of the field
                        // comment above). It only records the choice; payClickListener acts on it.
                        switch (id) {
                            case R.id.alipay_rl:
                                payMethod = 1;
                                break;
                            case R.id.union_pay_rl:
                                payMethod = 2;
                                break;
                            case R.id.micro_pay_rl:
                                payMethod = 3;
                                break;
                            case R.id.balance_pay_rl:
                                payMethod = 4;
                                break;
                        }
                    }

                    @Override
                    public void payClickListener() {
                        // Reads the most recently chosen payMethod at the moment the user presses
                        // pay.
                        switch (payMethod) {
                            case 1:
                                Alipay alipay = new Alipay(CourseInfoActivity.this, CourseInfoActivity.this);
                                alipay.pay(CourseInfoActivity.this, orderNo, "" + coursePacket.Amount);
                                break;
                            case 4:
                                dialog.removeDialog();
                                // A new balance dialog is built on every press, and confirmBtn and
                                // balancePasswordEt are rebound to its views. doRequestVirtualPay
                                // then reads the password from the latest dialog.
                                balancePayDialog = new Dialog(CourseInfoActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                                View view = getLayoutInflater().inflate(R.layout.dialog_balance_pay, null);
                                balancePasswordEt = (EditText) view.findViewById(R.id.password_et);
                                confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
                                confirmBtn.setOnClickListener(CourseInfoActivity.this);
                                balancePayDialog.setContentView(view);
                                balancePayDialog.show();
                                break;
                        }
                    }
                });
            }
        } else if (token.method.equals("doVirtualPay")) {
            // Dismissed only on success, so after a wrong password or a low balance the dialog
            // stays open and the user can try again.
            balancePayDialog.dismiss();
            ToastUtils.show(this, "支付成功！");
        } else if (token.method.equals("exitsKJBShopping")) {
            ToastUtils.show(this, "订单中已存在该课程包");
        }
    }

    @Override
    public void onClick(View view) {
        // Every button here needs a logged-in user with a non-empty ItemID. Otherwise the login
        // screen opens and the click is dropped. The user is read at each click, so a login made
        // from here counts on the next press.
        user = UserCenter.getInstance().getUser();
        if (user != null && user.ItemID != null && !user.ItemID.isEmpty()) {
            switch (view.getId()) {
                case R.id.common_activity_title_right_iv:
                    Route.route().nextController(this, ShoppingTrolleyActivity.class.getName(), Route.WITHOUT_RESULTCODE);
                    break;
                case R.id.append_shopping_trolley_btn:
                    // addToCoursePacketTable returns false when the packet is already stored. In
                    // that case only a toast is shown and the cart screen does not open.
                    DBHelper dbHelper = DBHelper.getInstance(this);
                    if (dbHelper.addToCoursePacketTable(coursePacket)) {
                        ToastUtils.show(this, "已添加到购物车");
                        Route.route().nextController(this, ShoppingTrolleyActivity.class.getName(), Route.WITHOUT_RESULTCODE);
                    } else {
                        ToastUtils.show(this, "已添加过购物车");
                    }
                    break;
                case R.id.buy_immediately_btn:
                    // Buying starts with the existence check, not with creating the order. See
                    // requestFailedHandle and refreshData for the next steps.
                    doRequestExitsKJBShopping();
                    break;
                case R.id.confirm_btn:
                    doRequestVirtualPay();
                    break;
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // Marks the login screen as opened from another activity.
            intent.putExtra("fromActivity", true);
            Route.route().nextControllerWithIntent(this, LoginActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
        }
    }

    /**
     * 请求生成订单
     */
    private void doRequestAddOrder() {
        // 创建订单详情
        List<AddOrderDetail> detailList = new ArrayList<AddOrderDetail>();
        // The order holds a single line of quantity 1 priced at Amount, so Totalfee below equals
        // that line's price.
        AddOrderDetail detail = new AddOrderDetail();
        detail.Account = UserCenter.getInstance().getUser().ItemID;
        // Both account fields carry the same user ItemID.
        detail.Account1 = detail.Account;
        detail.ProductItemID = coursePacket.KJBCode;
        detail.ProductName = coursePacket.KJBName;
        detail.ProductNumber = 1;
        detail.ProductPrice = coursePacket.Amount;
        detail.ProductType = "1";                       // 课程包
        detailList.add(detail);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Account", UserCenter.getInstance().getUser().ItemID);
        params.put("Totalfee", coursePacket.Amount);
        params.put("ListDetails", detailList);
        doTask("addOrder", params);
    }

    /**
     * 余额支付
     */
    private void doRequestVirtualPay() {
        // Sends the order number from the last addOrder together with the password exactly as
        // typed. The answer, or any failure, comes back under "doVirtualPay".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CustomerOrderID", orderNo);
        params.put("Account", UserCenter.getInstance().getUser().ItemID);
        params.put("Pwd", balancePasswordEt.getText().toString());
        doTask("doVirtualPay", params);
    }

    /**
     * 请求订单是否存在
     */
    private void doRequestExitsKJBShopping() {
        // Asks whether this user already has an order for this packet. The reply decides in the
        // callbacks whether an order is created.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Account", UserCenter.getInstance().getUser().ItemID);
        params.put("KJBID", coursePacket.KJBCode);
        doTask("exitsKJBShopping", params);
    }

    @Override
    public void payComplete() {
        // Called back by Alipay when payment finishes, and it closes the payment-method dialog.
        dialog.removeDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below so that the analytics library can track time spent
        // on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
