/*
 * Mutable city or province record that CityHelper fills from one table row plus its parent's name.
 */
package cn.torderix.mobile.weiwang.model;

public class CityBean {
	private int id;
	private String code;
	private String name;
	/**
	 * Null for a province, since the join finds no parent; getCityByName relies on this.
	 */
	private String parentName;
	private String pinyin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
