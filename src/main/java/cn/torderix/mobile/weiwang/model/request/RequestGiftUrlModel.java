/*
 * Request body for a gift URL lookup that holds an activityId and companyCode; it does not extend
 * RequestCommonModel, so it has no username and declares its own companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

public class RequestGiftUrlModel {

	protected String activityId;
	protected String companyCode;
	
	


	/**
	 * Leaves both fields null until the setters are called.
	 */
	public RequestGiftUrlModel(){
		
	}
	public RequestGiftUrlModel(String activityId,String companyCode){
		this.activityId = activityId;
		this.companyCode = companyCode;
	}
	
	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

}
