/*
 * One phone-number row of a contact as read by FragmentContact.queryContacts, so a contact with
 * two numbers yields two beans with the same contactId. The first letter of sortKey drives
 * ContactAdapter's section headers.
 */
package cn.torderix.mobile.weiwang.ui.callphone.bean;

public class ContactBean {
	private int contactId;
	private String desplayName;
	private String phoneNum;
	private String sortKey;

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getDesplayName() {
		return desplayName;
	}

	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
