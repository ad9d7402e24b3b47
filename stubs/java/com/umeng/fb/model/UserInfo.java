/* Stand-in for the Umeng feedback SDK (served by no registry): the details a user's feedback carries. */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
	private Map<String, String> remark;

	public Map<String, String> getRemark() {
		return remark;
	}

	public void setRemark(Map<String, String> remark) {
		this.remark = remark;
	}
}
