/*
 * The logged-in user, built from the login reply. super.init fills the String fields, and the
 * nested "attachment" object, when present, becomes an AirUserAttachment.
 */
package cn.mivotra.bmob.signup;

import cn.mivotra.bean.JsonBean;

import org.json.JSONObject;

/** 登录用户，由登录应答的 user 构建 */
public class AirUser extends JsonBean {
	public String id, mobile, role, realName, province, city, county, photo, auditstatus;
	public AirUserAttachment attachment;

	@Override
	public void init(JSONObject job) {
		super.init(job);
		JSONObject att = job.optJSONObject("attachment");
		// When the reply has no attachment object, or it is not an object, attachment is left
		// unchanged, so it stays null on a new instance.
		if (att != null) {
			attachment = new AirUserAttachment();
			attachment.init(att);
		}
	}
}
