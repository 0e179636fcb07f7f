/*
 * Mutable record of a name, an integer number and a type string; number is 0 until set.
 */
package cn.torderix.mobile.weiwang.model;

public class MaintainHourBean {
	private String name;
	private int number;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
