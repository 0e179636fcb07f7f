/*
 * Request body pairing a lon/lat position with a remark, an address and a type string, plus
 * username and companyCode; the constructor takes lon before lat.
 */
package cn.torderix.mobile.weiwang.model.request;

public class VehicleRequestModel extends RequestCommonModel {
	private String lon;
	private String lat;
	private String remark;
	private String address;
	private String type;

	public VehicleRequestModel(String username, String lon, String lat, String remark, String address, String type, String companyCode) {
		this.username = username;
		this.lon = lon;
		this.lat = lat;
		this.remark = remark;
		this.address = address;
		this.type = type;
		this.companyCode = companyCode;
	}
}
