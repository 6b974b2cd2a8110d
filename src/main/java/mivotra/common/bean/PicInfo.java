/*
 * Holds one picture-wall item: image path, link, description and a default picture number.
 */
package mivotra.common.bean;

public class PicInfo {
    public String imgPath;
    public String link;
    public String des;
    public int defaultPic;
}
