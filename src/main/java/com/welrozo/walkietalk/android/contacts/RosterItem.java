/*
 * Holds one roster contact as display strings, plus the RosterEntry it came from and the
 * ContactGroup it sits in; RosterManager.attachItem fills group and copies most of the strings out
 * of contact.
 */
package com.welrozo.walkietalk.android.contacts;

public final class RosterItem {
	public String loginId;
	public String contactId;
	public String groupName;
	public String memo;
	private String avatarPath;
	private String thumbnailUrl;
	private String extra;
	public String statusCode;
	public String nickname;
	public String phone;
	public String extraText;
	private String email;
	public String note;
	public String address;
	private String birthday;
	public ContactGroup group;
	/**
	 * contact is the record attachItem reads groupKey, contactId and the other copied fields from,
	 * and the record that setStatus, updatePhoto and updateProfile change.
	 */
	public RosterEntry contact;
	private Boolean favorite;
	public String sex;
	public String avatarUrl;
	public String statusText;
	public String lastSeen;
	public String region;
	public String signature;
	public String displayName;
	
	/**
	 * Every string starts as "" and contact as a new RosterEntry, so attachItem and the lookups
	 * can dereference them. group stays null until attachItem sets it.
	 */
	public RosterItem() {
		this.loginId = "";
		this.contactId = "";
		this.groupName = "";
		this.memo = "";
		this.avatarPath = "";
		this.thumbnailUrl = "";
		this.extra = "";
		this.statusCode = "";
		this.nickname = "";
		this.phone = "";
		this.extraText = "";
		this.email = "";
		this.note = "";
		this.address = "";
		this.birthday = "";
		this.group = null;
		this.contact = new RosterEntry();
		// favorite is a boxed Boolean, so setting it here keeps it from starting as null.
		this.favorite = false;
		this.sex = "";
		this.avatarUrl = "";
		this.statusText = "";
		this.lastSeen = "";
		this.region = "";
		this.signature = "";
		this.displayName = "";
	}
}
