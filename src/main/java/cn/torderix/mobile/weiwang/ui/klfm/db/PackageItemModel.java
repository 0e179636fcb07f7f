/*
 * Plain data holder for one package entry: the constructor fills every field at once, and each
 * field also has a getter and setter that store or return the value unchanged, null included. The
 * score requirement is held as a String, so callers must parse it before doing any numeric
 * comparison.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

//大包的item
public class PackageItemModel {

	/**
	 * Argument order is name, id, url, description, score requirement, subject, parent subject;
	 * the String arguments sit next to each other, so swapping two still compiles.
	 */
	public PackageItemModel(String bagName, int id, String bagUrl,
			String descn, String score_require, String subject,
			String parentSubject) {
		super();
		this.bagName = bagName;
		this.id = id;
		this.bagUrl = bagUrl;
		this.descn = descn;
		this.score_require = score_require;
		this.subject = subject;
		this.parentSubject = parentSubject;
	}

	// 返回大包id
	private int id;

	public String getBagName() {
		return bagName;
	}

	public void setBagName(String bagName) {
		this.bagName = bagName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBagUrl() {
		return bagUrl;
	}

	public void setBagUrl(String bagUrl) {
		this.bagUrl = bagUrl;
	}

	public String getDescn() {
		return descn;
	}

	public void setDescn(String descn) {
		this.descn = descn;
	}

	public String getScore_require() {
		return score_require;
	}

	public void setScore_require(String score_require) {
		this.score_require = score_require;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getParentSubject() {
		return parentSubject;
	}

	public void setParentSubject(String parentSubject) {
		this.parentSubject = parentSubject;
	}

	// 大包名字
	private String bagName;

	// 大包的链接地址
	private String bagUrl;

	// 大包描述
	private String descn;

	// 需要的积分
	private String score_require;

	// 标签
	private String subject;

	// 二级标签
	private String parentSubject;

}
