/*
 * Request body for maintenance and repair appointments. It holds a password, acId, serviceType,
 * currentMileage, appointmentDate and maintainingOptions, all as Strings, plus the inherited
 * username and companyCode. The class only stores these values.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 维护维修保示和预约请求实体
 */
public class MaintainRequestModel extends RequestCommonModel {
	/**
	 * Service-type codes offered to callers; nothing here checks serviceType against them, so any
	 * string is stored as given.
	 */
	public static final String TYPE_MAINTAINING="MAINTAINING";
	// 一般维修
	public static final String TYPE_REPAIR = "ROUTINE";
	// 钣喷
	public static final String TYPE_HOUR_REPAIR = "ANHOUR";

	private String password;
	private String acId;
	private String serviceType;
	private String currentMileage;
	private String appointmentDate;
	private String maintainingOptions;

	

    /**
     * Takes eight String parameters in a fixed order, with maintainingOptions before companyCode.
     * Because every type matches, a misplaced argument compiles and lands in the wrong field.
     * currentMileage and appointmentDate are stored unparsed, so their format is up to the caller.
     */
    public MaintainRequestModel(String username,String password, String acId,
                                String serviceType, String currentMileage,
                                String appointmentDate, String maintainingOptions,String companyCode) {
        this.username = username;
        this.password = password;
        this.acId = acId;
        this.serviceType = serviceType;
        this.currentMileage = currentMileage;
        this.appointmentDate = appointmentDate;
        this.companyCode = companyCode;
        this.maintainingOptions=maintainingOptions;
    }
    
    
    public String getMaintainingOptions() {
		return maintainingOptions;
	}


	public void setMaintainingOptions(String maintainingOptions) {
		this.maintainingOptions = maintainingOptions;
	}


	public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAcId() {
        return acId;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(String currentMileage) {
        this.currentMileage = currentMileage;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }


}
