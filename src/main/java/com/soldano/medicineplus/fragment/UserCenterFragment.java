/*
 * Shows the signed-in user's profile summary and account balance, and sends taps on each menu row
 * to its screen. MainPageActivity delivers finished requests through refreshData, keyed by the
 * task's method name. A "searchUserInfo" result is stored in the UserCenter singleton and drawn, a
 * "getAccountVirtual" result fills the balance, and a failed "searchUserInfo" redraws from the
 * cached user. Edits made in the user info and professional info screens come back through
 * onActivityResult and patch single text views. The views are looked up in onActivityCreated, so
 * callbacks that touch them must come after it.
 */
package com.soldano.medicineplus.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.controller.AccountInfoActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MessageActivity;
import com.soldano.medicineplus.controller.MyFavoriteActivity;
import com.soldano.medicineplus.controller.MyOrderActivity;
import com.soldano.medicineplus.controller.ReceiveAddressActivity;
import com.soldano.medicineplus.controller.SettingActivity;
import com.soldano.medicineplus.controller.UserInfoActivity;
import com.soldano.medicineplus.controller.UserProfessionalInfoActivity;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.xmlparse.MajorOne;
import com.soldano.medicineplus.xmlparse.MajorParse;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.widget.CircleImageView;

import java.util.List;

