/*
 * Singleton that drives repeated uploads through an Uploader. start stores the uploader and posts
 * the first message after 10 s, and UploadHandler turns each message into uploadNow. uploadNow
 * sets uploading and launches an UploadAsyncTask, which posts the next message and clears the
 * flag, so one start keeps the cycle going.
 */
package com.qihoo.lottery.network;

import android.content.Context;
import android.os.Handler;

public class UploadScheduler  {
	
	 public static final String TAG = UploadScheduler.class.getSimpleName();
	 private static UploadScheduler instance = null;
	 Uploader uploader;
	 static final int uploadMessage = 1;
	 boolean uploading = false;
	 /**
	  * 10 s: the delay before the first upload and the minimum gap after a success.
	  */
	 static final int retryDelayMs = 10*1000;
	 /**
	  * One hour, used after any failed upload.
	  */
	 static final int failDelayMs = 60*60*1000;
	 
	 Handler handler;
	 
	 private UploadScheduler(){
		 handler = new UploadHandler(this);
	 }
	 
	 public static UploadScheduler getInstance(){
		 if(instance == null){
			 instance = new UploadScheduler();
		 }
		 return instance;
	 }

	
	 private void scheduleNext() {
		 handler.sendEmptyMessageDelayed(uploadMessage,retryDelayMs);
	 }
	 
	 final synchronized void uploadNow()
	 {
		 uploading=true;
		 new UploadAsyncTask(this).execute();
	 }

	 public void start(String key,Uploader uploader,Context context){
		 this.uploader=uploader;
		 scheduleNext();
	 }

	 
}
