/*
 * Builds a lookup table that pairs each screen class with the view-model class meant to back it,
 * with both sides stored as fully qualified class names. The table is one static map, filled once
 * by the static block when the class is first initialized. After that it is only read unless some
 * caller changes it, since the field is public and mutable. Entries come from Class.getName() on
 * class literals, so each key matches what getClass().getName() returns for a running activity of
 * exactly that class.
 */
package com.soldano.medicineplus.base;

import com.soldano.medicineplus.controller.AboutUsActivity;
import com.soldano.medicineplus.controller.AccountInfoActivity;
import com.soldano.medicineplus.controller.BookDetailActivity;
import com.soldano.medicineplus.controller.BookDetailNewActivity;
import com.soldano.medicineplus.controller.CardRechargeActivity;
import com.soldano.medicineplus.controller.CompleteUserBasicInfoActivity;
import com.soldano.medicineplus.controller.CompleteUserProfessionalInfoActivity;
import com.soldano.medicineplus.controller.ConsumeInfoActivity;
import com.soldano.medicineplus.controller.CourseActivity;
import com.soldano.medicineplus.controller.CourseInfoActivity;
import com.soldano.medicineplus.controller.CreateReceiveAddressActivity;
import com.soldano.medicineplus.controller.FeedbackActivity;
import com.soldano.medicineplus.controller.FinishShoppingTrolleyActivity;
import com.soldano.medicineplus.controller.FreeExperienceActivity;
import com.soldano.medicineplus.controller.FreeExperienceDetailActivity;
import com.soldano.medicineplus.controller.GuideActivity;
import com.soldano.medicineplus.controller.HelpCenterActivity;
import com.soldano.medicineplus.controller.HumanityMedicineActivity;
import com.soldano.medicineplus.controller.LoginActivity;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.MedicineEncyclopediaActivity;
import com.soldano.medicineplus.controller.MedicineEncyclopediaDetailActivity;
import com.soldano.medicineplus.controller.MessageActivity;
import com.soldano.medicineplus.controller.MistakeActivity;
import com.soldano.medicineplus.controller.MistakeDetailActivity;
import com.soldano.medicineplus.controller.ModifyMajorActivity;
import com.soldano.medicineplus.controller.ModifyPasswordActivity;
import com.soldano.medicineplus.controller.ModifyUserInfoActivity;
import com.soldano.medicineplus.controller.MuPDFActivity;
import com.soldano.medicineplus.controller.MyFavoriteActivity;
import com.soldano.medicineplus.controller.MyOrderActivity;
import com.soldano.medicineplus.controller.MyOrderDetailActivity;
import com.soldano.medicineplus.controller.NewsDetailActivity;
import com.soldano.medicineplus.controller.PaySuccessActivity;
import com.soldano.medicineplus.controller.ReceiveAddressActivity;
import com.soldano.medicineplus.controller.RechargeInfoActivity;
import com.soldano.medicineplus.controller.RegisterActivity;
import com.soldano.medicineplus.controller.SettingActivity;
import com.soldano.medicineplus.controller.ShoppingTrolleyActivity;
import com.soldano.medicineplus.controller.TestDetailActivity;
import com.soldano.medicineplus.controller.TrainActivity;
import com.soldano.medicineplus.controller.UserInfoActivity;
import com.soldano.medicineplus.controller.UserProfessionalInfoActivity;
import com.soldano.medicineplus.controller.VideoDetailActivity;
import com.soldano.medicineplus.controller.WatchTransportActivity;
import com.soldano.medicineplus.controller.WelcomeActivity;
import com.soldano.medicineplus.model.AboutUsViewModel;
import com.soldano.medicineplus.model.AccountInfoViewModel;
import com.soldano.medicineplus.model.BookDetailNewViewModel;
import com.soldano.medicineplus.model.BookDetailViewModel;
import com.soldano.medicineplus.model.CardRechargeViewModel;
import com.soldano.medicineplus.model.CompleteUserBasicInfoViewModel;
import com.soldano.medicineplus.model.CompleteUserProfessionalInfoViewModel;
import com.soldano.medicineplus.model.ConsumeInfoViewModel;
import com.soldano.medicineplus.model.CourseInfoViewModel;
import com.soldano.medicineplus.model.CourseViewModel;
import com.soldano.medicineplus.model.CreateReceiveAddressViewModel;
import com.soldano.medicineplus.model.FeedBackViewModel;
import com.soldano.medicineplus.model.FinishShoppingTrolleyViewModel;
import com.soldano.medicineplus.model.FreeExperienceDetailViewModel;
import com.soldano.medicineplus.model.FreeExperienceViewModel;
import com.soldano.medicineplus.model.GuideViewModel;
import com.soldano.medicineplus.model.HelpCenterViewModel;
import com.soldano.medicineplus.model.HumanityMedicineViewModel;
import com.soldano.medicineplus.model.LoginViewModel;
import com.soldano.medicineplus.model.MainPageViewModel;
import com.soldano.medicineplus.model.MedicineEncyclopediaDetailViewModel;
import com.soldano.medicineplus.model.MedicineEncyclopediaViewModel;
import com.soldano.medicineplus.model.MessageViewModel;
import com.soldano.medicineplus.model.MistakeDetailViewModel;
import com.soldano.medicineplus.model.MistakeViewModel;
import com.soldano.medicineplus.model.ModifyMajorViewModel;
import com.soldano.medicineplus.model.ModifyPasswordViewModel;
import com.soldano.medicineplus.model.ModifyUserInfoViewModel;
import com.soldano.medicineplus.model.MuPDFViewModel;
import com.soldano.medicineplus.model.MyFavoriteViewModel;
import com.soldano.medicineplus.model.MyOrderDetailViewModel;
import com.soldano.medicineplus.model.MyOrderViewModel;
import com.soldano.medicineplus.model.NewsDetailViewModel;
import com.soldano.medicineplus.model.PaySuccessViewModel;
import com.soldano.medicineplus.model.ReceiveAddressViewModel;
import com.soldano.medicineplus.model.RechargeInfoViewModel;
import com.soldano.medicineplus.model.RegisterViewModel;
import com.soldano.medicineplus.model.SettingViewModel;
import com.soldano.medicineplus.model.ShoppingTrolleyViewModel;
import com.soldano.medicineplus.model.TestDetailViewModel;
import com.soldano.medicineplus.model.TrainViewModel;
import com.soldano.medicineplus.model.UserInfoViewModel;
import com.soldano.medicineplus.model.UserProfessionalInfoViewModel;
import com.soldano.medicineplus.model.VideoDetailViewModel;
import com.soldano.medicineplus.model.WatchTransportViewModel;
import com.soldano.medicineplus.model.WelcomeViewModel;

