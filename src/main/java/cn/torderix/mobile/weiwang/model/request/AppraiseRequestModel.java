/*
 * Rating submission: an overall evaluate value, three more values evaluateOne to evaluateThree,
 * free-text contents, a type and an id, plus user name and company code. All are strings set by
 * the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class AppraiseRequestModel extends RequestCommonModel {
	private String evaluate;
	private String evaluateOne;
	private String evaluateTwo;
	private String evaluateThree;
	private String contents;
	private String type;
	private String id;

	public AppraiseRequestModel(String username, String evaluate, String evaluateOne, String evaluateTwo, String evaluateThree, String contents, String type, String id, String companyCode) {
		this.username = username;
		this.evaluate = evaluate;
		this.evaluateOne = evaluateOne;
		this.evaluateTwo = evaluateTwo;
		this.evaluateThree = evaluateThree;
		this.contents = contents;
		this.type = type;
		this.id = id;
		this.companyCode = companyCode;
	}
}
