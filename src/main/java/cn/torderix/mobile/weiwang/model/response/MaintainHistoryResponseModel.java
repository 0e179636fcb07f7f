/*
 * One maintenance record in a paged list: id, acName, the appointment and creation times, the
 * current mileage, a service type and a status, all strings. MaintainListResponseModel holds these
 * records as its rows.
 */
package cn.torderix.mobile.weiwang.model.response;

public class MaintainHistoryResponseModel extends ResponseBaseModel {
	private String id;
	private String acName;
	private String appointmentDate;
	private String createdTime;
	private String currentMileage;
	private String serviceType;
	private String status;

	public String getId() {
		return id;
	}

	public String getAcName() {
		return acName;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getCurrentMileage() {
		return currentMileage;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getStatus() {
		return status;
	}
}
