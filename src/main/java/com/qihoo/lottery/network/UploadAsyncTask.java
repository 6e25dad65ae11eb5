/*
 * Runs one Uploader.upload() off the main thread. Back on the main thread, it queues the next
 * upload message on the owner's handler and then clears the owner's uploading flag so
 * UploadHandler will start the following run.
 */
package com.qihoo.lottery.network;

import android.os.AsyncTask;

import java.util.Date;

class UploadAsyncTask extends AsyncTask<Void,Void,Boolean>
{
	final UploadScheduler owner;

	UploadAsyncTask(UploadScheduler owner)
	{
		super();
		this.owner=owner;
	}

	protected Boolean uploadInBackground(Void ... args)
	{
		// A missing uploader counts as a failure, which leads to the one-hour failure delay.
		return owner.uploader!=null?owner.uploader.upload():false;
	}

	protected void onUploadResult(Boolean uploadSuccess)
	{
		long now=(new Date()).getTime();
		if(uploadSuccess)//fire next upload
		{
			// getNextDelay gives an absolute time in milliseconds, so subtracting now gives the
			// wait. For example, a next time of now+3000 gives 3000, which is raised to the 10000
			// floor.
			long delay=owner.uploader.getNextDelay()-now;
			delay=delay<UploadScheduler.retryDelayMs?UploadScheduler.retryDelayMs:delay;//10s小于10s时仍然按10s来算的
			owner.handler.sendEmptyMessageDelayed(UploadScheduler.uploadMessage,delay);
		}
		else
		{
			System.out.println("upload failure");
			owner.handler.sendEmptyMessageDelayed(UploadScheduler.uploadMessage,UploadScheduler.failDelayMs);
		}
		// The flag is cleared only after the next message is queued.
		owner.uploading=false;
		
	}
	
	@Override
	protected Boolean doInBackground(Void ... args)
	{
		return uploadInBackground(args);
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		onUploadResult(result);
	}

}
