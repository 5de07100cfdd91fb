/*
 * Pairs a parent value of any type with a list of TreeViewAdapter.TreeNode children, forming one
 * tree entry.
 */
package com.qualarel.didi.client.common.modelselection;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeNode{
	
	public Object parent; /** 利用hashMap键值对存在父节点，父节点包含多个元素，接口！ **/
	public List<TreeViewAdapter.TreeNode> childs=new ArrayList<TreeViewAdapter.TreeNode>(); /** 利用List存储来自同一个父节点的第二级子节点，（子节点也可以是多级） **/
}
