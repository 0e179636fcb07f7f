/*
 * Reply to a package query: a result code with its text, plus the list of PackageItemModel
 * entries. The list reference is stored and returned as given, so both sides share it and it stays
 * null until set.
 */
package cn.torderix.mobile.weiwang.ui.klfm.db;

import java.util.ArrayList;

// 大包
public class PackageListModel {
	private String codeDesc; // "成功",
	private String resultCode; // 0000

	private ArrayList<PackageItemModel> result; // 查询结果集合

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ArrayList<PackageItemModel> getResult() {
		return result;
	}

	public void setResult(ArrayList<PackageItemModel> result) {
		this.result = result;
	}

}
