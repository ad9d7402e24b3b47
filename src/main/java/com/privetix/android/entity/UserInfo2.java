/*
 * The logged-in user's data. bid, sid, nickname, avatarUrl and hongrenFlag are public fields set
 * directly. The integer counters can only be set through setters, and the class itself reads them
 * only in toString. Nothing here parses JSON, so callers fill each field.
 */
package com.privetix.android.entity;

/**
 * The logged-in user: id (bid), nickname, avatar, whether the user is a featured one (hongren), and the counters of
 * the user's page.
 */
public class UserInfo2 {
	public String bid;
	/** The login session id. */
	public String sid;
	public String nickname;
	public String avatarUrl;
	public String hongrenFlag;
	/**
	 * Counters default to 0 until their setter is called.
	 */
	private int isVip;
	private int applyingApplications;
	private int vips;
	private int attentions;
	private int applications;
	private int reputationCount;
	private int zhuanjiaFlag;
	private int weiquanNum;

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public void setApplyingApplications(int applyingApplications) {
		this.applyingApplications = applyingApplications;
	}

	public void setVips(int vips) {
		this.vips = vips;
	}

	public void setAttentions(int attentions) {
		this.attentions = attentions;
	}

	public void setApplications(int applications) {
		this.applications = applications;
	}

	public void setReputationCount(int reputationCount) {
		this.reputationCount = reputationCount;
	}

	public void setZhuanjiaFlag(int zhuanjiaFlag) {
		this.zhuanjiaFlag = zhuanjiaFlag;
	}

	public void setWeiquanNum(int weiquanNum) {
		this.weiquanNum = weiquanNum;
	}

	@Override
	public String toString() {
		// Lists every field except sid; unset string fields print as "null".
		return "UserInfo2{bid=" + bid + ", nickname=" + nickname + ", avatarUrl=" + avatarUrl + ", hongrenFlag="
				+ hongrenFlag + ", vip=" + isVip + ", applying=" + applyingApplications + ", vips=" + vips
				+ ", attentions=" + attentions + ", applications=" + applications + ", reputation=" + reputationCount
				+ ", zhuanjia=" + zhuanjiaFlag + ", weiquan=" + weiquanNum + "}";
	}
}
