/*
 * Shows an order confirmation for the course packets passed in the Intent, creates the order with
 * doTask("addOrder"), then offers payment. onCreate reads courseList and courseAmount from the
 * extras, and initViews inflates one row per packet and fills in the totals. The confirm button
 * builds one AddOrderDetail per packet. When the "addOrder" result reaches refreshData, the order
 * number is read from the view model and every ordered packet is deleted from the local DBHelper
 * store. A CreateOrderDialog then lets the user pick a method and pay. Only method 1 starts an
 * Alipay payment, whose payComplete callback closes the screen.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.FinishShoppingTrolleyViewModel;
import com.soldano.medicineplus.networkservice.model.AddOrderDetail;
import com.soldano.medicineplus.networkservice.model.CoursePacket;
import com.soldano.medicineplus.pay.Alipay;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.DBHelper;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.CreateOrderDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * (Route)确认订单
 * 
 * 
 */
public class FinishShoppingTrolleyActivity extends CommonBaseActivity implements View.OnClickListener, Alipay.AlipayCallback {

    /**
     * 当前选中的支付方式 1：支付宝 2：银联 3：微信
     */
    private int payMethod;

    private TextView nameTv;
    private TextView mobileTv;
    private TextView addressTv;
    /**
     * 发票信息
     */
    private TextView orderReceiptInfoTv;
    private TextView orderTransportInfoTv;
    /**
     * 运费
     */
    private TextView orderFreightTv;
    /**
     * 选择支付方式
     */
    private TextView orderPayMethodTv;
    /**
     * 课件总价
     */
    private TextView orderTotalPriceTv;
    private TextView orderActualPriceTv;
    private TextView orderTotalTv;

    private RelativeLayout myAddressRl;
    private RelativeLayout orderCourseRl;
    
    private RelativeLayout orderReceiptRl;
    private RelativeLayout orderTransportRl;
    private RelativeLayout orderFreightRl;
    private RelativeLayout orderPayMethodRl;

    private Button confirmBtn;

    private PopupWindow payPopupWindow;
    private RelativeLayout alipayRl;
    private RelativeLayout unionpayRl;
    private RelativeLayout micropayRl;
    private Button cancelBtn;

    /**
     * 课件列表
     */
    private LinearLayout courseLl;
    /**
     * 所选的课件
     */
    private List<CoursePacket> courseList;
    /**
     * Total price taken from the "courseAmount" extra, 0 when absent; shown as both total and
     * actual price, sent as Totalfee and passed to Alipay as the amount.
     */
    private double courseAmount;
    /**
     * Loads packet pictures into the course rows, falling back to default_img_small when a load
     * fails.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Typed view model set in alreadyBindBaseViewModel; refreshData reads the new orderNo from it.
     */
    private FinishShoppingTrolleyViewModel presentModel;

