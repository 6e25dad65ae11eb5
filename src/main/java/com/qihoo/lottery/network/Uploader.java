/*
 * The contract UploadScheduler calls on the main cycle: upload reports success, and only after a
 * success is getNextDelay asked for the absolute millisecond time of the next run.
 */
package com.qihoo.lottery.network;

public interface Uploader
{

	/**
	 * 尝试上传
	 * 如果失败 返回false  照预定delay 再次调用
	 * 成功 请返回true 并通过 getNextDelay 指定下次调用时间点
	 */
    boolean upload();

    /**
     * 返回下次上传的时间点
     * 该时间点用毫秒数  在upload成功后调用
     */
    long getNextDelay();
}
