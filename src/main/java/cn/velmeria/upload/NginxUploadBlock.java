/*
 * Sends one byte range of a local file as the body of a single POST request and records the
 * server's reply. execute builds the connection with getConnection, streams the range through
 * copyStream, then stores the status code and the response text, which getCode and getResult
 * return afterwards. An optional listener is told of progress within the range as bytes are
 * written.
 */
package cn.velmeria.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class NginxUploadBlock {
	private OnProgressChangeCallback onProgressChangeListener;
	private String urlString;
	private String sessionId;
	private File file;
	private ContentRange contentRange;
	/**
	 * Set only by execute, so before it runs code is 0 and result is null.
	 */
	private int code;
	private String result;

	public void setOnProgressChangeListener(
			OnProgressChangeCallback onProgressChangeListener) {
		this.onProgressChangeListener = onProgressChangeListener;
	}
	
	public NginxUploadBlock(String urlString,String sessionId,String filePath, ContentRange contentRange) {
		this.urlString = urlString;
		this.sessionId=sessionId;
		this.file=new File(filePath);
		this.contentRange = contentRange;
	}
	
	public void execute() throws MalformedURLException,IOException {

		HttpURLConnection conn = null;
		try {
			conn = getConnection();
			conn.connect();
			OutputStream outputStream=conn.getOutputStream();
			// The Content-Range end is inclusive, so the byte count is end minus start plus one;
			// range 0-2 sends 3 bytes.
			copyStream(outputStream,contentRange.getStart(),(contentRange.getEnd()-contentRange.getStart()+1));
			// The body is closed before the status is asked for, so the request is complete when
			// the response is read.
			outputStream.close();
			code = conn.getResponseCode();
			InputStream inputStream;
			// Any 2xx status reads the normal stream, and any other status reads the error stream,
			// so the server's error body still ends up in result.
			if ((code / 100) == 2) {
				inputStream = conn.getInputStream();
			} else {
				inputStream = conn.getErrorStream();
			}
			result = readString(inputStream);
			
			inputStream.close();

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	private HttpURLConnection getConnection() throws IOException,
			MalformedURLException, ProtocolException {
		HttpURLConnection conn;
		URL url = new URL(urlString);
		conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type",
				"application/octet-stream");
		conn.setRequestProperty("Content-Disposition",
				"attachment; filename=\""+file.getName()+"\"");
		// Sent in the form built by ContentRange.toString, for example "bytes 0-2/280".
		conn.setRequestProperty("Content-Range",contentRange.toString());
		// NginxUploadTask passes the same sessionId to every block of one upload.
		conn.setRequestProperty("Session-ID", sessionId);
		return conn;
	}

	private void copyStream(OutputStream outputStream,int skip,int blockSize) throws IOException {
		FileInputStream inputStream = null;
			try {
				inputStream=new FileInputStream(file);
				inputStream.skip(skip);
				byte[] buffer =new byte[2048];
				int lenght;
				int totalLength=0;
				// Each read is capped so no more than blockSize bytes are taken in total: with
				// blockSize 5000 and 4096 already read, 4096+2048 exceeds 5000, so the next read
				// asks for 904 bytes instead of 2048.
				while ((lenght=inputStream.read(buffer,0,((totalLength+buffer.length)>blockSize?(blockSize-totalLength):buffer.length)))!=-1){
					totalLength+=lenght;
					outputStream.write(buffer, 0, lenght);
					onProgressChange(blockSize, totalLength);
					if (totalLength>=blockSize){
						break;
					}
				}
				// If the file ends before blockSize bytes are read, one last call reports the
				// block as fully sent.
				if (totalLength<blockSize){
					onProgressChange(blockSize, blockSize);
				}
			} finally {
				if (inputStream!=null){
					inputStream.close();
				}
			}
	}
	
   /** 通知进度改变
    * @param total
    * @param current
    */
   private void onProgressChange(int total,int current){
		// The listener gets current first and total second, the reverse of this method's parameter
		// order.
		if (onProgressChangeListener != null) {
			onProgressChangeListener.onProgressChange(current, total);
		}
   }

	public int getCode() {
		return code;
	}
	public String getResult() {
		return result;
	}

	private String readString(InputStream inputStream) throws IOException{
		ByteArrayOutputStream outputStream =new ByteArrayOutputStream();
		byte buffer[]=new byte[1024];
		int length;
		while((length=inputStream.read(buffer))!=-1){
			outputStream.write(buffer, 0, length);
		}
		outputStream.close();
		// The bytes are decoded with the platform default charset.
		return new String(outputStream.toByteArray());
	}
}
