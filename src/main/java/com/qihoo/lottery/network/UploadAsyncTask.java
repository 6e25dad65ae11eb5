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
		return owner.uploader!=null?owner.uploader.upload():false;
	}

	protected void onUploadResult(Boolean uploadSuccess)
	{
		long now=(new Date()).getTime();
		if(uploadSuccess)//fire next upload
		{
			long delay=owner.uploader.getNextDelay()-now;
			delay=delay<10*1000?10*1000:delay;//10s小于10s时仍然按10s来算的
			owner.handler.sendEmptyMessageDelayed(1,delay);
		}
		else
		{
			System.out.println("upload failure");
			owner.handler.sendEmptyMessageDelayed(1,60*60*1000);
		}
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
