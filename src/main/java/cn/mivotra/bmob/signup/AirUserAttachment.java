/*
 * Vet certification details filled by JsonBean.init from matching keys.
 */
package cn.mivotra.bmob.signup;

import cn.mivotra.bean.JsonBean;

/** 兽医认证资料 */
public class AirUserAttachment extends JsonBean {
	public String company, office, skill, summary, typeName;
}
