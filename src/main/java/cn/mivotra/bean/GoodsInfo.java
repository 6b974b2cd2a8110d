/*
 * Serializable bean with no fields.
 */
package cn.mivotra.bean;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
}