    /**
     * 获取的订单号
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_shopping_trolley);
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_small);
        Intent intent = getIntent();
        // The cast to List<CoursePacket> is unchecked. initViews and doRequestAddOrder both
        // iterate this list, so the extra has to be supplied by the caller.
        courseList = (List<CoursePacket>) intent.getSerializableExtra("courseList");
        courseAmount = intent.getDoubleExtra("courseAmount", 0);
        initViews();
    }

    private void initViews() {
    	initTitleBar(R.string.title_finish_shopping_trolley, defaultLeftClickListener);
    	nameTv = (TextView) findViewById(R.id.name_tv);
    	mobileTv = (TextView) findViewById(R.id.mobile_tv);
    	addressTv = (TextView) findViewById(R.id.address_tv);
    	orderReceiptInfoTv = (TextView) findViewById(R.id.order_receipt_info_tv);
    	orderTransportInfoTv = (TextView) findViewById(R.id.order_transport_info_tv);
    	orderFreightTv = (TextView) findViewById(R.id.order_freight_tv);
    	orderTotalPriceTv = (TextView) findViewById(R.id.order_total_price_tv);
        orderActualPriceTv = (TextView) findViewById(R.id.order_actual_price_tv);
        orderTotalTv = (TextView) findViewById(R.id.order_total_course);
    	myAddressRl = (RelativeLayout) findViewById(R.id.my_address_rl);
    	orderReceiptRl = (RelativeLayout) findViewById(R.id.order_receipt_rl);
    	orderTransportRl = (RelativeLayout) findViewById(R.id.order_transport_rl);
    	orderFreightRl = (RelativeLayout) findViewById(R.id.order_freight_rl);
    	confirmBtn = (Button) findViewById(R.id.confirm_btn);
    	myAddressRl.setOnClickListener(this);
    	orderReceiptRl.setOnClickListener(this);
    	orderTransportRl.setOnClickListener(this);
    	orderFreightRl.setOnClickListener(this);
    	confirmBtn.setOnClickListener(this);
        courseLl = (LinearLayout) findViewById(R.id.course_ll);
        // Inflates one layout_course row per packet and appends it to courseLl in list order. Each
        // row shows the packet's KJBName, Amount, APPPicUrl and its book, test and video counts.
        for (int i = 0; i < courseList.size(); i++) {
            View courseView = getLayoutInflater().inflate(R.layout.layout_course, null);
            ImageView orderCourseImgIv = (ImageView) courseView.findViewById(R.id.order_course_img_iv);
            TextView orderCourseTitleTv = (TextView) courseView.findViewById(R.id.order_course_title_tv);
            TextView orderCourseVideoQuantityTv = (TextView) courseView.findViewById(R.id.order_course_video_quantity_tv);
            TextView orderCourseTestQuantityTv = (TextView) courseView.findViewById(R.id.order_course_test_quantity_tv);
            TextView orderCourseBookeQuantityTv = (TextView) courseView.findViewById(R.id.order_course_book_quantity_tv);
            TextView orderCoursePriceTv = (TextView) courseView.findViewById(R.id.order_course_price_tv);
            orderCourseTitleTv.setText(courseList.get(i).KJBName);
            orderCoursePriceTv.setText("￥" + courseList.get(i).Amount);
            bitmapUtils.display(orderCourseImgIv, courseList.get(i).APPPicUrl);
            orderCourseBookeQuantityTv.setText("指南书：" + courseList.get(i).BookSize + "本");
            orderCourseTestQuantityTv.setText("模拟试卷：" + courseList.get(i).TestSize + "套");
            orderCourseVideoQuantityTv.setText("视频课件：" + courseList.get(i).VideoSize + "课时");
            courseLl.addView(courseView);
            // The totals are rewritten on every pass with the same values, so after the loop they
            // hold courseAmount and the list size. For example, three packets give "共3件商品".
            orderTotalPriceTv.setText("￥" + courseAmount);
            orderActualPriceTv.setText("￥" + courseAmount);
            orderTotalTv.setText("共" + courseList.size() + "件商品");
        }
    }

    @Override
    public void requestFailedHandle(TaskToken token, int errorCode, String errorMsg) {
        super.requestFailedHandle(token, errorCode, errorMsg);
    }

    @Override
    public void alreadyBindBaseViewModel() {
        super.alreadyBindBaseViewModel();
        presentModel = (FinishShoppingTrolleyViewModel) baseViewModel;
    }

    @Override
    public void refreshData(TaskToken token) {
        super.refreshData(token);
        // Only the "addOrder" result is handled; other tokens get just the base handling.
        if (token.method.equals("addOrder")) {
            ToastUtils.show(this, "订单生成成功");
            // The order number must be read before the dialog opens, because loadingDialog
            // displays it and the Alipay call sends it.
            orderNo = presentModel.orderNo;
            // 清空购物车
            DBHelper dbhelper = DBHelper.getInstance(this);
            // Removes each ordered packet from the local cart store by KJBCode, so the cart stops
            // listing items that now belong to an order. This runs before any payment is
            // attempted.
            for (int i = 0; i < courseList.size(); i++) {
                dbhelper.deleteCoursePacket(courseList.get(i).KJBCode);
            }
            // Alipay is preselected; the dialog's method clicks overwrite payMethod, and
            // payClickListener reads it when the user pays.
            payMethod = 1;
            CreateOrderDialog dialog = new CreateOrderDialog(this);
            dialog.loadingDialog(orderNo);
            dialog.setCreateOrderDialogOnClick(new CreateOrderDialog.CreateOrderDialogOnClick() {
                @Override
                public void payMehtodClickListener(int id) {
                    // An id outside the three listed ones leaves payMethod unchanged.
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
                    }
                }

                @Override
                public void payClickListener() {
                    // Only case 1 starts a payment, passing this activity both as context and as
                    // the AlipayCallback.
                    switch (payMethod) {
                        case 1:
                            // 支付宝支付
                            Alipay alipay = new Alipay(FinishShoppingTrolleyActivity.this, FinishShoppingTrolleyActivity.this);
                            // courseAmount + "" uses Java's double-to-string conversion, so 99.0
                            // is sent as "99.0" and 0 as "0.0".
                            alipay.pay(FinishShoppingTrolleyActivity.this, orderNo, courseAmount + "");
                            break;
                        case 2:
                            // 银联支付
                            break;
                        case 3:
                            // 微信支付
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Each tap sends a new addOrder request with the current course list.
                doRequestAddOrder();
                break;
            case R.id.alipay_rl:
                orderPayMethodTv.setText("支付宝支付");
                payPopupWindow.dismiss();
                break;
            case R.id.union_pay_rl:
                orderPayMethodTv.setText("银行卡支付");
                payPopupWindow.dismiss();
                break;
            case R.id.micro_pay_rl:
                orderPayMethodTv.setText("微信支付");
                payPopupWindow.dismiss();
                break;
            case R.id.cancel_btn:
                payPopupWindow.dismiss();
                break;
        }
    }

    private void doRequestAddOrder() {
        // Builds one detail per packet with quantity 1 and the packet's own price. Both account
        // fields hold the current user's ItemID.
        List<AddOrderDetail> listDetails = new ArrayList<AddOrderDetail>();
        for (int i = 0; i < courseList.size(); i++) {
            AddOrderDetail detail = new AddOrderDetail();
            detail.Account = UserCenter.getInstance().getUser().ItemID;
            detail.Account1 = detail.Account;
            detail.ProductItemID = courseList.get(i).KJBCode;
            detail.ProductName = courseList.get(i).KJBName;
            detail.ProductNumber = 1;
            detail.ProductPrice = courseList.get(i).Amount;
            // Every course packet is sent with ProductType as the string "1", not a number.
            detail.ProductType = "1";
            listDetails.add(detail);
        }
        HashMap<String,Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("Account", UserCenter.getInstance().getUser().ItemID);
        // The order total is courseAmount as received in the Intent; it is not recomputed from the
        // detail prices here.
        paramsMap.put("Totalfee", courseAmount);
        paramsMap.put("ListDetails", listDetails);
        doTask("addOrder", paramsMap);
    }

    @Override
    public void payComplete() {
        // 支付完成后关闭此页面
        finish();
    }

}
