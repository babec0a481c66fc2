/*
 * Shows and edits the professional part of the signed-in user's profile. initViews fills each row
 * from the user held by UserCenter, turning stored codes into labels through parallel code/label
 * arrays in MedicinePlusConst and a parsed three-level major tree. Title, post, degree and card
 * type are picked in a NumberPicker dialog whose index lands in a field; confirming sets modifyPos
 * and calls doRequestEditUserInfo, and refreshData later reads the same modifyPos and index to
 * update the cached user and the row. The other rows open separate editor screens, and
 * onActivityResult copies their returned text into the matching row, handing some changes back to
 * the caller through setResult.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.adapter.CityAdapter;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.UserProfessionalInfoViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.xmlparse.Major;
import com.soldano.medicineplus.xmlparse.MajorOne;
import com.soldano.medicineplus.xmlparse.MajorParse;
import com.soldano.medicineplus.xmlparse.MajorTwo;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.widget.wheel.WheelView;

import java.util.HashMap;
import java.util.List;

public class UserProfessionalInfoActivity extends CommonBaseActivity implements View.OnClickListener {

    private RelativeLayout hospitalRl, majorRl, professionalTitleRl, positionRl, collegeRl, educationRl,
            cardNameRl, cardNumberRl, doctorQualificationCardRl, licenseRl, yearRl;
    private TextView hospitalTv, majorTv, professionalTitleTv, positionTv, collegeTv,
            educationTv, cardNameTv, cardNumberTv, doctorQualificationCardTv, licenseTv, yearTv;
    /**
     * User read from UserCenter in initViews; refreshData changes one field on it and hands it
     * back to UserCenter with setUser.
     */
    private User user;

    private UserProfessionalInfoViewModel presentModel;

    /**
     * Field targeted by the pending edit request: 1 title, 2 post, 3 degree, 4 major, 5 card type.
     * It is set just before doRequestEditUserInfo and read again in refreshData, so it must keep
     * its value until the reply arrives.
     */
    private int modifyPos;

    private AlertDialog.Builder builder;
    /**
     * Picker indices into the matching code and label arrays; each is reset to 0 whenever its
     * dialog opens.
     */
    private int professionalTitlePos;
    private int positionPos;
    private int educationPos;
    private int cardNamePos;

    private AlertDialog birthdayAlertDialog;

    //专业选择所需
    private List<MajorOne> majorOneList;
    /**
     * Three wheels for the major levels; doRequestEditUserInfo reads their current items when
     * modifyPos is 4.
     */
    private WheelView majorWv1, majorWv2, majorWv3;
    /**
     * Label arrays fed to the major wheels, rebuilt by updateMajorTwo and updateMajorThree.
     */
    private String[] majorOnes;
    private String[] majorTwos;
    private String[] majorThrees;
    /**
     * Code and label of the major resolved in doRequestEditUserInfo, kept so refreshData can store
     * the code and show the label once the request succeeds.
     */
    private String majorCode;
    private String majorStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_professional_info);
        // Runs after setContentView because every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        initTitleBar("专业信息", defaultLeftClickListener);

        hospitalRl = (RelativeLayout) findViewById(R.id.hospital_rl);
        majorRl = (RelativeLayout) findViewById(R.id.major_rl);
        professionalTitleRl = (RelativeLayout) findViewById(R.id.professional_title_rl);
        collegeRl = (RelativeLayout) findViewById(R.id.college_rl);
        positionRl = (RelativeLayout) findViewById(R.id.position_rl);
        educationRl = (RelativeLayout) findViewById(R.id.education_rl);
        cardNameRl = (RelativeLayout) findViewById(R.id.card_name_rl);
        cardNumberRl = (RelativeLayout) findViewById(R.id.card_number_rl);
        doctorQualificationCardRl = (RelativeLayout) findViewById(R.id.doctor_qualification_card_rl);
        licenseRl = (RelativeLayout) findViewById(R.id.license_rl);
        yearRl = (RelativeLayout) findViewById(R.id.year_rl);

        // Every row sends its clicks to onClick, which branches on the view id.
        hospitalRl.setOnClickListener(this);
        majorRl.setOnClickListener(this);
        professionalTitleRl.setOnClickListener(this);
        positionRl.setOnClickListener(this);
        collegeRl.setOnClickListener(this);
        educationRl.setOnClickListener(this);
        cardNameRl.setOnClickListener(this);
        cardNumberRl.setOnClickListener(this);
        doctorQualificationCardRl.setOnClickListener(this);
        licenseRl.setOnClickListener(this);
        yearRl.setOnClickListener(this);

        hospitalTv = (TextView) findViewById(R.id.hospital_tv);
        majorTv = (TextView) findViewById(R.id.major_tv);
        professionalTitleTv = (TextView) findViewById(R.id.professional_title_tv);
        positionTv = (TextView) findViewById(R.id.position_tv);
        collegeTv = (TextView) findViewById(R.id.college_tv);
        educationTv = (TextView) findViewById(R.id.education_tv);
        cardNameTv = (TextView) findViewById(R.id.card_name_tv);
        cardNumberTv = (TextView) findViewById(R.id.card_number_tv);
        doctorQualificationCardTv = (TextView) findViewById(R.id.doctor_qualification_card_tv);
        licenseTv = (TextView) findViewById(R.id.license_tv);
        yearTv = (TextView) findViewById(R.id.year_tv);

        // With no user in UserCenter every row keeps the text from the layout.
        user = UserCenter.getInstance().getUser();
        if (user != null) {
            if (user.Hospital != null) {
                hospitalTv.setText(user.Hospital);
            }
            if (user.Professional != null) {
                try {
                    // The parsed tree is also kept in majorOneList, which doRequestEditUserInfo
                    // indexes by wheel position.
                    MajorParse majorParse = new MajorParse(this);
                    majorOneList = majorParse.parse();
                    // Searches all three levels for the stored code. A match at the top level
                    // skips that entry's children, and no loop stops early, so if a code appeared
                    // twice the last match found sets the text.
                    for (int i = 0; i < majorOneList.size(); i++) {
                        if (majorOneList.get(i).Value.equals(user.Professional)) {
                            majorTv.setText(majorOneList.get(i).Text);
                        } else {
                            for (int j = 0; j < majorOneList.get(i).majorTwoList.size(); j++) {
                                if (majorOneList.get(i).majorTwoList.get(j).Value.equals(user.Professional)) {
                                    majorTv.setText(majorOneList.get(i).majorTwoList.get(j).Text);
                                } else {
                                    for (int k = 0; k < majorOneList.get(i).majorTwoList.get(j).majorThreeList.size(); k++) {
                                        if (majorOneList.get(i).majorTwoList.get(j).majorThreeList.get(k).Value.equals(user.Professional)) {
                                            majorTv.setText(majorOneList.get(i).majorTwoList.get(j).majorThreeList.get(k).Text);
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (user.JobTitle != null) {
                // Looks the stored code up in the code array and shows the label at the same
                // index, so each code array and its label array must have equal length.
                for (int i = 0; i < MedicinePlusConst.JOB_TITLE_TYPE.length; i++) {
                    if (user.JobTitle.equals(MedicinePlusConst.JOB_TITLE_TYPE[i])) {
                        professionalTitleTv.setText(MedicinePlusConst.JOB_TITLE_STR_TYPE[i]);
                    }
                }
            }
            if (user.AdministrativePost != null) {
                for (int i = 0; i < MedicinePlusConst.ADMINISTRATIVE_POST_TYPE.length; i++) {
                    if (user.AdministrativePost.equals(MedicinePlusConst.ADMINISTRATIVE_POST_TYPE[i])) {
                        positionTv.setText(MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE[i]);
                    }
                }
            }
            if (user.GraduationSchool != null) {
                collegeTv.setText(user.GraduationSchool);
            }

            if (user.HighestDegree != null) {
                for (int i = 0; i < MedicinePlusConst.HIGHEST_DEGREE_TYPE.length; i++) {
                    if (user.HighestDegree.equals(MedicinePlusConst.HIGHEST_DEGREE_TYPE[i])) {
                        educationTv.setText(MedicinePlusConst.HIGHEST_DEGREE_STR_TYPE[i]);
                    }
                }
            }

            if (user.CardType != null) {
                for (int i = 0; i < MedicinePlusConst.CARD_TYPE_TYPE.length; i++) {
                    if (user.CardType.equals(MedicinePlusConst.CARD_TYPE_TYPE[i])) {
                        cardNameTv.setText(MedicinePlusConst.CARD_TYPE_STR_TYPE[i]);
                    }
                }
            }

            if (user.IdCard != null) {
                cardNumberTv.setText(user.IdCard);
            }

            if (user.PhysicianQualification != null) {
                doctorQualificationCardTv.setText(user.PhysicianQualification);
            }

            if (user.PracticingDoctors != null) {
                licenseTv.setText(user.PracticingDoctors);
            }

            // A WorkLong of -1 counts as no value and leaves the row as laid out; any other number
            // is shown with a unit suffix.
            if (user.WorkLong != -1) {
                yearTv.setText(user.WorkLong + "年");
            }

        }

    }

    @Override
    public void requestFailedHandle(TaskToken token, int statusCode, String errMsg) {
        // Failures go only to the base handling; neither the rows nor the cached user change.
        super.requestFailedHandle(token, statusCode, errMsg);
    }

    @Override
    public void alreadyBindBaseViewModel() {
        super.alreadyBindBaseViewModel();
        // Assumes the bound view model is a UserProfessionalInfoViewModel; any other type throws
        // ClassCastException here.
        presentModel = (UserProfessionalInfoViewModel) this.baseViewModel;
    }

    @Override
    public void refreshData(TaskToken task) {
        super.refreshData(task);
        // Matches the name doRequestEditUserInfo passes to doTask, then uses modifyPos to decide
        // which field the successful request changed.
        if (task.method.equals("editUserInfo")) {
            Intent data = new Intent();

            if (modifyPos == 1) {
                // Converts the confirmed picker index back to a code, e.g. index 2 stores
                // JOB_TITLE_TYPE[2] and shows JOB_TITLE_STR_TYPE[2].
                user.JobTitle = MedicinePlusConst.JOB_TITLE_TYPE[professionalTitlePos];
                UserCenter.getInstance().setUser(user);
                professionalTitleTv.setText(MedicinePlusConst.JOB_TITLE_STR_TYPE[professionalTitlePos]);
            } else if (modifyPos == 2) {
                user.AdministrativePost = MedicinePlusConst.ADMINISTRATIVE_POST_TYPE[positionPos];
                UserCenter.getInstance().setUser(user);
                positionTv.setText(MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE[positionPos]);
                // Only post and major changes are handed back to the caller, under result codes 4
                // and 3.
                setResult(4, data.putExtra("position", MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE[positionPos]));
            } else if (modifyPos == 3) {
                user.HighestDegree = MedicinePlusConst.HIGHEST_DEGREE_TYPE[educationPos];
                UserCenter.getInstance().setUser(user);
                educationTv.setText(MedicinePlusConst.HIGHEST_DEGREE_STR_TYPE[educationPos]);
            } else if (modifyPos == 4) {
                // Uses the code and label resolved while building the request, not the wheels'
                // current state.
                user.Professional = majorCode;
                UserCenter.getInstance().setUser(user);
                majorTv.setText(majorStr);
                setResult(3, data.putExtra("major", majorStr));
            } else if (modifyPos == 5) {
                user.CardType = MedicinePlusConst.CARD_TYPE_TYPE[cardNamePos];
                UserCenter.getInstance().setUser(user);
                cardNameTv.setText(MedicinePlusConst.CARD_TYPE_STR_TYPE[cardNamePos]);
            }
            // The toast shows for every editUserInfo reply, including one where modifyPos matched
            // none of the branches.
            ToastUtils.show(this, "信息修改成功");

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.major_rl:

                // Major edits go to their own screen with 3; the returned label arrives in
                // onActivityResult as result code 15.
                Route.route().nextController(this, ModifyMajorActivity.class.getName(), 3);

                break;

            case R.id.professional_title_rl:

                // NumberPicker starts at its minimum 0 and the listener fires only on a change, so
                // resetting here makes a confirm without scrolling submit the first entry instead
                // of the previous choice.
                professionalTitlePos = 0;
                AlertDialog.Builder professionDb = new AlertDialog.Builder(this);

                // All four picker dialogs inflate this same layout and differ only in the label
                // array and index field they use.
                View pView = getLayoutInflater().inflate(R.layout.dialog_professional_title, null);
                NumberPicker pNp = (NumberPicker) pView.findViewById(R.id.number_picker);
                pNp.setDisplayedValues(MedicinePlusConst.JOB_TITLE_STR_TYPE);
                pNp.setMinValue(0);
                // Limits the picker to valid indices 0 to length minus 1, e.g. 5 labels give 0 to
                // 4.
                pNp.setMaxValue(MedicinePlusConst.JOB_TITLE_STR_TYPE.length - 1);
                // With wrapping off, scrolling stops at the first and last label instead of
                // cycling.
                pNp.setWrapSelectorWheel(false);
                pNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        professionalTitlePos = newVal;
                    }
                });
                professionDb.setView(pView);
                professionDb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // modifyPos must be set before the call, because doRequestEditUserInfo
                        // picks the request parameter from it.
                        modifyPos = 1;
                        doRequestEditUserInfo();
                    }
                });
                professionDb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling sends nothing, and modifyPos keeps its previous value.
                        dialog.cancel();
                    }
                });
                professionDb.create().show();

                break;

            case R.id.position_rl:

                // Same flow as the title picker, for administrative post, stored in positionPos.
                positionPos = 0;
                AlertDialog.Builder positionDb = new AlertDialog.Builder(this);

                View positionView = getLayoutInflater().inflate(R.layout.dialog_professional_title, null);
                NumberPicker positionNp = (NumberPicker) positionView.findViewById(R.id.number_picker);
                positionNp.setDisplayedValues(MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE);
                positionNp.setMinValue(0);
                positionNp.setMaxValue(MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE.length - 1);
                positionNp.setWrapSelectorWheel(false);
                positionNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        positionPos = newVal;
                    }
                });

                positionDb.setView(positionView);
                positionDb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Code 2 makes refreshData also hand the post label back to the caller.
                        modifyPos = 2;
                        doRequestEditUserInfo();
                    }
                });
                positionDb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                positionDb.create().show();
                break;

            case R.id.education_rl:

                // Same flow again for highest degree, stored in educationPos.
                educationPos = 0;
                AlertDialog.Builder educationDb = new AlertDialog.Builder(this);

                View educationView = getLayoutInflater().inflate(R.layout.dialog_professional_title, null);
                NumberPicker educationNp = (NumberPicker) educationView.findViewById(R.id.number_picker);
                educationNp.setDisplayedValues(MedicinePlusConst.HIGHEST_DEGREE_STR_TYPE);
                educationNp.setMinValue(0);
                educationNp.setMaxValue(MedicinePlusConst.HIGHEST_DEGREE_STR_TYPE.length - 1);
                educationNp.setWrapSelectorWheel(false);
                educationNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        educationPos = newVal;
                    }
                });

                educationDb.setView(educationView);
                educationDb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyPos = 3;
                        doRequestEditUserInfo();
                    }
                });
                educationDb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                educationDb.create().show();
                break;

            case R.id.card_name_rl:

                // Same flow for card type, stored in cardNamePos.
                cardNamePos = 0;
                AlertDialog.Builder cardNameDb = new AlertDialog.Builder(this);

                View cardNameView = getLayoutInflater().inflate(R.layout.dialog_professional_title, null);
                NumberPicker cardNameNp = (NumberPicker) cardNameView.findViewById(R.id.number_picker);
                cardNameNp.setDisplayedValues(MedicinePlusConst.CARD_TYPE_STR_TYPE);
                cardNameNp.setMinValue(0);
                cardNameNp.setMaxValue(MedicinePlusConst.CARD_TYPE_STR_TYPE.length - 1);
                cardNameNp.setWrapSelectorWheel(false);
                cardNameNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        cardNamePos = newVal;
                    }
                });

                cardNameDb.setView(cardNameView);
                cardNameDb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Card type uses 5 because 4 is the major case.
                        modifyPos = 5;
                        doRequestEditUserInfo();
                    }
                });
                cardNameDb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                cardNameDb.create().show();
                break;

            default:

                // Every remaining row opens the generic editor; infoType tells it which field to
                // edit, and a row outside these six ids sends none.
                Intent intent = new Intent(this, ModifyUserInfoActivity.class);
                if (v.getId() == R.id.hospital_rl) {
                    intent.putExtra("infoType", 9);
                } else if (v.getId() == R.id.college_rl) {
                    intent.putExtra("infoType", 10);
                } else if (v.getId() == R.id.card_number_rl) {
                    intent.putExtra("infoType", 11);
                } else if (v.getId() == R.id.doctor_qualification_card_rl) {
                    intent.putExtra("infoType", 12);
                } else if (v.getId() == R.id.license_rl) {
                    intent.putExtra("infoType", 13);
                } else if (v.getId() == R.id.year_rl) {
                    intent.putExtra("infoType", 14);
                }
                // All generic edits open with 2; their results are told apart by result code.
                Route.route().nextControllerWithIntent(this, ModifyUserInfoActivity.class.getName(), 2, intent);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches only on resultCode. Cases 9 to 14 match the infoType values sent from onClick
        // row by row; other codes, such as a cancelled screen's 0, change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh intent that carries any change passed back to this screen's caller.
        Intent i = new Intent();
        switch (resultCode) {
            case 9:
                hospitalTv.setText(data.getStringExtra("modifyResult"));
                // Only the hospital change is passed back from the generic editor, under result
                // code 2.
                setResult(2, i.putExtra("hospital", data.getStringExtra("modifyResult")));
                break;

            case 10:
                collegeTv.setText(data.getStringExtra("modifyResult"));
                break;

            case 11:
                cardNumberTv.setText(data.getStringExtra("modifyResult"));
                break;

            case 12:
                doctorQualificationCardTv.setText(data.getStringExtra("modifyResult"));
                break;

            case 13:
                licenseTv.setText(data.getStringExtra("modifyResult"));
                break;

            case 14:
                // Adds the same unit suffix that initViews uses for working years.
                yearTv.setText(data.getStringExtra("modifyResult") + "年");
                break;

            case 15:
                majorTv.setText(data.getStringExtra("modifyResult"));
                // Forwards the new major label to the caller with code 3, the same code
                // refreshData uses for major edits.
                setResult(3, i.putExtra("major", data.getStringExtra("modifyResult")));
                break;

        }
    }


    /**
     * Builds the edit request from modifyPos and the matching index field, sending ItemID plus one
     * changed field.
     */
    private void doRequestEditUserInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // ItemID is read from UserCenter's current user rather than from the user field.
        params.put("ItemID", UserCenter.getInstance().getUser().ItemID);
        if (modifyPos == 1) {
            params.put("JobTitle", MedicinePlusConst.JOB_TITLE_TYPE[professionalTitlePos]);
        } else if (modifyPos == 2) {
            params.put("AdministrativePost", MedicinePlusConst.ADMINISTRATIVE_POST_TYPE[positionPos]);
        } else if (modifyPos == 3) {
            params.put("HighestDegree", MedicinePlusConst.HIGHEST_DEGREE_TYPE[educationPos]);
        } else if (modifyPos == 4) {
            // Resolves the major to the deepest level that has entries.
            int majorOnePos = majorWv1.getCurrentItem();
            int majorTwoPos = majorWv2.getCurrentItem();
            int majorThreePos = majorWv3.getCurrentItem();
            // A top-level entry with no children is itself the choice, whatever the other wheels
            // show.
            if (majorOneList.get(majorOnePos).majorTwoList.size() == 0) {
                majorStr = majorOneList.get(majorOnePos).Text;
                majorCode = majorOneList.get(majorOnePos).Value;
                params.put("Professional", majorCode);
            } else {
                // For wheels at (2, 0, 1): entry 2 has children, so its child 0 is taken; if that
                // child has no third level it is the choice, otherwise its third-level child 1 is.
                if (majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).majorThreeList.size() == 0) {
                    majorStr = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).Text;
                    majorCode = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).Value;
                    params.put("Professional", majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).Value);
                } else {
                    majorStr = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).majorThreeList.get(majorThreePos).Text;
                    majorCode = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).majorThreeList.get(majorThreePos).Value;
                    params.put("Professional", majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).majorThreeList.get(majorThreePos).Value);
                }

            }
        } else if (modifyPos == 5) {
            params.put("CardType", MedicinePlusConst.CARD_TYPE_TYPE[cardNamePos]);
        }
        // The task name must equal the string refreshData checks, or the reply updates nothing.
        doTask("editUserInfo", params);
    }

    /**
     * Fills the second wheel with the children of the first wheel's current entry, or a single
     * placeholder label when there are none so the wheel is never empty.
     */
    private void updateMajorTwo() {
        List<MajorTwo> majorTwoList = majorOneList.get(majorWv1.getCurrentItem()).majorTwoList;
        if (majorTwoList.size() == 0) {
            majorTwos = new String[1];
            majorTwos[0] = "无";
        } else {
            majorTwos = new String[majorTwoList.size()];
            for (int i = 0; i < majorTwoList.size(); i++) {
                majorTwos[i] = majorTwoList.get(i).Text;
            }
        }
        majorWv2.setViewAdapter(new CityAdapter(this, majorTwos));
        // Resetting to 0 keeps the second wheel's index inside the new, possibly shorter list.
        majorWv2.setCurrentItem(0);
    }

    /**
     * Fills the third wheel from the current first- and second-wheel entries, using a single
     * placeholder label when either level has no entries.
     */
    private void updateMajorThree() {
        List<MajorTwo> majorTwoList = majorOneList.get(majorWv1.getCurrentItem()).majorTwoList;
        // The second level is checked first because indexing an empty second-level list with the
        // second wheel's position would throw.
        if (majorTwoList.size() == 0) {
            majorThrees = new String[1];
            majorThrees[0] = "无";

        } else {

            List<Major> majorThreeList = majorOneList.get(majorWv1.getCurrentItem()).majorTwoList.get(majorWv2.getCurrentItem()).majorThreeList;
            if (majorThreeList.size() == 0) {
                majorThrees = new String[1];
                majorThrees[0] = "无";
            } else {
                majorThrees = new String[majorThreeList.size()];
                for (int i = 0; i < majorThreeList.size(); i++) {
                    majorThrees[i] = majorThreeList.get(i).Text;
                }
            }
        }
        majorWv3.setViewAdapter(new CityAdapter(this, majorThrees));
        // Resets the third wheel so its index stays inside the new list.
        majorWv3.setCurrentItem(0);
    }


}
