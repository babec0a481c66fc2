/*
 * Collects a user's professional details from text fields and spinners, merges them with personal
 * fields carried in the launching Intent, and submits everything as an "editUserInfo" task. Major
 * selection is a three-level cascade: the first spinner's labels come from major data parsed
 * during onCreate, a first-level choice rebuilds the second spinner's adapter, a second-level
 * choice rebuilds the third, and majorCode tracks the deepest code chosen. The other spinners map
 * their position to a code in a parallel MedicinePlusConst array. When refreshData reports the
 * finished task, control routes to MainPageActivity.
 */
package com.soldano.medicineplus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.base.MedicinePlusConst;
import com.soldano.medicineplus.base.UserCenter;
import com.soldano.medicineplus.model.CompleteUserProfessionalInfoViewModel;
import com.soldano.medicineplus.xmlparse.Major;
import com.soldano.medicineplus.xmlparse.MajorOne;
import com.soldano.medicineplus.xmlparse.MajorParse;
import com.soldano.medicineplus.xmlparse.MajorTwo;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.widget.ClearEditText;

import java.util.HashMap;
import java.util.List;

public class CompleteUserProfessionalInfoActivity extends CommonBaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	private ClearEditText hospitalEt,collegeEt,cardNumberEt,doctorQualificationCardEt,licenseEt,yearEt;
	private Button saveBtn;
	private Spinner professionalTitleSpinner,majorOneSpinner,majorTwoSpinner,majorThreeSpinner,positionSpinner,cardNameSpinner,educationSpinner;
	private ArrayAdapter<String> professionalTitleArrayAdapter,positionArrayAdapter,cardNameArrayAdapter,
	educationArrayAdapter,majorOneArrayAdapter,majorTwoArrayAdapter,majorThreeArrayAdapter;
	private CompleteUserProfessionalInfoViewModel presentModel;
	/**
	 * Codes sent in the request. The first four get index-0 defaults in onCreate. majorCode is
	 * assigned only in onItemSelected, so it stays null until a major spinner selection sets it.
	 */
	private String jobTitle,administrativePost,highestDegree,cardType,majorCode;
	
	/**
	 * Display labels for the three major levels. majorTwos and majorThrees are rebuilt on every
	 * upstream selection, and a single "无" entry stands for a level with no children.
	 */
	private String[] majorOnes,majorTwos,majorThrees;
	private List<MajorOne> majorOneList;
	
	/**
	 * Current positions; onItemSelected uses majorOnePos and majorTwoPos to index back into
	 * majorOneList when a lower level changes.
	 */
	private int majorOnePos,majorTwoPos,majorThreePos;
	
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_user_professional_info);
		intent = getIntent();
		// Defaults match each spinner's initial position 0, so the fields hold codes before any
		// selection callback arrives.
		jobTitle = MedicinePlusConst.JOB_TITLE_TYPE[0];
		administrativePost = MedicinePlusConst.ADMINISTRATIVE_POST_TYPE[0];
		highestDegree = MedicinePlusConst.HIGHEST_DEGREE_TYPE[0];
		cardType = MedicinePlusConst.CARD_TYPE_TYPE[0];
		// Must run before initViews, because the first-level adapter is built from majorOnes.
		initMajorData();
		initViews();
	}
	
	
	private void initMajorData() {
		majorOnePos = 0;
		majorTwoPos = 0;
		majorThreePos = 0;
		// Any exception from parsing is caught and printed, leaving majorOneList and majorOnes as
		// they were.
		try {
			MajorParse majorParse = new MajorParse(this);
			majorOneList = majorParse.parse();
			majorOnes = new String[majorOneList.size()];
			for (int i = 0; i < majorOneList.size(); i++) {
				// Labels are copied in list order, so a first-level spinner position is also an
				// index into majorOneList.
				majorOnes[i] = majorOneList.get(i).Text;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initViews() {
		initTitleBar(R.string.title_complete_user_professional_info,defaultLeftClickListener);
		hospitalEt = (ClearEditText)findViewById(R.id.hospital_et);
		collegeEt = (ClearEditText)findViewById(R.id.college_et);
		cardNumberEt = (ClearEditText)findViewById(R.id.card_number_et);
		doctorQualificationCardEt = (ClearEditText)findViewById(R.id.doctor_qualification_card_et);
		licenseEt = (ClearEditText)findViewById(R.id.license_et);
		yearEt = (ClearEditText)findViewById(R.id.year_et);
		
		saveBtn = (Button)findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		
		professionalTitleSpinner = (Spinner)findViewById(R.id.professional_title_spinner);
		professionalTitleArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,MedicinePlusConst.JOB_TITLE_STR_TYPE);
		professionalTitleArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		professionalTitleSpinner.setAdapter(professionalTitleArrayAdapter);
		professionalTitleSpinner.setOnItemSelectedListener(this);
		
		majorOneSpinner = (Spinner)findViewById(R.id.major_one_spinner);
		majorOneArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,majorOnes);
		majorOneArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		majorOneSpinner.setAdapter(majorOneArrayAdapter);
		majorOneSpinner.setOnItemSelectedListener(this);
		
		
		// Gets no adapter here; onItemSelected creates one when the first-level spinner reports a
		// selection.
		majorTwoSpinner = (Spinner)findViewById(R.id.major_two_spinner);
		
		
		// Like the second level, this spinner gets its adapter only after a second-level
		// selection.
		majorThreeSpinner = (Spinner)findViewById(R.id.major_three_spinner);
		
		
		positionSpinner = (Spinner)findViewById(R.id.position_spinner);
		positionArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,MedicinePlusConst.ADMINISTRATIVE_POST_STR_TYPE);
		positionArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		positionSpinner.setAdapter(positionArrayAdapter);
		positionSpinner.setOnItemSelectedListener(this);
		
		educationSpinner = (Spinner)findViewById(R.id.education_spinner);
		educationArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,MedicinePlusConst.HIGHEST_DEGREE_STR_TYPE);
		educationArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		educationSpinner.setAdapter(educationArrayAdapter);
		educationSpinner.setOnItemSelectedListener(this);
		
		
		cardNameSpinner = (Spinner)findViewById(R.id.card_name_spinner);
		cardNameArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,MedicinePlusConst.CARD_TYPE_STR_TYPE);
		cardNameArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		cardNameSpinner.setAdapter(cardNameArrayAdapter);
		cardNameSpinner.setOnItemSelectedListener(this);
	}
	
	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}
	
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (CompleteUserProfessionalInfoViewModel) baseViewModel;
		
	}
	
	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		// Only the editUserInfo result is handled; it navigates on without a result code.
		if(token.method.equals("editUserInfo")){
			Route.route().nextController(this, MainPageActivity.class.getName(), Route.WITHOUT_RESULTCODE);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			doRequestEditUserInfo();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Text fields are read as-is with no validation, so empty inputs are sent as empty strings.
	 * Personal fields come from Intent extras; getStringExtra returns null for a missing key, and
	 * that null is put into the map.
	 */
	private void doRequestEditUserInfo(){
		String hospital = hospitalEt.getText().toString();
		String graduationSchool = collegeEt.getText().toString();
		String idCard = cardNumberEt.getText().toString();
		String physicianQualification = doctorQualificationCardEt.getText().toString();
		String practicingDoctors = licenseEt.getText().toString();
		String workLong = yearEt.getText().toString();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The record being edited is identified by the current user's ItemID from UserCenter.
		params.put("ItemID", UserCenter.getInstance().getUser().ItemID);
		params.put("UserName", intent.getStringExtra("username"));
		params.put("Sex", intent.getStringExtra("sex"));
		params.put("PlaceOrigin", intent.getStringExtra("placeOrigin"));
		params.put("Nation", intent.getStringExtra("nation"));
		params.put("Birthday", intent.getStringExtra("birthday"));
		params.put("Province", intent.getStringExtra("province"));
		params.put("City", intent.getStringExtra("city"));
		params.put("County", intent.getStringExtra("county"));
		params.put("Mobile", intent.getStringExtra("mobile"));
		params.put("Address", intent.getStringExtra("address"));
		params.put("ZipCode", intent.getStringExtra("zipCode"));
		params.put("Hospital", hospital);
		params.put("Professional", majorCode);
		params.put("JobTitle", jobTitle);
		params.put("AdministrativePost", administrativePost);
		params.put("GraduationSchool", graduationSchool);
		params.put("HighestDegree", highestDegree);
		params.put("CardType", cardType);
		params.put("IdCard", idCard);
		params.put("PhysicianQualification", physicianQualification);
		params.put("PracticingDoctors", practicingDoctors);
		params.put("WorkLong", workLong);
		doTask("editUserInfo", params);
	}


	/**
	 * Shared listener for every spinner; it dispatches on the spinner's view id and updates either
	 * a code field or the next level of the major cascade.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id) {
		switch (adapterView.getId()) {
		case R.id.major_one_spinner:
			majorOnePos = position;
			List<MajorTwo> majorTwoList = majorOneList.get(position).majorTwoList;
			// "无" marks a level without sub-majors; the parent's code is used then
			if(majorTwoList == null || majorTwoList.size() == 0){
				// Example: if the chosen first-level entry has no sub-majors, level two shows only
				// ["无"] and majorCode becomes that entry's Value.
				majorTwos = new String[1];
				majorTwos[0] = "无";
				majorCode = majorOneList.get(position).Value;
			}else {
				// majorCode is left unchanged here; a lower level sets it once a deeper entry is
				// chosen.
				majorTwos = new String[majorTwoList.size()];
				for (int i = 0; i < majorTwoList.size(); i++) {
					majorTwos[i] = majorOneList.get(position).majorTwoList.get(i).Text;
				}	
			}
			majorTwoArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,majorTwos);
			majorTwoArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			majorTwoSpinner.setAdapter(majorTwoArrayAdapter);
			majorTwoSpinner.setOnItemSelectedListener(this);
			break;
		case R.id.major_two_spinner:
			majorTwoPos = position;
			// Checks the label sentinel. If level two is the placeholder, level three also shows
			// only "无", and majorCode keeps the level-one code.
			if (majorTwos[0].equals("无")) {
				majorThrees = new String[1];
				majorThrees[0] = "无";
			}else if(majorOneList.get(majorOnePos).majorTwoList.get(position).majorThreeList.size() == 0){
				majorThrees = new String[1];
				majorThrees[0] = "无";
				majorCode = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).Value;
			}else {
				// majorTwoPos was just set to position, so this is the selected second-level
				// entry.
				List<Major> majorThreeList = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).majorThreeList;
				majorThrees = new String[majorThreeList.size()];
				for (int i = 0; i < majorThreeList.size(); i++) {
					majorThrees[i] = majorThreeList.get(i).Text;
				}
			}
			majorThreeArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,majorThrees);
			majorThreeArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			majorThreeSpinner.setAdapter(majorThreeArrayAdapter);
			majorThreeSpinner.setOnItemSelectedListener(this);
			break;
		case R.id.major_three_spinner:
			majorThreePos = position;
			// A placeholder selection keeps the code from a higher level. Otherwise the code is
			// looked up along the full path majorOnePos, majorTwoPos, position.
			if(!majorThrees[0].equals("无")){
				majorCode = majorOneList.get(majorOnePos).majorTwoList.get(majorTwoPos).majorThreeList.get(position).Value;
			}
			break;
		// Each position indexes the code array that parallels the label array used by the adapter.
		// The *_STR_TYPE labels must share its order and be no longer than it.
		case R.id.professional_title_spinner:
			jobTitle = MedicinePlusConst.JOB_TITLE_TYPE[position];
			break;
			
	case R.id.position_spinner:
			administrativePost = MedicinePlusConst.ADMINISTRATIVE_POST_TYPE[position];
			break;

	case R.id.education_spinner:
		highestDegree = MedicinePlusConst.HIGHEST_DEGREE_TYPE[position];
		break;
		
		case R.id.card_name_spinner:
			cardType = MedicinePlusConst.CARD_TYPE_TYPE[position];
			break;
		default:
			break;
		}
		
	}


	/**
	 * Leaves all previously chosen codes unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
