/*
 * One usage record: start, end and effect times as text, a type, a function type and a name. Type
 * and name have setters only. Being Serializable, it can be written whole by Java serialization.
 */
package cn.torderix.statistics.model;

import java.io.Serializable;

public class UserMessageBean implements Serializable {
	private String startTime;
	private String endTime;
	private String effectTime;
	private String type;
	/**
	 * A primitive int, so it reads 0 if it was never set.
	 */
	private int functionType;
	private String name;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getFunctionType() {
		return functionType;
	}

	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}

	public void setName(String name) {
		this.name = name;
	}
}
