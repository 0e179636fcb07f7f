/*
 * Mutable record that mirrors one push_message row of PushMessageHelper, column for column.
 */
package cn.torderix.mobile.weiwang.model;

public class PushMessageBean {
	/**
	 * The id string as saved is distinct from messageId. messageId is the local autoincrement key
	 * that PushMessageHelper uses for lookups, updates and deletes, and it stays 0 until a row is
	 * read back.
	 */
	private String id;
	private int messageId;
	private String title;
	private String contents;
	private String url;
	private long time;
	/**
	 * 2 while unread and 1 once PushMessageHelper.updateRead runs; queryUnreadCount counts the 2s.
	 */
	private int readStatu;
	/**
	 * updateStatu sets this to 2; any other value stays as saved.
	 */
	private int submitStatu;
	private int type;
	/**
	 * Start and end coordinates are strings, stored in varchar(20) columns.
	 */
	private String latStart;
	private String lonStart;
	private String latEnd;
	private String lonEnd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getReadStatu() {
		return readStatu;
	}

	public void setReadStatu(int readStatu) {
		this.readStatu = readStatu;
	}

	public int getSubmitStatu() {
		return submitStatu;
	}

	public void setSubmitStatu(int submitStatu) {
		this.submitStatu = submitStatu;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLatStart() {
		return latStart;
	}

	public void setLatStart(String latStart) {
		this.latStart = latStart;
	}

	public String getLonStart() {
		return lonStart;
	}

	public void setLonStart(String lonStart) {
		this.lonStart = lonStart;
	}

	public String getLatEnd() {
		return latEnd;
	}

	public void setLatEnd(String latEnd) {
		this.latEnd = latEnd;
	}

	public String getLonEnd() {
		return lonEnd;
	}

	public void setLonEnd(String lonEnd) {
		this.lonEnd = lonEnd;
	}
}