import java.util.HashMap;

public class ViewModelPlist {

	/**
	 * Keys and values are binary class names such as
	 * com.soldano.medicineplus.controller.LoginActivity, not Class objects, so a consumer has to
	 * load or build the view model by name. HashMap keeps no order and does no locking. Java class
	 * initialization makes the filled map visible to every thread, but later writes through this
	 * public field are not guarded. get on a screen that was never registered returns null rather
	 * than throwing.
	 */
	public static HashMap<String, String> hashMap = new HashMap<String, String>();
	
	static{
		// This key is a string literal rather than a class literal, so the compiler does not check
		// it, and a rename of the class it names would leave this entry unmatched. Its value,
		// MedicinePlusViewModel, needs no import because it lives in this same base package.
		hashMap.put("com.saike.android.mongo.test.MongoServiceMediatorTest", MedicinePlusViewModel.class.getName());
		// Every remaining entry uses class literals on both sides. Removing or renaming a screen
		// or view model therefore breaks the build here rather than at lookup time. Adding a
		// screen takes one import per class plus one put line. Each key appears once, so no put
		// overwrites an earlier one; a repeated key would keep only the last value.
		hashMap.put(WelcomeActivity.class.getName(), WelcomeViewModel.class.getName());
		hashMap.put(LoginActivity.class.getName(), LoginViewModel.class.getName());
		hashMap.put(RegisterActivity.class.getName(), RegisterViewModel.class.getName());
		hashMap.put(CompleteUserBasicInfoActivity.class.getName(), CompleteUserBasicInfoViewModel.class.getName());
		hashMap.put(CompleteUserProfessionalInfoActivity.class.getName(), CompleteUserProfessionalInfoViewModel.class.getName());
		hashMap.put(MainPageActivity.class.getName(), MainPageViewModel.class.getName());
		hashMap.put(HumanityMedicineActivity.class.getName(), HumanityMedicineViewModel.class.getName());
		hashMap.put(FreeExperienceActivity.class.getName(), FreeExperienceViewModel.class.getName());
		hashMap.put(FreeExperienceDetailActivity.class.getName(), FreeExperienceDetailViewModel.class.getName());
		// A list screen and its detail screen get separate entries and separate view models, so
		// each one binds its own model class.
		hashMap.put(MedicineEncyclopediaActivity.class.getName(), MedicineEncyclopediaViewModel.class.getName());
		hashMap.put(MedicineEncyclopediaDetailActivity.class.getName(), MedicineEncyclopediaDetailViewModel.class.getName());
		hashMap.put(ShoppingTrolleyActivity.class.getName(), ShoppingTrolleyViewModel.class.getName());
		hashMap.put(FinishShoppingTrolleyActivity.class.getName(), FinishShoppingTrolleyViewModel.class.getName());
		hashMap.put(NewsDetailActivity.class.getName(), NewsDetailViewModel.class.getName());
		hashMap.put(CourseActivity.class.getName(), CourseViewModel.class.getName());
		hashMap.put(MistakeActivity.class.getName(), MistakeViewModel.class.getName());
		// BookDetailActivity casts its bound view model to BookDetailViewModel, the class paired
		// with it here. The two must stay in step, or that cast throws ClassCastException when the
		// screen binds.
		hashMap.put(BookDetailActivity.class.getName(), BookDetailViewModel.class.getName());
		hashMap.put(VideoDetailActivity.class.getName(), VideoDetailViewModel.class.getName());
		hashMap.put(TestDetailActivity.class.getName(), TestDetailViewModel.class.getName());
		hashMap.put(UserInfoActivity.class.getName(), UserInfoViewModel.class.getName());
		hashMap.put(ModifyPasswordActivity.class.getName(), ModifyPasswordViewModel.class.getName());
		hashMap.put(MyOrderActivity.class.getName(), MyOrderViewModel.class.getName());
		hashMap.put(MyOrderDetailActivity.class.getName(), MyOrderDetailViewModel.class.getName());
		hashMap.put(WatchTransportActivity.class.getName(), WatchTransportViewModel.class.getName());
		hashMap.put(MyFavoriteActivity.class.getName(), MyFavoriteViewModel.class.getName());
		hashMap.put(ReceiveAddressActivity.class.getName(), ReceiveAddressViewModel.class.getName());
		hashMap.put(MessageActivity.class.getName(), MessageViewModel.class.getName());
		hashMap.put(SettingActivity.class.getName(), SettingViewModel.class.getName());
		hashMap.put(CreateReceiveAddressActivity.class.getName(), CreateReceiveAddressViewModel.class.getName());
		hashMap.put(HelpCenterActivity.class.getName(), HelpCenterViewModel.class.getName());
		hashMap.put(TrainActivity.class.getName(), TrainViewModel.class.getName());
		hashMap.put(CourseInfoActivity.class.getName(), CourseInfoViewModel.class.getName());
		// The value class is spelled FeedBack and the screen Feedback. Both strings come from the
		// classes themselves, so the difference in spelling has no effect on lookup.
		hashMap.put(FeedbackActivity.class.getName(), FeedBackViewModel.class.getName());
		hashMap.put(PaySuccessActivity.class.getName(), PaySuccessViewModel.class.getName());
		hashMap.put(ModifyUserInfoActivity.class.getName(), ModifyUserInfoViewModel.class.getName());
		hashMap.put(GuideActivity.class.getName(), GuideViewModel.class.getName());
		hashMap.put(MistakeDetailActivity.class.getName(), MistakeDetailViewModel.class.getName());
		hashMap.put(AboutUsActivity.class.getName(), AboutUsViewModel.class.getName());
		hashMap.put(UserProfessionalInfoActivity.class.getName(), UserProfessionalInfoViewModel.class.getName());
		hashMap.put(ModifyMajorActivity.class.getName(), ModifyMajorViewModel.class.getName());
		// BookDetailNewActivity.alreadyBindBaseViewModel casts to BookDetailNewViewModel, matching
		// this value, and that screen is registered apart from BookDetailActivity.
		hashMap.put(BookDetailNewActivity.class.getName(), BookDetailNewViewModel.class.getName());
		// BookDetailNewActivity routes to the viewer with Route.nextControllerWithIntent and
		// MuPDFActivity.class.getName(), the same string form used as this key.
		hashMap.put(MuPDFActivity.class.getName(), MuPDFViewModel.class.getName());
		hashMap.put(AccountInfoActivity.class.getName(), AccountInfoViewModel.class.getName());
		// CardRechargeActivity casts its bound model to CardRechargeViewModel, so this pairing has
		// to name that exact class.
		hashMap.put(CardRechargeActivity.class.getName(), CardRechargeViewModel.class.getName());
		hashMap.put(RechargeInfoActivity.class.getName(), RechargeInfoViewModel.class.getName());
		// This is the last registration; every entry above is in the map before any static access
		// to hashMap can complete.
		hashMap.put(ConsumeInfoActivity.class.getName(), ConsumeInfoViewModel.class.getName());
	}	
}
