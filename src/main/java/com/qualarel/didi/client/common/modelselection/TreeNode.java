/*
 * Holds a tree entry: a parent of any type, two lists of child objects and a model id string.
 */
package com.qualarel.didi.client.common.modelselection;

import java.util.ArrayList;
import java.util.List;

public class TreeNode{
	
	public Object parent; /** 利用hashMap键值对存在父节点，父节点包含多个元素，接口！ **/
	public List<Object> childs=new ArrayList<Object>(); /** 利用List存储来自同一个父节点的第二级子节点，（子节点也可以是多级） **/
	public List<Object> childs_detailid=new ArrayList<Object>();
	public String modelid;

}
