/*
 * Uploads a file in successive ranges, one NginxUploadBlock per range, on a shared executor, and
 * reports progress, completion, cancellation or exceptions to the state callback. After each 201
 * reply, doUpload reads the ranges listed in the reply to choose the next range, and any other
 * status ends the upload through onUploadComplete. The block size cap and the executor are static,
 * so setting either affects every task.
 */
package cn.velmeria.upload;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NginxUploadTask {
	private String urlString;
	private String filePath;
	private String sessionId;
	/**
	 * Upper limit on the length of each range after the first, 65536 bytes unless changed.
	 */
	private static int defaultBlockSize=64*1024;
	private static ExecutorService executorService =Executors.newCachedThreadPool();
	/**
	 * Read only between blocks, so a block already being sent finishes before cancellation is
	 * reported.
	 */
	private boolean isCancle=false;

	private OnNginxUploadStateCallback onNginxUploadStateCallback;

	public NginxUploadTask(String urlString, String filePath, String sessionId,OnNginxUploadStateCallback onNginxUploadStateCallback){
		this.urlString = urlString;
		this.filePath=filePath;
		this.sessionId=sessionId;
		this.onNginxUploadStateCallback = onNginxUploadStateCallback;
	}

	public static void setDefaultBlockSize(int defaultBlockSize) {
		NginxUploadTask.defaultBlockSize = defaultBlockSize;
	}

	public static void setDefaultExecutorService(ExecutorService executorService) {
		NginxUploadTask.executorService = executorService;
	}

	public synchronized boolean isCancle() {
		return isCancle;
	}

	public synchronized void cancle() {
		isCancle = true;
	}

	public void startUpload(){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				doUpload();
			}
		});
	}
	
	private void doUpload(){
		int rangeStart=0;
		try {
			final int fileLength=(int)new File(filePath).length();
			// 第一块长度，此变量保存当前块长度
			int rangeEnd=2;
			while (true) {
				final int startIndex=rangeStart;
				// The inclusive end is start plus length minus one.
				ContentRange contentRange=new ContentRange(rangeStart, (rangeStart+rangeEnd-1),fileLength);
				
				NginxUploadBlock nginxUploadBlock;
				nginxUploadBlock=new NginxUploadBlock(urlString,sessionId, filePath, contentRange);
				nginxUploadBlock.setOnProgressChangeListener(new OnProgressChangeCallback() {
					@Override
					public void onProgressChange(long current, long total) {
						onNginxUploadStateCallback.onUploadProgresssChange(sessionId,startIndex, current, fileLength);
					}
				});
				nginxUploadBlock.execute();
				String result=nginxUploadBlock.getResult();
				int code=nginxUploadBlock.getCode();
				// Only 201 continues the loop; any other status, with the reply text, is handed to
				// onUploadComplete.
				if (code!=201){
					onNginxUploadStateCallback.onUploadComplete(sessionId,code, result);
					break;
				}
				// The reply is read as comma-separated ranges such as "0-2/280,10-50/280": the
				// next start is 3, and the next length is 10-3=7, which fills the gap before the
				// following range.
				String[] rst=result.split(",");
				rangeStart=new ContentRange(rst[0]).getEnd()+1;//计算下一块的起始位置
				
				if (rst.length>1) {
					int nextStart=new ContentRange(rst[1]).getStart();//下一段已上传部分的起始位置
					rangeEnd=nextStart-rangeStart ;//计算下一块长度
				} else {
					rangeEnd=fileLength-rangeStart;//计算下一块长度
				} 
				
				if (rangeEnd>defaultBlockSize) {
					rangeEnd=defaultBlockSize;
				}
	
				if (isCancle()) {
					onNginxUploadStateCallback.onUploadCancle(sessionId);
					break;
				}
				onNginxUploadStateCallback.onUploadProgresssChange(sessionId,rangeStart,0, fileLength);
			}
		} catch (Exception e) {
			// Any exception, including one from parsing a reply, ends the upload through
			// onUploadException.
			onNginxUploadStateCallback.onUploadException(sessionId,e);
		}
	}
}
