/*
 * Runs the settings screen. On open, it adds up the bytes under the external cache directory and
 * shows the total. The version row sends getLastVersion; when that returns, the server version
 * code is compared with the installed one, and an update dialog can start an APK download on a
 * background thread. The clear-cache row deletes everything inside the cache directory and
 * measures it again. The about and feedback rows just route to their screens.
 */
package com.soldano.medicineplus.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.SettingViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.tasktool.TaskToken;
import com.soldano.taco.utils.ToastUtils;
import com.soldano.taco.utils.UpgrateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.HashMap;

public class SettingActivity extends CommonBaseActivity implements
		View.OnClickListener {
	
	// bind model
	private SettingViewModel presentModel;
	// init views
	private RelativeLayout messagePushRl;
	private RelativeLayout versionUpdateRl;
	private RelativeLayout aboutUsRl;
	private RelativeLayout userFeedbackRl;
	private RelativeLayout clearCacheRl;
	private TextView cacheSizeTv;
	private AlertDialog alertDialog;
	private UpgrateUtil upgrateUtil;
	//params
	private String updateFlg;
	/**
	 * Last measured cache total in bytes. A value of zero turns the clear-cache row into a no-op.
	 */
	private long cacheSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.string.title_setting, defaultLeftClickListener);
		messagePushRl=(RelativeLayout) findViewById(R.id.message_push_rl);
		versionUpdateRl=(RelativeLayout) findViewById(R.id.version_update_rl);
		aboutUsRl=(RelativeLayout) findViewById(R.id.about_us_rl);
		userFeedbackRl=(RelativeLayout) findViewById(R.id.user_feedback_rl);
		clearCacheRl=(RelativeLayout) findViewById(R.id.clear_cache_rl);
		messagePushRl.setOnClickListener(this);
		versionUpdateRl.setOnClickListener(this);
		aboutUsRl.setOnClickListener(this);
		userFeedbackRl.setOnClickListener(this);
		clearCacheRl.setOnClickListener(this);
		cacheSizeTv=(TextView) findViewById(R.id.cache_size_tv);
		try {
			// If the cache directory is unavailable or cannot be listed, the exception is printed
			// and the size text keeps its layout value.
			cacheSize= getFileSizes(this.getExternalCacheDir());
			cacheSizeTv.setText(FormetFileSize(cacheSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void requestFailedHandle(TaskToken token, int errorCode,
			String errorMsg) {
		super.requestFailedHandle(token, errorCode, errorMsg);
	}

	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		presentModel = (SettingViewModel) baseViewModel;
	}

	@Override
	public void refreshData(TaskToken token) {
		super.refreshData(token);
		if (token.method.equals("getLastVersion")) {
			checkUpdate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 版本更新
		case R.id.version_update_rl:
			getLastVersionRequest();
			break;
		// 关于我们
		case R.id.about_us_rl:
			Route.route().nextController(SettingActivity.this,AboutUsActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		// 用户反馈
		case R.id.user_feedback_rl:
			Route.route().nextController(SettingActivity.this,FeedbackActivity.class.getName(), Route.WITHOUT_RESULTCODE);
			break;
		// 清除缓存
		case R.id.clear_cache_rl:
			// Clearing runs only when the last measurement found bytes, so a second tap right
			// after a full clear does nothing.
			if (cacheSize!=0) {
				File directory = getExternalCacheDir();
				if(null != directory && directory.exists()){
					if (directory.isDirectory()) {
						// Only the entries inside the cache directory are deleted, not the
						// directory itself, so it still exists for the re-measure below.
						for (File item : directory.listFiles()) {
							deleteDir(item);
						}
					}
				}
				ToastUtils.show(SettingActivity.this, "清除缓存成功");
				try {
					// The recount shows what is left. After a full delete it is 0, shown as "0B".
					cacheSize= getFileSizes(this.getExternalCacheDir());
					cacheSizeTv.setText(FormetFileSize(cacheSize));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	// 版本更新
	private void checkUpdate() {
		PackageInfo pi = null;
		// 获取当前软件服本
		try {
			PackageManager pm = this.getPackageManager();
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Versions are compared as integer version codes. A missing or empty server code stays 0,
		// so no dialog appears. A non-numeric code makes parseInt throw NumberFormatException.
		int versionCodeLocal = pi.versionCode;
		int versionCodeServer = 0;
		String versionCodeStr = presentModel.versionInfo.getVersionCode();
		updateFlg=presentModel.versionInfo.getLoadFlag();
		if (!TextUtils.isEmpty(versionCodeStr)) {
			versionCodeServer = Integer.parseInt(versionCodeStr);
		}

		// The dialog needs the server code to be strictly greater. An equal code counts as up to
		// date.
		if (versionCodeServer > versionCodeLocal) {
			showUpdateDialog();
		} else {
			showToast("您安装的版本已经是最新了");
		}

	}

	private void showUpdateDialog() {
		// The dialog is kept in a field so that both button listeners can dismiss it.
		alertDialog = new AlertDialog.Builder(this)
				.setIcon(getResources().getDrawable(R.drawable.alert_dialog_icon))
				.setTitle(getResources().getString(R.string.check_version_title))
				.setMessage(getResources().getString(R.string.check_version_alert))
				.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						updateVersion();
						if (alertDialog != null) {
							alertDialog.dismiss();
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (alertDialog != null) {
							alertDialog.dismiss();
						}
					}
				}).show();
	}

	private void updateVersion() {
		// The notification is shown first. The download then runs on a new thread, because network
		// I/O must stay off the main thread, and any failure there is only printed.
		upgrateUtil = new UpgrateUtil(SettingActivity.this, presentModel.versionInfo);
			upgrateUtil.showNotification();
			new Thread() {
				public void run() {
					try {
						upgrateUtil.downloadApkFile(presentModel.versionInfo.getUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
	}

	private void getLastVersionRequest() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The platform value is sent as the string "1", as the server request expects it.
		params.put("systemType", "1");
		doTask("getLastVersion", params);
	}
	
	//获取文件大小
    private static long getFileSize(File file) throws Exception 
    {
        long size = 0;
        if (file.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                // For a freshly opened stream on a regular file, available() returns the unread
                // byte count, which here is the whole length. The stream is closed in finally,
                // even if available() throws.
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        else{
            file.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }
    //获取文件夹大小  
    private static long getFileSizes(File f) throws Exception{  
        // Adds up sizes recursively: each directory is walked in turn, and each plain file adds
        // its own size.
        long size = 0;  
        File flist[] = f.listFiles();  
        for (int i = 0; i < flist.length; i++){  
            if (flist[i].isDirectory()){  
                size = size + getFileSizes(flist[i]);  
            }
            else{  
                size =size + getFileSize(flist[i]);  
            }  
        }  
        return size;  
    }
    /** 
     * 转换文件大小
     */
    private static String FormetFileSize(long fileS){ 
        // The "#.00" pattern always prints two decimals. For example, 512 bytes gives "512.00B",
        // and 1536 bytes gives 1536/1024 = 1.5, printed as "1.50KB". The thresholds are 1024,
        // 1024² and 1024³.
        DecimalFormat df = new DecimalFormat("#.00"); 
        String fileSizeString = "";
        // Zero gets its own "0B", because "#.00" would format it as ".00".
        if (fileS != 0) {
	        if (fileS < 1024) {
	            fileSizeString = df.format((double) fileS) + "B";
	        } else if (fileS < 1048576) {
	            fileSizeString = df.format((double) fileS / 1024) + "KB";
	        } else if (fileS < 1073741824) {
	            fileSizeString = df.format((double) fileS / 1048576) + "MB";
	        } else {
	            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
	        }
        }
        else
        	fileSizeString = "0B";
        return fileSizeString; 
    }
    //删除文件  
    private static boolean deleteDir(File dir) {  
        // Deletes depth-first, since File.delete fails on a non-empty directory. The first child
        // that fails stops the walk and returns false without deleting the parent.
        if (dir != null && dir.isDirectory()) {  
            String[] children = dir.list();  
            for (int i = 0; i < children.length; i++) {  
                boolean success = deleteDir(new File(dir, children[i]));  
                if (!success) {  
                    return false;  
                }  
            }  
        }  
        return dir.delete();  
    }

}
