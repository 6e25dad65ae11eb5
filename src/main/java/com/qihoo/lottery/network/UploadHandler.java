/*
 * Main-thread handler for UploadScheduler that turns each uploadMessage into uploadNow unless a
 * run is already in progress. A message that arrives during a run is dropped, not deferred.
 */
package com.qihoo.lottery.network;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler
{
    final UploadScheduler owner;

    UploadHandler(UploadScheduler owner)
    {
        this.owner=owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case UploadScheduler.uploadMessage:
			if(!owner.uploading){
				owner.uploadNow();
			}
			break;

		default:
			break;
		}
    }
}
