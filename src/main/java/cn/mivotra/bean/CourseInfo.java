/*
 * Course record whose String fields JsonBean.init fills from JSON keys of the same names.
 */
package cn.mivotra.bean;

/** 云课程 */
public class CourseInfo extends JsonBean {
	public String name, lecturer, time, cover, videoUrl;
}
