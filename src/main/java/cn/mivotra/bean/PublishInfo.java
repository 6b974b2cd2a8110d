/*
 * Published need or service whose String fields JsonBean.init fills by key.
 */
package cn.mivotra.bean;

/** 发布的需求或服务 */
public class PublishInfo extends JsonBean {
	public String name, des, keyword, planFee, mobile;
}
