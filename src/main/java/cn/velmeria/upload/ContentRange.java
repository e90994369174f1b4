package cn.velmeria.upload;

/**内容范围，用于断点续传
 * 
 */
class ContentRange {
	/** 起始 */
	private int start;
	/** 结束 */
	private int end;
	/** 长度 */
	private long length;
	/**
	 * 构造函数
	 * @param start	起始
	 * @param end	结束
	 * @param length 总长度
	 */
	public ContentRange(int start,int end ,long length) {
		this.start=start;
		this.end=end;
		this.length=length;
	}
	/**
	 * 构造函数，传入符合标准的字符串<style>0-2/280</style>
	 */
	public ContentRange(String str){
		//0-2/280
		this.start=Integer.valueOf(str.substring(0,str.indexOf("-")));
		this.end=Integer.valueOf(str.substring(str.indexOf("-")+1,str.indexOf("/")));
		this.length=Long.valueOf(str.substring(str.indexOf("/")+1));
	}
	/**
	 *<pre>转换成标准文本<style>bytes 0-2/280</style></pre> 
	 */
	@Override
	public String toString(){
		// Used as the Content-Range header value. End is inclusive, so "bytes 0-2/280" covers 3 of
		// 280 bytes.
		return "bytes "+start+"-"+end+"/"+this.length;
	}
	/**
	 * 返回起始位置
	 */
	public int getStart() {
		return start;
	}
	/**
	 * 返回结束位置
	 */
	public int getEnd() {
		return end;
	}
	/**
	 * 返回总长度
	 */
	public long getLength() {
		return length;
	}
}
