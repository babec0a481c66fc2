/*
 * Process-wide holder of the signed-in user, account name, password and a first-launch flag,
 * backed by shared preferences. Each getter returns the in-memory copy when there is one and
 * otherwise loads it through PersistenceUtil. Each setter updates memory, then saves the value or
 * removes its key when the value is null or empty. reset clears only the cached user, so the next
 * getUser reloads whatever is still stored; clearing the stored user takes setUser(null).
 */
package com.soldano.medicineplus.base;

import android.content.SharedPreferences;

import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.utils.ENVConfig;
import com.soldano.taco.utils.LogUtil;
import com.soldano.taco.utils.PersistenceUtil;

/**
 * 用户中心
 */
public class UserCenter {
	private UserCenter(){}
	private static UserCenter userCenter = null;
	/**
	 * Creates the single instance on first use, checking again inside the lock so two threads
	 * cannot both construct one.
	 */
	public static UserCenter getInstance(){
		if(null == userCenter){
			synchronized (UserCenter.class) {
				if(null == userCenter){
					userCenter = new UserCenter();
				}
			}	
		}
		return userCenter;
	}
	
	private static final String USER="USER";
	private static final String USER_ACCOUNT="USER_ACCOUNT";
	private static final String IS_FIRST_OPENAPP="IS_FIRST_TIME_OPEN";
	
	private User user = null;
	private String userAccout = null;
	private String userPassword = null;
	private String userItemID = null;
	
	/** 
	 *  判断用户是否登录
	 * */
	public boolean isLogin(){
		user = getUser();
		// Goes through getUser so a stored user is loaded first; a user whose ItemID is empty
		// counts as logged out, and ItemID must not be null.
		if(null == user || user.ItemID.isEmpty()){
			return false;
		}else{
			return true;
		}
	}
	
	/** 返回用户信息 */
	public User getUser(){
		if(null == user){
			//如果用户对象为空,从缓存中取出，如果用户对象不为空，直接返回
			Object object = PersistenceUtil.getObjectFromSharePreferences(USER,User.class);
			// When no user can be read, the stored value comes back as a String: an empty string
			// is logged as missing, anything else is logged as an error, and the cache stays null.
			if(object instanceof String){
				String objString = (String)object;
				if(objString.equals("")){
					LogUtil.d("userCenter", "获取用户信息为空！");
				}else{
					LogUtil.e("userCenter", "获取的用户信息为空！且有错误！空信息为："+objString);
				}
				user = null;
			}else if(object instanceof User){
				user = (User)object;
			}
		}
		return user;
	}
	
	/** 设置用户信息 */
	public void setUser(User user) {
		//使用PersistenceUtil将用户对象保存SharePreferences中
		this.user = user;
		if(null != user){
			PersistenceUtil.saveObjectToSharePreferences(user, USER);
		}else{
			SharedPreferences.Editor editor1 = ENVConfig.sp.edit();
			editor1.remove(USER);
	        editor1.commit();
		}
	}
	
	/** 获取用户名 */
	public String getUserAccout(){
		// Only a null cache triggers a load, so after setUserAccount("") the getter returns the
		// empty string without reading storage.
		if(null == userAccout){
			Object object = PersistenceUtil.getObjectFromSharePreferences(USER_ACCOUNT,String.class);
			if(object instanceof String){
				userAccout = (String)object;
			}
		}
		return userAccout;
	}
	/** 保存用户名 */
	public void setUserAccount(String userAccout) {
		this.userAccout = userAccout;
		if(null != userAccout && userAccout.length()>0){
			PersistenceUtil.saveObjectToSharePreferences(this.userAccout, USER_ACCOUNT);
		}else{
			SharedPreferences.Editor editor1 = ENVConfig.sp.edit();
			editor1.remove(USER_ACCOUNT);
	        editor1.commit();
		}
	}
	/** 获取用户密码 */
	public String getUserPassword(){
		if(null == userPassword){
			Object object = PersistenceUtil.getObjectFromSharePreferences("USER_PASSWORD",String.class);
			if(object instanceof String){
				userPassword = (String)object;
			}
		}
		return userPassword;
	}
	/** 保存用户密码 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
		if(null != userPassword && userPassword.length()>0){
			PersistenceUtil.saveObjectToSharePreferences(this.userPassword, "USER_PASSWORD");
		}else{
			SharedPreferences.Editor editor1 = ENVConfig.sp.edit();
			editor1.remove("USER_PASSWORD");
	        editor1.commit();
		}
	}
	/*
	 * 重置用户信息 
	 * */
	public void reset() {
		if(user != null){
			user = null;
		}
	}
	
	/** 设置是否是首次打开 */
	public void setIsFirstTime(boolean isFirst) {
		SharedPreferences.Editor editor = ENVConfig.sp.edit();
		editor.putBoolean(IS_FIRST_OPENAPP, isFirst);
        editor.commit();
	}
	/** 获取是否是首次打开 */
	public boolean isFirstTime() {
        // Defaults to true when the flag was never written, so the app reports a first launch
        // until setIsFirstTime(false) is called.
        return ENVConfig.sp.getBoolean(IS_FIRST_OPENAPP, true);
	}
}
