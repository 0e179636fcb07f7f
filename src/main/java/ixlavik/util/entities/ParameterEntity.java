/*
 * Holds one query condition (field name, operator and value) plus data type, parameter type and
 * rule strings, and logs every value passed in or read out through SelfLogger. HibernateDBase
 * reads only the name, operator and value of each entity when it turns it into a Criteria
 * restriction. The constructors delegate to the matching setEntity overload, so construction and
 * later reuse assign fields the same way.
 */
package ixlavik.util.entities;

import ixlavik.loginfo.SelfLogger;

/**
 * 参数Entity
 */
public class ParameterEntity {
	private String sParameterName;
	private String sDataType;
	/**
	 * Matched case-insensitively by HibernateDBase.getCriterion against =, >, >=, <, <=, <>, is
	 * null, is not null, like, in, not in and or; getCriterion calls equalsIgnoreCase on it, so it
	 * must be non-null there.
	 */
	private String sOprSymbol;
	/**
	 * The value's type depends on the operator: any comparable value for the comparisons, a
	 * Collection for in and not in, an ArrayList of ParameterEntity for or, and it is ignored for
	 * is null and is not null.
	 */
	private Object objValue;
	private String sParamType;

	/**
	 * Each getter logs the current value before returning it, and each setter logs the new value
	 * before storing it.
	 */
	public String getParameterName() {
		SelfLogger.outputParam(sParameterName);
		return sParameterName;
	}

	public void setParameterName(String newVal) {
		SelfLogger.inputParam(newVal);
		sParameterName = newVal;
	}

	public String getDataType() {
		SelfLogger.outputParam(sDataType);
		return sDataType;
	}

	public void setDataType(String newVal) {
		SelfLogger.inputParam(newVal);
		sDataType = newVal;
	}

	public String getOprSymbol() {
		SelfLogger.outputParam(sOprSymbol);
		return sOprSymbol;
	}

	public void setOprSymbol(String newVal) {
		SelfLogger.inputParam(newVal);
		sOprSymbol = newVal;
	}

	public Object getValue() {
		SelfLogger.outputParam(objValue);
		return objValue;
	}

	public void setValue(Object newVal) {
		SelfLogger.inputParam(newVal);
		objValue = newVal;
	}

	public String getParamType() {
		SelfLogger.outputParam(sParamType);
		return sParamType;
	}

	public void setParamType(String newVal) {
		SelfLogger.inputParam(newVal);
		sParamType = newVal;
	}

	/**
	 * @param sParameterName
	 * @param sDataType
	 * @param sOprSymbol
	 * @Discription: 设置参数内容
	 */
	public void setEntity(String sParameterName, String sDataType,
			String sOprSymbol) {
		// Each setEntity overload overwrites only the fields it takes and leaves the others as
		// they were. For example, calling this three-argument form on a reused entity keeps its
		// earlier value and parameter type.
		SelfLogger.inputParam(sParameterName, sDataType, sOprSymbol);
		this.sParameterName = sParameterName;
		this.sDataType = sDataType;
		this.sOprSymbol = sOprSymbol;
	}

	/**
	 * @param sParameterName
	 * @param sDataType
	 * @param sOprSymbol
	 * @param objValue
	 * @Discription: 设置参数内容
	 */
	public void setEntity(String sParameterName, String sDataType,
			String sOprSymbol, Object objValue) {
		SelfLogger.inputParam(sParameterName, sDataType, sOprSymbol, objValue);
		this.sParameterName = sParameterName;
		this.sDataType = sDataType;
		this.sOprSymbol = sOprSymbol;
		this.objValue = objValue;
	}

	/**
	 * @param sParameterName
	 * @param sDataType
	 * @param sOprSymbol
	 * @param objValue
	 * @param sParamType
	 * @Discription: 设置参数内容
	 */
	public void setEntity(String sParameterName, String sDataType,
			String sOprSymbol, Object objValue, String sParamType) {
		SelfLogger.inputParam(sParameterName, sDataType, sOprSymbol, objValue,
				sParamType);
		this.sParameterName = sParameterName;
		this.sDataType = sDataType;
		this.sOprSymbol = sOprSymbol;
		this.objValue = objValue;
		this.sParamType = sParamType;
	}

	/**
	 * 
	 * @param sParameterName
	 *            参数名称
	 * @param sDataType
	 *            参数数据类型
	 * @param sOprSymbol
	 *            参数运算符
	 */
	public ParameterEntity(String sParameterName, String sDataType,
			String sOprSymbol) {
		SelfLogger.inputParam(sParameterName, sDataType, sOprSymbol);
		setEntity(sParameterName, sDataType, sOprSymbol);
	}

	/**
	 * 
	 * @param sParameterName
	 *            参数名称
	 * @param sDataType
	 *            参数数据类型
	 * @param sOprSymbol
	 *            参数运算符
	 * @param objValue
	 *            参数值
	 */
	public ParameterEntity(String sParameterName, String sDataType,
			String sOprSymbol, Object objValue) {
		SelfLogger.inputParam(sParameterName, sDataType, sOprSymbol, objValue);
		setEntity(sParameterName, sDataType, sOprSymbol, objValue);
	}

	/**
	 * 
	 * @param sParameterName
	 *            参数名称
	 * @param sDataType
	 *            参数数据类型
	 * @param sOprSymbol
	 *            参数运算符
	 * @param objValue
	 *            参数值
	 * @param sParamType
	 *            参数类型
	 */
	public ParameterEntity(String sParameterName, String sDataType,
			String sOprSymbol, Object objValue, String sParamType) {
		SelfLogger.inputParam(sParameterName, sDataType, sOprSymbol, objValue,
				sParamType);
		setEntity(sParameterName, sDataType, sOprSymbol, objValue, sParamType);
	}

	/**
	 * Leaves every field null; an operator must be set before the entity reaches getCriterion.
	 */
	public ParameterEntity() {
	}

	/**
	 * Sets only operator and value, which suits the or operator: new ParameterEntity("or", list)
	 * gives a group whose field name is never read, because getCriterion builds the group from the
	 * list's own entries.
	 */
	public ParameterEntity(String sOprSymbol, Object objValue) {
		SelfLogger.inputParam(sOprSymbol, objValue);
		setEntity(sOprSymbol, objValue);
	}

	public void setEntity(String sOprSymbol, Object objValue) {
		SelfLogger.inputParam(sOprSymbol, objValue);
		this.sOprSymbol = sOprSymbol;
		this.objValue = objValue;
	}

	/**
	 * Stored and returned as given; nothing in this class interprets it.
	 */
	private String sParamRule;

	/**
	 * 获取参数配置附着
	 * 
	 * @return
	 */
	public String getParamRule() {
		SelfLogger.outputParam(sParamRule);
		return sParamRule;
	}

	/**
	 * 设置参数配置附着
	 * 
	 * @param newVal
	 */
	public void setParamRule(String newVal) {
		SelfLogger.inputParam(newVal);
		sParamRule = newVal;
	}
}
