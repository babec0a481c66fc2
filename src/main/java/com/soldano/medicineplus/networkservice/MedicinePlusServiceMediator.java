/*
 * Turns each remote member and PX operation into one method that signs its inputs, sends a single
 * HTTP request through NetworkAccess and returns a ServiceResponse carrying the outcome. Every
 * method takes the same path: put the platform code and the request values into a map, reduce them
 * with sortLoginM (together with any JSON body) to the M value, append M to the query string,
 * record the full URL with setOperatCode, let ServiceUtils.getRequestResult fill in the status,
 * and parse the body with JsonHandler only when that status is 200. Member paths pair the member
 * platform code with the member token, and PX paths pair the PX code with the PX token. The only
 * shared state is the single instance handed out by sharedInstance.
 */
package com.soldano.medicineplus.networkservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldano.medicineplus.networkservice.model.AddOrder;
import com.soldano.medicineplus.networkservice.model.AddOrderDetail;
import com.soldano.medicineplus.networkservice.model.Address;
import com.soldano.medicineplus.networkservice.model.AddressResult;
import com.soldano.medicineplus.networkservice.model.Banner;
import com.soldano.medicineplus.networkservice.model.CollectionResult;
import com.soldano.medicineplus.networkservice.model.Consumer;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;
import com.soldano.medicineplus.networkservice.model.CustomerOrderResult;
import com.soldano.medicineplus.networkservice.model.ExamPaper;
import com.soldano.medicineplus.networkservice.model.FreeExperienceResult;
import com.soldano.medicineplus.networkservice.model.NewsDetail;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.medicineplus.networkservice.model.Recharge;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.medicineplus.networkservice.model.VersionInfo;
import com.soldano.taco.networkaccessor.NetworkAccess;
import com.soldano.taco.networkaccessor.NetworkResponse;
import com.soldano.taco.networkservice.Field_Method_Parameter_Annotation;
import com.soldano.taco.networkservice.ServiceMediator;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.networkservice.ServiceUtils;
import com.soldano.taco.parser.JsonHandler;
import com.soldano.taco.utils.CommonUtil;
import com.soldano.taco.utils.MD5EncoderGB2312;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MedicinePlusServiceMediator extends ServiceMediator {
	
	public void setHttpHeader(Context context) {
	}

	/**
	 * The constructor is private, so sharedInstance is the only way code outside this class can
	 * obtain an instance.
	 */
	private MedicinePlusServiceMediator() {
	}

	/**
	 * Stays null until the first sharedInstance call creates it; every later call returns this
	 * same object.
	 */
	private static MedicinePlusServiceMediator mediator = null;

	/**
	 * Creates the instance lazily on first use and returns it from then on; the class object
	 * serves as the lock for creation.
	 */
	public static MedicinePlusServiceMediator sharedInstance() {
		// This first check lets the common case, where the instance already exists, return without
		// taking the lock.
		if (mediator == null) {
			synchronized (MedicinePlusServiceMediator.class) {
				// Rechecked inside the lock so that a thread which waited on the lock uses the
				// object the first thread built instead of creating a second one.
				if (mediator == null) {
					mediator = new MedicinePlusServiceMediator();
				}
			}
		}
		return mediator;
	}
	
	/**
	 * Builds the M signature: it lower-cases every key, sorts the lower-cased keys, joins the
	 * matching values in that order, appends the JSON body and the platform token, and hashes the
	 * result with MD5EncoderGB2312. Only values enter the hash, not keys, so the key names matter
	 * solely through their sort order. For example, the map {PlatCode: P, A: u, S: p} sorts to a,
	 * platcode, s, giving the input "uPp" + json + token. Callers must pass exactly the values
	 * they send, because any extra or missing entry changes the digest.
	 */
	private String sortLoginM(HashMap<String, Object> para, String json, String PlatToken) {
        // 将para的参数Key转换成小写字母， 然后对转换后的Key进行排序
        String mBeforeMd5 = "";
        // Maps each lower-cased key back to its value; if two keys differ only in case, the later
        // put wins and that value is appended twice, once for each copy of the key in keyList.
        HashMap<String, Object> lowerKeyMap = new HashMap<String, Object>();
        
        Set<String> keySet = para.keySet();
        List<String> keyList = new ArrayList<String>();
        for (String key : keySet) {
            // Locale.US keeps lower-casing independent of the device language, so a key such as
            // "ItemID" always becomes "itemid" and the sort order is stable.
            lowerKeyMap.put(key.toLowerCase(Locale.US), para.get(key));
            keyList.add(key.toLowerCase(Locale.US));
        }
        // Natural String order compares UTF-16 code units, so "pageindex" sorts before "pagesize"
        // ('i' < 's') and both sort before "platcode" ('a' < 'l').
        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            // String concatenation turns an Integer value into its decimal text (42 becomes "42")
            // and a null value into the four letters "null".
            mBeforeMd5 += lowerKeyMap.get(keyList.get(i));
        }
        
        // The JSON body is appended exactly as sent, so the body string must not be rebuilt or
        // reformatted between signing and sending; callers with no body pass "".
        mBeforeMd5 += json + PlatToken;
       
        // The concatenated text is handed to MD5EncoderGB2312, whose output becomes the M query
        // value.
        return MD5EncoderGB2312.encoding(mBeforeMd5);
    }
	
	/** 查询串中的值按 UTF-8 编码，& = + # 等字符不再拆断请求；签名仍用原值 */
	private static String encode(String value) {
		// Form encoding per URLEncoder: for example "a b&c" becomes "a+b%26c", and UTF-8 turns
		// each non-ASCII character into its byte sequence in %XX form.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this wrapping throw is
			// reached only if that guarantee fails.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Each SERVICE_ constant holds the same text as the name of the method that follows it.
	 */
	public static final String SERVICE_DO_LOGIN = "doLogin";
	/**
	 * The annotation lists one entry per parameter, in order; here the entries are the query keys
	 * A and S rather than the Java parameter names. Only this method sends through
	 * NetworkAccess.httpRequest; every other method uses httpRequestAuth.
	 */
	@Field_Method_Parameter_Annotation(args = { "A", "S"})
	public ServiceResponse<String> doLogin(String loginName,final String PassWord) {
		String baseURL = "http://api.example/Member/APPUserLogin.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");// 网站平台ID
		para.put("A", loginName);
		para.put("S", PassWord);
		// The signature covers the raw login name and password in sorted key order a, platcode, s,
		// followed by an empty body and the member token.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		// Only the two user-typed values are encoded; the platform code and the hex digest M are
		// placed in the query as they are.
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&A=" + encode(loginName) + "&S=" + encode(PassWord) + "&M=" + m;
		ServiceResponse<String> response = new ServiceResponse<String>();
		// The full request URL, including the encoded credentials and M, is stored on the response
		// as its operation code.
		response.setOperatCode(baseURL+url);		
		NetworkResponse networkResponse = NetworkAccess.httpRequest(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		// On any status other than 200 the body is not parsed, and the response is returned as
		// getRequestResult left it.
		if (response.getReturnCode() == 200) {
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_DO_REGISTER = "doRegister";
	/**
	 * Sends the registration data as a JSON body and signs it; the query carries only the platform
	 * code and M.
	 */
	@Field_Method_Parameter_Annotation(args = { "Mobile", "Email", "Pwd", "Province"})
	public ServiceResponse<String> doRegister(String Mobile, String Email, String Pwd, final String Province) {
		String baseURL = "http://api.example/Member/APPUserRegister.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");// 网站平台ID
		
		JsonObject jsonObj = new JsonObject();
		// Mobile and Email are added only when non-null, so the body, and with it the signature,
		// change shape depending on which contact value is given.
		if (Mobile != null){jsonObj.addProperty("Mobile", Mobile);}
		if (Email != null){jsonObj.addProperty("Email", Email);}
		jsonObj.addProperty("Pwd", Pwd);
		jsonObj.addProperty("Province", Province);
		// The platform code travels twice: under PlatCode in the signing map and query, and under
		// PlatformCode inside the body.
		jsonObj.addProperty("PlatformCode", "YOUR_MEMBER_PLAT_CODE");
		String requestString = jsonObj.toString();
		
		// The only map entry is PlatCode, so the hash input is the platform code followed by the
		// exact body text and the token.
		String m = sortLoginM(para, requestString, "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&M=" + m;
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);		
		// The same requestString instance that was signed is sent as the body, which keeps the
		// hashed text and the transmitted text identical.
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_EDIT_USER_INFO = "editUserInfo";
	/**
	 * Sends a partial profile update: ItemID is always written, and each other field goes into the
	 * JSON body only when CommonUtil.notNull accepts it.
	 */
	@Field_Method_Parameter_Annotation(args = { "ItemID", "AccountName", "UserName", "Sex", "PlaceOrigin", "Nation", 
			                                    "Birthday", "Province", "City", "County", "Mobile", "Address", "ZipCode", 
			                                    "Hospital", "Professional", "JobTitle", "AdministrativePost", "GraduationSchool",
			                                    "HighestDegree", "CardType", "IdCard", "PhysicianQualification", 
			                                    "PracticingDoctors", "WorkLong"})
	public ServiceResponse<String> editUserInfo( String ItemID, String AccountName, String UserName, String Sex, 
			String PlaceOrigin, String Nation, String Birthday, String Province, String City, 
			String County, String Mobile, String Address, String ZipCode, 
			String Hospital, String Professional, String JobTitle, String AdministrativePost, 
			String GraduationSchool, String HighestDegree, String CardType, String IdCard, 
			String PhysicianQualification, String PracticingDoctors, String WorkLong) {
		String baseURL = "http://api.example/Member/APPUserEdit.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");// 网站平台ID
		
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("ItemID", ItemID);
		if (CommonUtil.notNull(AccountName)){jsonObj.addProperty("AccountName", AccountName);}
		if (CommonUtil.notNull(UserName)){jsonObj.addProperty("UserName", UserName);}
		// Sex, ZipCode and WorkLong are parsed into JSON numbers, so a non-numeric value makes
		// Integer.parseInt throw NumberFormatException before any request is sent, and a zip code
		// such as "012345" is sent as 12345.
		if (CommonUtil.notNull(Sex)){jsonObj.addProperty("Sex", Integer.parseInt(Sex));}
		if (CommonUtil.notNull(PlaceOrigin)){jsonObj.addProperty("PlaceOrigin", PlaceOrigin);}
		if (CommonUtil.notNull(Nation)){jsonObj.addProperty("Nation", Nation);}
		if (CommonUtil.notNull(Birthday)){jsonObj.addProperty("Birthday", Birthday);}
		if (CommonUtil.notNull(Province)){jsonObj.addProperty("Province", Province);}
		if (CommonUtil.notNull(City)){jsonObj.addProperty("City", City);}
		if (CommonUtil.notNull(County)){jsonObj.addProperty("County", County);}
		if (CommonUtil.notNull(Mobile)){jsonObj.addProperty("Mobile", Mobile);}
		if (CommonUtil.notNull(Address)){jsonObj.addProperty("Address", Address);}
		if (CommonUtil.notNull(ZipCode)){jsonObj.addProperty("ZipCode", Integer.parseInt(ZipCode));}
		if (CommonUtil.notNull(Hospital)){jsonObj.addProperty("Hospital", Hospital);}
		if (CommonUtil.notNull(Professional)){jsonObj.addProperty("Professional", Professional);}
		if (CommonUtil.notNull(JobTitle)){jsonObj.addProperty("JobTitle", JobTitle);}
		if (CommonUtil.notNull(AdministrativePost)){jsonObj.addProperty("AdministrativePost", AdministrativePost);}
		if (CommonUtil.notNull(GraduationSchool)){jsonObj.addProperty("GraduationSchool", GraduationSchool);}
		if (CommonUtil.notNull(HighestDegree)){jsonObj.addProperty("HighestDegree", HighestDegree);}
		if (CommonUtil.notNull(CardType)){jsonObj.addProperty("CardType", CardType);}
		if (CommonUtil.notNull(IdCard)){jsonObj.addProperty("IdCard", IdCard);}
		if (CommonUtil.notNull(PhysicianQualification)){jsonObj.addProperty("PhysicianQualification", PhysicianQualification);}
		if (CommonUtil.notNull(PracticingDoctors)){jsonObj.addProperty("PracticingDoctors", PracticingDoctors);}
		if (CommonUtil.notNull(WorkLong)){jsonObj.addProperty("WorkLong", Integer.parseInt(WorkLong));}
		
		String requestString = jsonObj.toString();
		
		// Only PlatCode is in the signing map; every profile field is covered through the body
		// text appended to it.
		String m = sortLoginM(para, requestString, "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&M=" + m;
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);		
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_SEARCH_USER_INFO = "searchUserInfo";
	@Field_Method_Parameter_Annotation(args = { "ItemID"})
	public ServiceResponse<User> searchUserInfo(String ItemID) {
		String baseURL = "http://api.example/Member/APPUserSearch.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("I", ItemID);
		// Sorted keys are i and platcode, so the hash input is ItemID, then the platform code,
		// then the member token.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&I=" + ItemID + "&M=" + m;
		ServiceResponse<User> response = new ServiceResponse<User>();
		response.setOperatCode(baseURL+url);	
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			// The Java literal "\\" is a single backslash, so this removes every backslash from
			// the body, turning escaped quotes into plain ones before parsing; backslashes that
			// belong to field text are removed as well.
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, User.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_COURSE_PACKET = "getCoursePacket";
	/**
	 * Lists course packets page by page; CourPacCategory, ReleaseTime and OrderField are optional
	 * and left out entirely when null.
	 */
	@Field_Method_Parameter_Annotation(args = { "PageSize", "PageIndex", "CourPacCategory", "ReleaseTime", "OrderField"})
	public ServiceResponse<CoursePacketResult> getCoursePacket(String PageSize, String PageIndex, String CourPacCategory, String ReleaseTime, String OrderField) {
		String baseURL = "http://api.example/PX/GetAPPCoursePacket.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		// The same null tests decide both the map entries and the query parts below, so the signed
		// value set always equals the sent one; a new optional filter has to be added in both
		// places.
		if (CourPacCategory != null){para.put("CourPacCategory", CourPacCategory);}
		if (ReleaseTime != null){para.put("ReleaseTime", ReleaseTime);}
		if (OrderField != null){para.put("OrderField", OrderField);}
		// With all filters present, the sorted keys are courpaccategory, orderfield, pageindex,
		// pagesize, platcode, releasetime, and their values are joined in that order.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&PageSize=" + PageSize + "&PageIndex=" + PageIndex;
		if (CourPacCategory != null){url += "&CourPacCategory=" + CourPacCategory;}
		if (ReleaseTime != null){url += "&ReleaseTime=" + ReleaseTime;}
		if (OrderField != null){url += "&OrderField=" + OrderField;}
		// M is appended last, after every other parameter, so it can be computed first without
		// knowing the final query order.
		url += "&M=" + m;
		
		ServiceResponse<CoursePacketResult> response = new ServiceResponse<CoursePacketResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, CoursePacketResult.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_COURSE_WARE = "getCourseWare";
	/**
	 * Returns the courseware list for one course code, parsed as a JSON array.
	 */
	@Field_Method_Parameter_Annotation(args = { "CourseCode"})
	public ServiceResponse<List<CourseWare>> getCourseWare(String CourseCode) {
		String baseURL = "http://api.example/PX/GetAPPCourseware.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("CourseCode", CourseCode);
		
		// Sorted keys are coursecode and platcode, so the hash input is the course code, then the
		// PX platform code, then the PX token.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&CourseCode=" + CourseCode
				+ "&M=" + m;
		
		ServiceResponse<List<CourseWare>> response = new ServiceResponse<List<CourseWare>>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			// The anonymous TypeToken subclass keeps the List<CourseWare> element type, which
			// erasure would otherwise drop, so JsonHandler.jsonToList can build typed elements.
			Type rspType = new TypeToken<List<CourseWare>>() {
            }.getType();
			JsonHandler.jsonToList(result, rspType, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_EXAM_PAPER = "getExamPaper";
	/**
	 * Returns the exam paper content for one paper code as a list.
	 */
	@Field_Method_Parameter_Annotation(args = { "PaperCode"})
	public ServiceResponse<List<ExamPaper>> getExamPaper(String PaperCode) {
		String baseURL = "http://api.example/PX/GetAPPExamPaper.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("PaperCode", PaperCode);
		
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&PaperCode=" + PaperCode
				+ "&M=" + m;
		
		ServiceResponse<List<ExamPaper>> response = new ServiceResponse<List<ExamPaper>>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			// Unescapes in two ordered steps instead of stripping every backslash: first \"
			// becomes ", then \\ becomes \, so a backslash that belongs to the content survives as
			// a single one.
			result = result.replace("\\\"", "\"");
			result = result.replace("\\\\", "\\");
			Type rspType = new TypeToken<List<ExamPaper>>() {
            }.getType();
			JsonHandler.jsonToList(result, rspType, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_NEWS = "getNews";
	/**
	 * Fetches a page of news of one type; NewsType, PageSize and PageIndex are all signed and
	 * sent.
	 */
	@Field_Method_Parameter_Annotation(args = { "NewsType", "PageSize", "PageIndex"})
	public ServiceResponse<NewsResult> getNews(String NewsType, String PageSize, String PageIndex) {
		String baseURL = "http://api.example/PX/GetAPPNewsList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("NewsType", NewsType);
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		
		// Sorted keys are newstype, pageindex, pagesize, platcode, giving the value order
		// NewsType, PageIndex, PageSize, platform code.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&NewsType=" + NewsType 
				+ "&PageSize=" + PageSize + "&PageIndex=" + PageIndex
				+ "&M=" + m;
		
		ServiceResponse<NewsResult> response = new ServiceResponse<NewsResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			// The literal matches three backslashes followed by a quote, a quote escaped at a
			// deeper level; it becomes "###" before the next step removes every remaining
			// backslash, so such a quote does not turn into a bare quote, and the ### text stays
			// in the parsed NewsResult fields.
			result = result.replace("\\\\\\\"", "###");
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, NewsResult.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_NEWS_DETAIL = "getNewsDetail";
	/**
	 * Fetches one news item by its numeric id; the result arrives as a list.
	 */
	@Field_Method_Parameter_Annotation(args = { "NewsID"})
	public ServiceResponse<List<NewsDetail>> getNewsDetail(int NewsID) {
		String baseURL = "http://api.example/PX/GetAPPNewsDetail.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		// The int is boxed into the map; concatenation in sortLoginM and in the query both render
		// it as decimal text, so NewsID 42 is signed and sent as "42".
		para.put("NewsID", NewsID);
		
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&NewsID=" + NewsID
				+ "&M=" + m;
		
		ServiceResponse<List<NewsDetail>> response = new ServiceResponse<List<NewsDetail>>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			// The same two-step unescape as the exam paper call, keeping escaped backslashes as
			// single ones.
			result = result.replace("\\\"", "\"");
			result = result.replace("\\\\", "\\");
			Type rspType = new TypeToken<List<NewsDetail>>() {
            }.getType();
			JsonHandler.jsonToList(result, rspType, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_PICTURES = "getPictures";
	/**
	 * Returns banner pictures for one PType value.
	 */
	@Field_Method_Parameter_Annotation(args = { "PType"})
	public ServiceResponse<List<Banner>> getPictures(String PType) {
		String baseURL = "http://api.example/PX/GetPictures.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("PType", PType);
		
		// Sorted keys are platcode and ptype ('l' < 't'), so the platform code comes before PType
		// in the hash input.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&PType=" + PType
				+ "&M=" + m;
		
		ServiceResponse<List<Banner>> response = new ServiceResponse<List<Banner>>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			Type rspType = new TypeToken<List<Banner>>() {
            }.getType();
			JsonHandler.jsonToList(result, rspType, response);
		}
		return response;
	}
	
	public static final String SERVICE_ADD_COLLECTION = "addCollection";
	/**
	 * Adds a collection entry; all five values go into the JSON body, with ProductType and
	 * SourcePlat written as JSON numbers.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ProductType", "ProductID", "Remark", "SourcePlat"})
	public ServiceResponse<String> addCollection(String UserID, int ProductType, String ProductID, String Remark, int SourcePlat) {
		String baseURL = "http://api.example/PX/AddCollection.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("UserID", UserID);
		jsonObj.addProperty("ProductType", ProductType);
		jsonObj.addProperty("ProductID", ProductID);
		jsonObj.addProperty("Remark", Remark);
		jsonObj.addProperty("SourcePlat", SourcePlat);
		String requestString = jsonObj.toString();
		
		// As in the other body-carrying calls, only PlatCode sits in the map, and the body text
		// carries the rest into the signature.
		String m = sortLoginM(para, requestString, "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			Type rspType = new TypeToken<List<Banner>>() {
            }.getType();
			// The result is parsed as a single String into the response.
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_COLLECTION_LIST = "getCollectionList";
	/**
	 * Lists a user's collected items of one product type, one page at a time.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ProductType", "PageSize", "PageIndex"})
	public ServiceResponse<CollectionResult> getCollectionList(String UserID, int ProductType, String PageSize, String PageIndex) {
		String baseURL = "http://api.example/PX/GetCollectionList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("ProductType", ProductType);
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		
		// Sorted keys are pageindex, pagesize, platcode, producttype, userid, and ProductType is
		// appended as its decimal text.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&UserID=" + UserID
				+ "&ProductType=" + ProductType + "&PageSize=" + PageSize
				+ "&PageIndex=" + PageIndex + "&M=" + m;
		
		ServiceResponse<CollectionResult> response = new ServiceResponse<CollectionResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			// The body is unescaped in two steps, quotes first and then doubled backslashes,
			// before being parsed into CollectionResult.
			result = result.replace("\\\"", "\"");
			result = result.replace("\\\\", "\\");
			JsonHandler.jsonToObject(result, CollectionResult.class, response);
		}
		return response;
	}
		
	public static final String SERVICE_DEL_COLLECTION = "delCollection";
	/**
	 * Deletes one collection entry; UserID and ItemID are signed and sent as query values.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ItemID"})
	public ServiceResponse<String> delCollection(String UserID, String ItemID) {
		String baseURL = "http://api.example/PX/DelCollection.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("ItemID", ItemID);
		
		// Sorted keys are itemid, platcode, userid, so the hash input is ItemID, the platform
		// code, UserID and the PX token.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&UserID=" + UserID
				+ "&ItemID=" + ItemID + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\\"", "\"");
			result = result.replace("\\\\", "\\");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
		
	public static final String SERVICE_ADD_ADDRESS = "addAddress";
	/**
	 * Creates a delivery address; every field goes into the JSON body, including nulls, since
	 * there are no presence checks here.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ReceivingAddress", "Consignee", 
			                                    "Mobile", "Zip", "Remark", 
			                                    "Province", "City", "County"                      })
	public ServiceResponse<String> addAddress(String UserID, String ReceivingAddress, String Consignee, 
			String Mobile, String Zip, String Remark, 
			String Province, String City, String County) {
		String baseURL = "http://api.example/Member/AddAddress.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("UserID", UserID);
		jsonObj.addProperty("ReceivingAddress", ReceivingAddress);
		jsonObj.addProperty("Consignee", Consignee);
		jsonObj.addProperty("Mobile", Mobile);
		jsonObj.addProperty("Zip", Zip);
		jsonObj.addProperty("Remark", Remark);
		jsonObj.addProperty("Province", Province);
		jsonObj.addProperty("City", City);
		jsonObj.addProperty("County", County);
		String requestString = jsonObj.toString();
		
		// The signing map holds only PlatCode, so the digest depends on the platform code, the
		// exact body text and the member token.
		String m = sortLoginM(para, requestString, "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_ADDRESS_DETAIL = "getAddressDetail";
	/**
	 * Reads one stored address by user and numeric item id.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ItemID"})
	public ServiceResponse<Address> getAddressDetail(String UserID, int ItemID) {
		String baseURL = "http://api.example/Member/GetAddressDetail.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("ItemID", ItemID);
		
		// Sorted keys are itemid, platcode, userid; the int ItemID is appended as decimal text.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&ItemID=" + ItemID + "&M=" + m;
		
		ServiceResponse<Address> response = new ServiceResponse<Address>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, Address.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_EDIT_ADDRESS = "editAddress";
	/**
	 * Updates an address; UserID travels in the query while ItemID and the address fields travel
	 * in the JSON body.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ItemID", "ReceivingAddress", 
			                                    "Consignee", "Mobile", "Zip", 
			                                    "Remark", "Province", "City", 
			                                    "County" })
	public ServiceResponse<String> editAddress(String UserID, int ItemID, String ReceivingAddress, 
			String Consignee, String Mobile, String Zip, 
			String Remark, String Province, String City, 
			String County) {
		String baseURL = "http://api.example/Member/EditAddress.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		// UserID is signed here because it is also sent in the query; sorted keys platcode, userid
		// give the hash input platform code, UserID, body text, token.
		para.put("UserID", UserID);
		
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("ItemID", ItemID);
		jsonObj.addProperty("ReceivingAddress", ReceivingAddress);
		jsonObj.addProperty("Consignee", Consignee);
		jsonObj.addProperty("Mobile", Mobile);
		jsonObj.addProperty("Zip", Zip);
		jsonObj.addProperty("Remark", Remark);
		jsonObj.addProperty("Province", Province);
		jsonObj.addProperty("City", City);
		jsonObj.addProperty("County", County);
		String requestString = jsonObj.toString();
		
		String m = sortLoginM(para, requestString, "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_DEL_ADDRESS = "delAddress";
	/**
	 * Deletes one address; both ids are signed and sent as query values.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ItemID"})
	public ServiceResponse<String> delAddress(String UserID, int ItemID) {
		String baseURL = "http://api.example/Member/DelAddress.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("ItemID", ItemID);
		
		// The hash input is ItemID, the platform code and UserID in sorted key order, then an
		// empty body and the member token.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&ItemID=" + ItemID + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_ADDRESS_LIST = "getAddressList";
	/**
	 * Lists a user's addresses page by page.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "PageSize", "PageIndex"})
	public ServiceResponse<AddressResult> getAddressList(String UserID, String PageSize, String PageIndex) {
		String baseURL = "http://api.example/Member/GetAddressList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		
		// Sorted keys are pageindex, pagesize, platcode, userid, so PageIndex is hashed first even
		// though UserID comes first in the query.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&PageSize=" + PageSize + "&PageIndex=" + PageIndex + "&M=" + m;
		
		ServiceResponse<AddressResult> response = new ServiceResponse<AddressResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, AddressResult.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_DEFAULT_ADDRESS = "defaultAddress";
	/**
	 * Marks one address as the user's default, keyed by UserID and the numeric ItemID.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ItemID"})
	public ServiceResponse<String> defaultAddress(String UserID, int ItemID) {
		String baseURL = "http://api.example/Member/DefaultAddress.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("ItemID", ItemID);
		
		// Same signed set as the address detail and delete calls: itemid, platcode, userid.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&ItemID=" + ItemID + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_FREE_COURSEWARE_LIST = "getFreeCoursewareList";
	/**
	 * Lists free courseware page by page, with no user parameter.
	 */
	@Field_Method_Parameter_Annotation(args = { "PageSize", "PageIndex"})
	public ServiceResponse<FreeExperienceResult> getFreeCoursewareList(String PageSize, String PageIndex) {
		String baseURL = "http://api.example/PX/GetFreeCoursewareList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		
		// Sorted keys are pageindex, pagesize, platcode, so the hash input is PageIndex, PageSize,
		// the PX code and the PX token.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&PageSize=" + PageSize 
				+ "&PageIndex=" + PageIndex + "&M=" + m;
		
		ServiceResponse<FreeExperienceResult> response = new ServiceResponse<FreeExperienceResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, FreeExperienceResult.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_BUY_COURSE_PACKET = "getBuyCoursePacket";
	/**
	 * Lists the course packets a user has bought, parsed into the same CoursePacketResult type as
	 * the general course packet list.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "PageSize", "PageIndex"})
	public ServiceResponse<CoursePacketResult> getBuyCoursePacket(String UserID, String PageSize, String PageIndex) {
		String baseURL = "http://api.example/PX/GetBuyCoursePacket.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		
		// Sorted keys are pageindex, pagesize, platcode, userid.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&UserID=" + UserID
				+ "&PageSize=" + PageSize + "&PageIndex=" + PageIndex + "&M=" + m;
		
		ServiceResponse<CoursePacketResult> response = new ServiceResponse<CoursePacketResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, CoursePacketResult.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_ADD_ORDER = "addOrder";
	/**
	 * Places an order; the order is serialised by Gson from an AddOrder object, so the JSON field
	 * names come from AddOrder's declared fields rather than from string literals here.
	 */
	@Field_Method_Parameter_Annotation(args = { "Account", "Totalfee", "ListDetails"})
	public ServiceResponse<String> addOrder(String Account, double Totalfee, List<AddOrderDetail> ListDetails) {
		String baseURL = "http://api.example/Member/AddOrder.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		
		AddOrder addOderObj = new AddOrder();
		addOderObj.Account = Account;
		// String.valueOf on a double gives Java's decimal form: 12.5 becomes "12.5" and 10 becomes
		// "10.0", and that text is what the body carries.
		addOderObj.Totalfee = String.valueOf(Totalfee);
		addOderObj.listDetails = ListDetails;
		
		Gson gson = new Gson();
		// The Gson output string is both signed and sent, so it must not be serialised a second
		// time between the two uses.
		String requestStr = gson.toJson(addOderObj);
		
		String m = sortLoginM(para, requestStr, "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestStr);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_ORDER_DETAIL = "getOrderDetail";
	/**
	 * Reads one order by user and numeric item id and parses it into CustomerOrder.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "ItemID"})
	public ServiceResponse<CustomerOrder> getOrderDetail(String UserID, int ItemID) {
		String baseURL = "http://api.example/Member/GetOrderDetail.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("ItemID", ItemID);
		
		// Sorted keys are itemid, platcode, userid.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");  
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&ItemID=" + ItemID + "&M=" + m;
		
		ServiceResponse<CustomerOrder> response = new ServiceResponse<CustomerOrder>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, CustomerOrder.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_ORDER_LIST = "getOrderList";
	/**
	 * Lists a user's orders page by page and parses them into CustomerOrderResult.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "PageSize", "PageIndex"})
	public ServiceResponse<CustomerOrderResult> getOrderList(String UserID, String PageSize, String PageIndex) {
		String baseURL = "http://api.example/Member/GetOrderList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("PageSize", PageSize);
		para.put("PageIndex", PageIndex);
		
		// Sorted keys are pageindex, pagesize, platcode, userid.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&PageSize=" + PageSize + "&PageIndex=" + PageIndex + "&M=" + m;
		
		ServiceResponse<CustomerOrderResult> response = new ServiceResponse<CustomerOrderResult>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, CustomerOrderResult.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_DEL_ORDER = "delOrder";
	/**
	 * Deletes an order identified by the CustomerOrder string for the given user.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "CustomerOrder"})
	public ServiceResponse<String> delOrder(String UserID, String CustomerOrder) {
		String baseURL = "http://api.example/Member/DelOrder.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("CustomerOrder", CustomerOrder);
		
		// Sorted keys are customerorder, platcode, userid, so the order value is hashed first.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");  
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID
				+ "&CustomerOrder=" + CustomerOrder + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
    
	public static final String SERVICE_USER_CHANGE_PASSWORD = "userChangePassword";
	/**
	 * Changes a password; both passwords are signed raw and sent form-encoded, while UserID is
	 * sent as it is.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID", "OldPassword", "NewPassword"})
	public ServiceResponse<String> userChangePassword(String UserID, String OldPassword, String NewPassword) {
		String baseURL = "http://api.example/Member/UserChangePassword.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		para.put("OldPassword", OldPassword);
		para.put("NewPassword", NewPassword);
		
		// Sorted keys are newpassword, oldpassword, platcode, userid, so the new password precedes
		// the old one in the hash input.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");  
		
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID + 
				"&OldPassword=" + encode(OldPassword) + "&NewPassword=" + encode(NewPassword) + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_LAST_VERSION = "getLastVersion";
	/**
	 * Asks for the latest version of one system type; the parameter is signed and sent under the
	 * key SystemType.
	 */
	@Field_Method_Parameter_Annotation(args = { "systemType"})
	public ServiceResponse<VersionInfo> getLastVersion(String systemType) {
		String baseURL = "http://api.example/PX/GetLatestVersion.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_PX_PLAT_CODE");
		para.put("SystemType", systemType);
		
		// Sorted keys are platcode and systemtype, so the PX code comes first, then the system
		// type and the PX token.
		String m = sortLoginM(para, "", "YOUR_PX_PLAT_TOKEN");
		
		String url = "PlatCode=YOUR_PX_PLAT_CODE&SystemType="
				+ systemType+ "&M=" + m;
		
		ServiceResponse<VersionInfo> response = new ServiceResponse<VersionInfo>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, VersionInfo.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_ADD_FEEDBACK = "addFeedback";
	/**
	 * Stores user feedback; the int PlatCode argument goes into the JSON body under PlatCode,
	 * separate from the member platform code that is signed and sent in the query.
	 */
	@Field_Method_Parameter_Annotation(args = { "Account", "Title", "Contents", "PlatCode", "Remark"})
	public ServiceResponse<String> addFeedback(String Account, String Title, String Contents, int PlatCode, String Remark) {
		String baseURL = "http://api.example/Member/AddFeedback.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("Account", Account);
		jsonObj.addProperty("Title", Title);
		jsonObj.addProperty("Contents", Contents);
		jsonObj.addProperty("PlatCode", PlatCode);
		jsonObj.addProperty("Remark", Remark);
		String requestString = jsonObj.toString();
		
		// The signing map has only the member PlatCode, so the body text, including the caller's
		// PlatCode number, reaches the digest only through the appended JSON.
		String m = sortLoginM(para, requestString, "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_ADD_LEARN_CARD = "addLearnCard";
	/**
	 * Binds a learning card to an account; the card code, account and PWD travel only in the JSON
	 * body.
	 */
	@Field_Method_Parameter_Annotation(args = { "XXKCode", "Account", "PWD"})
	public ServiceResponse<String> addLearnCard(String XXKCode, String Account, String PWD) {
		String baseURL = "http://api.example/Member/AddLearnCard.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("XXKCode", XXKCode);
		jsonObj.addProperty("Account", Account);
		jsonObj.addProperty("PWD", PWD);
		String requestString = jsonObj.toString();
		
		// The card password is covered by the digest as part of the body text and never appears in
		// the query.
		String m = sortLoginM(para, requestString, "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, requestString);
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_CONSUMER_LIST = "getConsumerList";
	/**
	 * Lists consumption records for a user, parsed as a JSON array of Consumer.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID"})
	public ServiceResponse<List<Consumer>> getConsumerList(String UserID) {
		String baseURL = "http://api.example/Member/GetConsumerList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		
		// Sorted keys are platcode and userid, so the hash input is the platform code, UserID and
		// the member token.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID + "&M=" + m;
		
		ServiceResponse<List<Consumer>> response = new ServiceResponse<List<Consumer>>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			// The TypeToken keeps the List<Consumer> element type for jsonToList, as in the other
			// list-returning calls.
			Type rspType = new TypeToken<List<Consumer>>() {
            }.getType();
			JsonHandler.jsonToList(result, rspType, response);
		}
		return response;
	}
	

	public static final String SERVICE_GET_RECHARGE_LIST = "getRechargeList";
	/**
	 * Lists a user's recharge records, parsed as a JSON array of Recharge.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID"})
	public ServiceResponse<List<Recharge>> getRechargeList(String UserID) {
		String baseURL = "http://api.example/Member/GetRechargeList.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		
		// Same signed set as the consumer list call: platcode then userid.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID + "&M=" + m;
		
		ServiceResponse<List<Recharge>> response = new ServiceResponse<List<Recharge>>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			Type rspType = new TypeToken<List<Recharge>>() {
            }.getType();
			JsonHandler.jsonToList(result, rspType, response);
		}
		return response;
	}
	
	public static final String SERVICE_GET_ACCOUNT_VIRTUAL = "getAccountVirtual";
	/**
	 * Reads a user's virtual account value, returned as a single String.
	 */
	@Field_Method_Parameter_Annotation(args = { "UserID"})
	public ServiceResponse<String> getAccountVirtual(String UserID) {
		String baseURL = "http://api.example/Member/GetAccountVirtual.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("UserID", UserID);
		
		// Signed set is platcode and userid, matching the two query values before M.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE&UserID=" + UserID + "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_DO_VIRTUAL_PAY = "doVirtualPay";
	/**
	 * Pays an order from the virtual account; the fixed Status value SUCCESS is signed and sent
	 * along with the order id, account and password.
	 */
	@Field_Method_Parameter_Annotation(args = { "CustomerOrderID", "Account", "Pwd"})
	public ServiceResponse<String> doVirtualPay(String CustomerOrderID, String Account, String Pwd) {
		String baseURL = "http://api.example/Member/VirtualPay.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("Status", "SUCCESS");
		para.put("PlatCode", "YOUR_MEMBER_PLAT_CODE");
		para.put("CustomerOrderID", CustomerOrderID);
		para.put("Account", Account);
		para.put("Pwd", Pwd);
		
		// Sorted keys are account, customerorderid, platcode, pwd, status, so the hash order
		// differs from the query order, which does not matter because only the map feeds the
		// digest.
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		// Only Pwd is form-encoded; CustomerOrderID and Account go into the query as they are,
		// while the digest is computed over the raw password.
		String url = "Status=SUCCESS&CustomerOrderID=" + CustomerOrderID 
				+ "&PlatCode=YOUR_MEMBER_PLAT_CODE"
				+ "&Account=" + Account + "&Pwd=" + encode(Pwd)
				+ "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
	
	public static final String SERVICE_EXITS_KJB_SHOPPING = "exitsKJBShopping";
	/**
	 * Queries the server about an account and a KJBID value and returns the reply as a String.
	 */
	@Field_Method_Parameter_Annotation(args = { "Account", "KJBID"})
	public ServiceResponse<String> exitsKJBShopping(String Account, String KJBID) {
		String baseURL = "http://api.example/Member/ExitsKJBShopping.aspx?";
		HashMap<String, Object> para = new HashMap<String, Object>();
		// This map holds just Account and KJBID, so the hash input is Account, KJBID (account
		// sorts before kjbid), an empty body and the member token, while the query below also
		// carries PlatCode.
		para.put("Account", Account);
		para.put("KJBID", KJBID);
		
		String m = sortLoginM(para, "", "YOUR_MEMBER_PLAT_TOKEN");
		String url = "PlatCode=YOUR_MEMBER_PLAT_CODE"
				+ "&Account=" + Account 
				+ "&KJBID=" + KJBID
				+ "&M=" + m;
		
		ServiceResponse<String> response = new ServiceResponse<String>();
		response.setOperatCode(baseURL+url);
		NetworkResponse networkResponse = NetworkAccess.httpRequestAuth(baseURL + url, "");
		String result = ServiceUtils.getRequestResult(response, networkResponse);
		if (response.getReturnCode() == 200) {
			result = result.replace("\\", "");
			JsonHandler.jsonToObject(result, String.class, response);
		}
		return response;
	}
}
