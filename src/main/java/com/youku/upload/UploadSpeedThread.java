/*
 * Samples the shared upload byte counter every five seconds, turns the growth into KB/s and stores
 * it on the current uploading task, ending once no task has status 0; the static TESTING flag
 * stops other instances from looping meanwhile.
 */
package com.youku.upload;

class UploadSpeedThread extends Thread{

	private static final int CHECK_SPEED_INTERVAL = 5 * 1000; //每5秒测一次速

	private int speed;	// KB/S

	public static volatile boolean TESTING = false;	//测速线程是否开启

	public int getSpeed() {
		return speed;
	}

	@Override
	public void run() {
		//测速开始
		if (!TESTING){
			TESTING = true;
			UploadUtil.out("UploadSpeedThread->测速线程开启");
			while (true) {
				long totalByteCache = UploadApi.UPLOAD_COUNT;
				try {
					//5秒测一次
					Thread.sleep(CHECK_SPEED_INTERVAL);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Divides by a fixed 5 seconds, e.g. 2,560,000 new bytes gives 2500 KB, so 500
				// KB/s.
				speed = (int) ((UploadApi.UPLOAD_COUNT - totalByteCache) / 1024 / 5);

				UploadInfo uploadingTask = UploadProcessor.getUploadingTask();

				//如果上传线程处于运行状态，继续测速，否则测速线程结束
				if (uploadingTask != null && uploadingTask.getStatus() == 0) {
					//更新速度
					uploadingTask.setSpeed(speed < 0 ? 0 : speed);
				} else {
					TESTING = false;
					UploadUtil.out("UploadSpeedThread->测速线程结束");
					break;
				}
			}
		}
	}

}
