/*
 * Opens the PDF given by the url extra, cached in the app's external files directory as the MD5 of
 * the URL plus .pdf. If that file is already there, MuPDFActivity starts on it at once. Otherwise
 * a background thread downloads it while a horizontal progress dialog shows how much has arrived,
 * then routes to the viewer. When the thread ends, a main-thread handler closes the dialog. Unless
 * the screen has already finished, the handler then reports a failed download and closes the
 * screen.
 */
package com.soldano.medicineplus.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;

import com.soldano.medicineplus.R;
import com.soldano.medicineplus.model.BookDetailNewViewModel;
import com.soldano.taco.base.CommonBaseActivity;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.utils.CommonUtil;
import com.soldano.taco.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BookDetailNewActivity extends CommonBaseActivity {
	
	private BookDetailNewViewModel presentModel;
	private ProgressDialog dialog;
	private Handler handler;
	private String urlpath;
	private String name;
	private String courseCode;
	private Button btn_select;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main);
		
		urlpath = this.getIntent().getStringExtra("url");
		courseCode = this.getIntent().getStringExtra("courseCode");
		//通过判断本地是否存在 
		dialog = new ProgressDialog(this);
		// The name depends only on the URL, so a given URL always maps to the same cached file,
		// and a second visit skips the download.
		name = CommonUtil.MD5Encrypt(urlpath) + ".pdf";
		boolean isbool = isFileContains(name);
		if(isbool){
			String mypath = createDir(name);
	        intentTo(mypath);
		}else{
			dialog.setTitle("正在联网加载数据...");
			dialog.setMessage("请稍后...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// This second setTitle/setMessage pair replaces the first, so the dialog shows only
			// the later texts.
			dialog.setTitle("提示");
			dialog.setMessage("正在加载数据，请稍等....");
		    dialog.setProgress(0);
		    dialog.setIndeterminate(false);
		    dialog.setCancelable(true);
		    dialog.show();
		    // The handler is created on the main thread during onCreate, so handleMessage runs
		    // there. It must exist before the thread starts, because run ends by calling
		    // handler.sendEmptyMessage.
		    handler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	dialog.cancel();//关闭进度条
		            dialog.setProgress(0);
		            // A finished download has already opened the viewer and finished this screen.
		            if (!isFinishing()) {
		            	ToastUtils.show(BookDetailNewActivity.this, "下载失败，请检查网络连接");
		            	finish();
		            }
	            }
	        };
	        //启动线程加载数据
	        loadDataThreah ldt=new loadDataThreah();  
	        ldt.start();
		}
		
	}

	/**
	 * 描述: 异步加载数据 
	 */
	class loadDataThreah extends Thread {
	    @Override
	    public void run() {
	         try {
				//和工程中MuPDFActivity 打开pdf文档
	        	 showPDF(urlpath);
			} catch (Exception e) {
				e.printStackTrace();
			}
	         // This message is sent whether showPDF returned or threw an Exception, so the dialog
	         // is closed in both cases.
	         handler.sendEmptyMessage(0);
	    }
	}
	
	public void showPDF(String urlpath) throws Exception{
		//URL对象打开一个URL连接，并运行客户端访问服务
		URL url = new URL(urlpath);
		String mypath = createDir(name); 
        byte[] bt = new byte[8 *1024];
        int ava = 0;
        long start = System.currentTimeMillis();//System.currentTimeMillis()此方法返回当前运行时间
       
        //读取文件大小，若长度未知为-1
        double fileLength = ((HttpURLConnection) url.openConnection()).getContentLength();
        
        // 下载资源
        // The file is written under a temporary name. Both streams close when the try ends, on
        // success or on error.
        try (BufferedInputStream bin = new BufferedInputStream(url.openStream());//使用指定的InputStream创建一个有缓存作用的InputStream
				BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(mypath + ".tmp"))) {
			
			int size = 0;//读取资源总大小，和文件大小一致
			while ((ava = bin.read(bt)) > -1) {//返回一个int类型的值，如果已读到文件尾，那么会返回-1
				fos.write(bt,0, ava);
				size += ava;
				
				// fileLength is a double, so the division keeps its fraction. After 8192 of 81920
				// bytes, 8192 / 81920.0 * 100 = 10.0, and floor gives 10.
				int value = (int) Math.floor((size / fileLength) * 100);
				dialog.setProgress(value);
				
				long presend = System.currentTimeMillis();
				// Elapsed milliseconds are raised to at least 1, so a chunk read in the same
				// millisecond cannot divide by zero. Bytes per millisecond roughly equals
				// kilobytes per second: 40960 bytes in 20 ms gives 2048.
				long speed = size/Math.max(1, presend -start);
				System.out.println("Download: "+size +" byte(s)" +"    avg speed: "+ speed +"  (kb/s)");
			}
			
			fos.flush();//清理
			fos.close();//关闭流
			// Only a complete download gets the cached name, so one that failed midway is
			// fetched again.
			new File(mypath + ".tmp").renameTo(new File(mypath));
			//跳转页面
			intentTo(mypath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
	}
	
	/**
	 * 描述: 用MuPDFActivity打开本地pdf文档 <br/>
	 */
	private void intentTo(String path) {
		Uri uri = Uri.parse(path);
        Intent intent = new Intent(this,com.soldano.medicineplus.controller.MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        if(courseCode != null){
        	intent.putExtra("courseCode", courseCode);
        }
        Route.route().nextControllerWithIntent(this, MuPDFActivity.class.getName(), Route.WITHOUT_RESULTCODE,intent);
        finish();
	}

	//创建文件夹
	private String createDir(String filename) {
		
		// createDir and isFileContains read the same directory, so the cache check and the
		// download target refer to the same location.
		String path = getExternalFilesDir(null).getPath();
		File path1 = new File(path);  
        if (!path1.exists()) {
            path1.mkdirs();  
        }  
       
        return path+"/"+filename;
	}
	
	/**
	 * 描述:判断文件是否存在 <br/>
	 */
	private boolean isFileContains(String fileName){
		
		
		boolean isbool = false;
		String path = getExternalFilesDir(null).getPath();
		File direction = new File(path);
		if(!direction.exists()){
			return false;
		}
		// Only the text after the last '/' is compared. A leftover name.pdf.tmp from an unfinished
		// download never equals name.pdf, so that file is downloaded again.
		File [] files = direction.listFiles();
		for(File file : files){
			String filePath = file.getPath();
			String realName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			if(fileName.equals(realName)){
				return true;
			}
		}
		return isbool;
	}

	// 与ViewModel进行绑定
	@Override
	public void alreadyBindBaseViewModel() {
		super.alreadyBindBaseViewModel();
		// The cast requires the model bound by the base class to be a BookDetailNewViewModel, as
		// registered in ViewModelPlist.
		presentModel = (BookDetailNewViewModel) baseViewModel;
	}
	
	
}
