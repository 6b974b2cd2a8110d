/*
 * Holds one headline item: a type code, title, picture URL, link and icon number.
 */
package mivotra.common.bean;

public class HeadInfo {
	//0:内部跳转 1.跳转网址  2 资源文件
	public int type;
	public String title;
	public String picUrl;
	public String link;
	public int icon;
}
