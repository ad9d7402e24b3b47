package com.privetix.android.entity;

/** The logged-in user: id (bid), nickname, avatar and whether the user is a featured one (hongren). */
public class UserInfo2 {
	public String bid;
	public String nickname;
	public String avatarUrl;
	public String hongrenFlag;

	@Override
	public String toString() {
		return "UserInfo2{bid=" + bid + ", nickname=" + nickname + ", avatarUrl=" + avatarUrl + ", hongrenFlag="
				+ hongrenFlag + "}";
	}
}