/**
 * 我的Tab页面 
 * 
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener,
	MainPageActivity.RefreshDataListener, MainPageActivity.RequestFailedHandleListener {

	private RelativeLayout userInfoRl;

	private RelativeLayout myOrderRl;

	private RelativeLayout myFavoriteRl;

	private RelativeLayout myReceiveAddressRl;

	private RelativeLayout myMessageRl;

	private RelativeLayout customServiceRl;

	private RelativeLayout mySettingRl;
	
	private RelativeLayout myProfessionalInfoRl;
	
	private RelativeLayout accountInfoRl;
	
	private CircleImageView userIconCiv;
	
	private TextView userNameTv;
	
	private TextView positionTv;
	
	private TextView majorTv;
	
	private TextView hospitalTv;
	
	private TextView accountInfoBalanceTv;

	/**
	 * Host activity, set in onActivityCreated; the cast requires this fragment to be hosted by
	 * MainPageActivity.
	 */
	private MainPageActivity activity;
	
	private User user;
	
	/**
	 * Major tree, parsed again on each setUserSimpleInfo call that has a Professional value.
	 */
	private List<MajorOne> majorOneList;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MainPageActivity) getActivity();
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Looks up views through the activity rather than getView(). This works because the
		// fragment's layout is already attached when onActivityCreated runs, and the first view
		// with each id in the activity's hierarchy is used.
		userIconCiv = (CircleImageView) getActivity().findViewById(R.id.user_icon_civ);
		userNameTv = (TextView) getActivity().findViewById(R.id.username_tv);
		positionTv = (TextView) getActivity().findViewById(R.id.position_tv);
		majorTv = (TextView) getActivity().findViewById(R.id.major_tv);
		hospitalTv = (TextView) getActivity().findViewById(R.id.hospital_tv);
		accountInfoBalanceTv = (TextView) getActivity().findViewById(R.id.account_info_balance_tv);
		userInfoRl = (RelativeLayout) getActivity().findViewById(R.id.user_info_rl);
		myOrderRl = (RelativeLayout) getActivity().findViewById(R.id.my_order_rl);
		myFavoriteRl = (RelativeLayout) getActivity().findViewById(
				R.id.my_favorite_rl);
		myReceiveAddressRl = (RelativeLayout) getActivity().findViewById(
				R.id.my_receive_address_rl);
		myMessageRl = (RelativeLayout) getActivity().findViewById(
				R.id.my_message_rl);
		customServiceRl = (RelativeLayout) getActivity().findViewById(
				R.id.custom_service_rl);
		mySettingRl = (RelativeLayout) getActivity().findViewById(
				R.id.my_setting_rl);
		myProfessionalInfoRl = (RelativeLayout) getActivity().findViewById(
				R.id.my_professional_info_rl);
		accountInfoRl = (RelativeLayout) getActivity().findViewById(
				R.id.account_info_rl);


		userInfoRl.setOnClickListener(this);
		myOrderRl.setOnClickListener(this);
		myFavoriteRl.setOnClickListener(this);
		myReceiveAddressRl.setOnClickListener(this);
		myMessageRl.setOnClickListener(this);
		customServiceRl.setOnClickListener(this);
		mySettingRl.setOnClickListener(this);
		myProfessionalInfoRl.setOnClickListener(this);
		accountInfoRl.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_user_center, container, false);
	}

	@Override
	public void refreshData(TaskToken taskToken, MainPageViewModel presentModel) {
		// The method name tells which request finished; any other name is ignored.
		if(taskToken.method.equals("searchUserInfo")){
			user = presentModel.user;
			UserCenter.getInstance().setUser(user);
			setUserSimpleInfo(user);
		}else if(taskToken.method.equals("getAccountVirtual")){
			String balanceStr = presentModel.balanceStr;
			// The balance string is shown as received, after a currency sign.
			accountInfoBalanceTv.setText("￥" + balanceStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_rl:
			// Shows a progress dialog before opening the user info screen; onResume dismisses it
			// when this page comes back.
			activity.startProgressDialog(false);
			// Request code 1, used here and for the professional info screen, is the one
			// onActivityResult handles; account info uses 2, which falls to its default branch.
			Route.route().nextController(getActivity(),
					UserInfoActivity.class.getName(), 1);
			break;
		case R.id.my_professional_info_rl:
			Route.route().nextController(getActivity(),
					UserProfessionalInfoActivity.class.getName(), 1);
			break;
		case R.id.account_info_rl:
			Route.route().nextController(getActivity(),
					AccountInfoActivity.class.getName(), 2);
			break;	
		case R.id.my_order_rl:
			Route.route().nextController(getActivity(),
					MyOrderActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		case R.id.my_favorite_rl:
			Route.route().nextController(getActivity(),
					MyFavoriteActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		case R.id.my_receive_address_rl:
			Route.route().nextController(getActivity(),
					ReceiveAddressActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		case R.id.my_message_rl:
			Route.route().nextController(getActivity(),
					MessageActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		case R.id.custom_service_rl:
			// Opens the dialer with the number filled in; ACTION_DIAL does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL);  
			Uri data = Uri.parse("tel:"+ "4000000000");  
			intent.setData(data);  
			startActivity(intent);
			break;
		case R.id.my_setting_rl:
			Route.route().nextController(getActivity(),
					SettingActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, whether or not a dialog was started.
		activity.dismissProgress();
	}
	
	/**
	 * 设置用户简要信息
	 * @param user
	 */
	@SuppressWarnings({ "unused", "static-access" })
	private void setUserSimpleInfo(User user) {
		//设置姓名
		if(user.AccountName != null && !user.AccountName.isEmpty()){
			userNameTv.setText(user.AccountName);
		}else if(user.AccountName == null || user.AccountName.isEmpty()){
			// A null or empty name shows the placeholder label instead; the other fields below
			// follow the same pattern.
			userNameTv.setText("姓名");
		}
		//设置行政职务
		if(user.AdministrativePost != null && !user.AdministrativePost.isEmpty()){
			// Maps the stored post code to its display text through two parallel arrays indexed
			// alike; with no match, the previous text stays.
			for (int i = 0; i < MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE.length; i++) {
				if (user.AdministrativePost.equals(MedicinePlusConst.ADMINISTRATIVE_POST_TYPE[i])) {
					positionTv.setText(MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE[i]);
				}
			}
		}else if(user.AdministrativePost == null || user.AdministrativePost.isEmpty()){
			positionTv.setText("行政职务");
		}
		//设置专业
		if(user.Professional != null && !user.Professional.isEmpty()){
			// Searches three levels of the major tree for an entry whose Value equals the stored
			// code and shows its Text. A later match overwrites an earlier one, and with no match
			// the text is unchanged.
			try {
				MajorParse majorParse = new MajorParse(getActivity());
				majorOneList = majorParse.parse();
				String majorStr = user.Professional;
				for (int i = 0; i < majorOneList.size(); i++) {
					if (majorOneList.get(i).Value.equals(majorStr)) {
						majorTv.setText(majorOneList.get(i).Text);
					}else {
						for (int j = 0; j < majorOneList.get(i).majorTwoList.size(); j++) {
							if (majorOneList.get(i).majorTwoList.get(j).Value.equals(majorStr)) {
								majorTv.setText(majorOneList.get(i).majorTwoList.get(j).Text);
							}else {
								for (int k = 0; k < majorOneList.get(i).majorTwoList.get(j).majorThreeList.size(); k++) {
									if (majorOneList.get(i).majorTwoList.get(j).majorThreeList.get(k).Value.equals(majorStr)) {
										majorTv.setText(majorOneList.get(i).majorTwoList.get(j).majorThreeList.get(k).Text);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// A parse failure is only printed; the major text keeps its previous value.
				e.printStackTrace();
			}
		}else if(user.Professional == null || user.Professional.isEmpty()){
			majorTv.setText("专业");
		}
		//设置所属医院
		if(user.Hospital != null && !user.Hospital.isEmpty()){
			hospitalTv.setText(user.Hospital);
		}else if(user.Hospital == null || user.Hospital.isEmpty()){
			hospitalTv.setText("所在医院");
		}
	}

	@Override
	public void requestFailedHandle(TaskToken taskToken, int code, String message) {
		if (taskToken.method.equals("searchUserInfo")) {
			// Falls back to the user cached in UserCenter by the last successful load.
			User user = UserCenter.getInstance().getUser();
			setUserSimpleInfo(user);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; the result code says which single field was edited and
		// which extra carries its new value.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
				String nicknameStr = data.getStringExtra("nickname");
				// A missing extra leaves the displayed value as it was.
				if (nicknameStr != null) {
					userNameTv.setText(nicknameStr);
				}
				break;
			case 2:
				String hospitalStr = data.getStringExtra("hospital");
				if (hospitalStr != null) {
					hospitalTv.setText(hospitalStr);
				}
				break;
			case 3:
				String majorStr = data.getStringExtra("major");
				if (majorStr != null) {
					majorTv.setText(majorStr);
				}
				break;
			case 4:
				String positionStr = data.getStringExtra("position");
				if (positionStr != null) {
					positionTv.setText(positionStr);
				}
				break;

			default:
				break;
			}
			break;
	
		default:
			break;
		}
	}
}
