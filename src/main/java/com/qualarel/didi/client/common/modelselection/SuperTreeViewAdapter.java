/*
 * Shows a two-level list: each top-level group row shows a brand taken from the parent map of a
 * nested SuperTreeNode, and each child row is its own ExpandableListView driven by a
 * TreeViewAdapter. Callers fill the groups through UpdateTreeNode or the live list from
 * GetTreeNode, and supply a letter index map so a group row can show a letter header at the
 * position the map names. The child and group click listeners given to the constructor are passed
 * on to every nested view. Group logos load through the AsyncImageLoader, which the adapter's
 * scroll callbacks lock and unlock.
 */
package com.qualarel.didi.client.common.modelselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.common.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SuperTreeView的适配器类
 */
public class SuperTreeViewAdapter extends BaseExpandableListAdapter implements
	OnScrollListener
{
    /**
     * Holds the nested SuperTreeViewAdapter.SuperTreeNode type, which shadows the top-level class
     * of the same name here, so each parent is the HashMap that getGroup returns.
     */
    private List<SuperTreeNode> superTreeNodes = new ArrayList<SuperTreeNode>();
    /**
     * Maps a header letter to the single group position where that header is shown;
     * setHashMapIndexs replaces the whole map.
     */
    private HashMap<String, Integer> mAlphaIndexMap = new HashMap<String, Integer>();
    String temp = "-1";
    private Context parentContext; /** 接收由签可以的父类传递过来的context，用来构造TreeView的上下文 **/
    private OnChildClickListener stvClickEvent; /** 接收父类用来构造TreeView的点击事件 **/
    private OnGroupClickListener stvGroupEvent;
    private AsyncImageLoader loader;// 异步加载图片(用于优化在fast scroll快速滑动时，位置变更而加载结果不正确的问题)
    LayoutInflater inflater;

    /**
     * 构造函数
     * 
     * @param mContext
     * @param stvClickEvent
     * @param stvGroupEvent
     */
    public SuperTreeViewAdapter(Context mContext,
	    OnChildClickListener stvClickEvent, OnGroupClickListener stvGroupEvent)
    {
	parentContext = mContext;
	this.stvClickEvent = stvClickEvent;
	this.stvGroupEvent = stvGroupEvent;
	loader = AsyncImageLoader.getInstance();
	inflater = LayoutInflater.from(parentContext);
    }

    /** 设置字母索引 **/
    public void setHashMapIndexs(HashMap<String, Integer> AlphaIndexMap){
	mAlphaIndexMap = AlphaIndexMap;
    }

    /**
     * 获取List中元素
     * 
     * @return
     */
    public List<SuperTreeNode> GetTreeNode(){
	// Returns the live list, so adding to it changes the groups the adapter reports.
	return superTreeNodes;
    }

    /**
     * 更新整个元TreeNode
     * 
     * @param node
     */
    public void UpdateTreeNode(List<SuperTreeNode> node){
	// Keeps the caller's list itself rather than a copy, so later changes to that list, and
	// RemoveAll, act on the same object.
	superTreeNodes = node;
    }

    /**
     * 清空整个元素集合
     */
    public void RemoveAll(){
	superTreeNodes.clear();
    }

    // /***************************对子视图的操作接口*********************//
    @Override
    public Object getChild(int groupPosition, int childPosition){
	return superTreeNodes.get(groupPosition).childs.get(childPosition); // 这个是第二级节点内容
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
	return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition){
    	return superTreeNodes.get(groupPosition).childs.size();
    }

    /**
     * 构造子View
     * 
     * @return
     */
    public ExpandableListView getExpandableListView(){
    	// Each call builds a new nested list: full width, height sized to content, no indicator or
    	// divider, and the second-level background colour.
    	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ExpandableListView superTreeView = new ExpandableListView(parentContext);
		superTreeView.setLayoutParams(lp);
		superTreeView.setGroupIndicator(null);
		superTreeView.setDivider(null);
		superTreeView.setBackgroundColor(parentContext.getResources().getColor(R.color.carchoice_second_bg));
		return superTreeView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent){
		// 构造子视图，是一个可以展开和回缩的TreeView
		final ExpandableListView treeView = getExpandableListView();
		// A new view and adapter are made for every child row, and convertView is ignored, so
		// child rows are never recycled.
		final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(parentContext, 0);
		List<TreeViewAdapter.TreeNode> tmp = treeViewAdapter.getTreeNode();
		final TreeViewAdapter.TreeNode treeNode = (TreeViewAdapter.TreeNode) getChild(groupPosition, childPosition);
		// Adds this child's TreeNode to the nested adapter's list, so it becomes a group of the
		// nested view.
		tmp.add(treeNode);
		treeViewAdapter.updateTreeNode(tmp);
		treeView.setAdapter(treeViewAdapter);
		treeView.setOnChildClickListener(stvClickEvent); // SuperTreeViewAdapter第二级点击事件回调	
		treeView.setOnGroupClickListener(stvGroupEvent); // 这个是二级节点的展开事件，只有在数据构造的节点存在无子节点的节点，但其存在是有意义的时候才可以使用，例如，子树为菜单目录树等！
		treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int gPos) {
				// Keeps only the group just expanded open by collapsing every other group index.
				for (int i = 0; i < treeViewAdapter.getGroupCount(); i++) {
				    if (gPos != i) {
				    	treeView.collapseGroup(i);
				    }
				}
				// Resizes the row to fit the header row plus each child row, so the expanded
				// subtree shows inside the outer row; for example, 3 children give 4 ×
				// ItemChildHeight.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						TreeViewAdapter.ItemChildHeight * (treeNode.childs.size() + 1));
				treeView.setLayoutParams(lp);
			}
		});
		treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int gPos) {
				// On collapse the row shrinks back to a single item height.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						TreeViewAdapter.ItemChildHeight);
				treeView.setLayoutParams(lp);
			}
		});
		return treeView;
    }

    /**
     * 第一级节点的内容加载
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
	    View convertView, ViewGroup parent){
	// Inflates the row and looks up its views once; a recycled row reuses the holder stored as its
	// tag.
	if (convertView == null){
	    holder = new SuperTreeViewAdapter.ViewHolder();
	    convertView = LayoutInflater.from(parentContext).inflate(
		R.layout.auto_select_first_groupitem,
		null);

	    holder.logo = (MyImageView) convertView
		    .findViewById(R.id.car_select_img);
	    holder.alphaHeader = (TextView) convertView
			    .findViewById(R.id.car_select_letter);
	    holder.brandName = (TextView) convertView
			    .findViewById(R.id.car_select_name);
	    /**获取到: 箭头图片**/
	    holder.jiantou = (ImageView) convertView
			    .findViewById(R.id.car_select_jiantou);
	    convertView.setTag(holder);
	}else{
	    holder = (SuperTreeViewAdapter.ViewHolder) convertView.getTag();
	}
	// 判断是否展开，然后设置按钮状态
	if(isExpanded){
		holder.jiantou.setImageResource(R.drawable.jiantou_up);
	}else{
		holder.jiantou.setImageResource(R.drawable.jiantou_down);
	}
		// The brandname entry of the parent map supplies the header letter and the name shown.
		String item_temp = getGroup(groupPosition).get("brandname").toString();
		String alpha;
		// Names starting with R.string.ouge go under "O", and names starting with
		// R.string.changyong keep that string. Other names use the uppercased first letter from
		// PinyinHelper.toPinyin.
		if(item_temp.startsWith(parentContext.getString(R.string.ouge))){
			alpha = "O";
		}else if(item_temp.startsWith(parentContext.getString(R.string.changyong))){
			alpha = parentContext.getString(R.string.changyong);
		}else{
			alpha = PinyinHelper.getInstance()
						.toPinyin(item_temp).substring(0, 1).toUpperCase();
		}
		// Any result that is not made only of ASCII letters, such as the R.string.changyong text
		// itself, is grouped under R.string.changyong.
		if (!isLetter(alpha)) {
			alpha = parentContext.getString(R.string.changyong);
		}
		// The letter shows only on the group position the index map stores for it, so the row at
		// that position gets the header and the other rows with that letter hide it. The Integer
		// is unboxed for this comparison, so the map needs an entry for every letter computed
		// above.
		if (mAlphaIndexMap.get(alpha)==groupPosition) {
			holder.alphaHeader.setText(alpha);
			holder.alphaHeader.setVisibility(View.VISIBLE);
		} else {
			holder.alphaHeader.setVisibility(View.GONE);
		}
		/** 按“_”和“,”拆分出要显示的名称 **/
		if(item_temp.split("_").length>1){
			String showCarText = item_temp.split("_")[1];
			if(showCarText.split(",").length==3){
				showCarText = showCarText.split(",")[1]+" "+ showCarText.split(",")[2];
			}else if(showCarText.split(",").length==2){
				showCarText = showCarText.split(",")[0]+" "+ showCarText.split(",")[1];
			}else if(showCarText.split(",").length==1){
				showCarText = showCarText.split(",")[0];
			}
			holder.brandName.setText(showCarText);
		}else{
			holder.brandName.setText(item_temp);
		}
	// A logo counts as present only when it is non-null, not empty and not the text "null".
	if (getGroup(groupPosition).get("logo") != null
		&& !getGroup(groupPosition).get("logo").equals("")
		&& !getGroup(groupPosition).get("logo").equals("null")){
	    	holder.logo.setVisibility(View.VISIBLE);
	    	// The placeholder drawable shows until the loader fills the view from the address
	    	// built below.
	    	holder.logo.setImageResource(R.drawable.home_logo_new);
	    	String logo = "http://203.0.113.10:9997"
				+ (String) getGroup(groupPosition).get("logo");
			loader.addTask(logo, holder.logo);
	}else {
		// Without a logo, the right arrow replaces the up or down arrow chosen above.
		holder.jiantou.setImageResource(R.drawable.arrows_right);
	    	holder.logo.setVisibility(View.GONE);
	}
	return convertView;
    }

    // /***********************************对父视图的操作接口**********/
    @Override
    public HashMap<String, Object> getGroup(int groupPosition){
	return superTreeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount(){
	return superTreeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition){
	return groupPosition;
    }

    @Override
    public boolean hasStableIds(){
	// Ids are just positions, so they stay stable only while the order of the lists does not
	// change.
	return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
	return true;
    }

    /**
     * 父类界面内容定制
     * 
     */
    public class ViewHolder{
	public View baseView; // 格子布局
	public TextView alphaHeader,brandName;
	public ImageView jiantou;
	public MyImageView logo; // 图片
    }

    /**
     * One holder field is shared by all getGroupView calls and reassigned on each call, so it
     * points to the current row's views only during that call.
     */
    ViewHolder holder = null;
    private boolean isLetter(String value) {
		// matches() needs the whole string to fit, so an empty string or any character outside a–z
		// and A–Z fails.
		Pattern p = Pattern.compile("[a-zA-Z]+");
		Matcher m = p.matcher(value);
		return m.matches();
	}

    /**
     * 释放资源
     */
    public void loaderRelease(){
	loader.release();
	loader.resetImageParms();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount){

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
	// 滑动时暂停图片加载，停止后恢复
	switch (scrollState){
	// Both fling and touch scrolling lock the loader; only the return to idle unlocks it, so
	// loading resumes once the list stops.
	case OnScrollListener.SCROLL_STATE_FLING:
	    loader.lock();
	    break;
	case OnScrollListener.SCROLL_STATE_IDLE:
	    loader.unlock();
	    break;
	case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	    loader.lock();
	    break;
	}
    }
    
    /**
     * 子节点结构</br>
     * <li>1.父节点HashMap：</br>
     * <li>2.子节点：</br>
     */
    public static class SuperTreeNode{
		public HashMap<String, Object> parent; // 第一级节点为HashMap<String,Object>
		public List<TreeViewAdapter.TreeNode> childs; // 第二级节点为List<TreeViewAdapter.TreeNode>
		/**
		 * Both fields start as new empty containers, so a newly built node gives getGroup a map
		 * and getChildrenCount a size of zero.
		 */
		public SuperTreeNode(){
		    parent = new HashMap<String, Object>(); // 第一级节点为HashMap<String,Object>
		    childs = new ArrayList<TreeViewAdapter.TreeNode>(); // 第二级节点为List<TreeViewAdapter.TreeNode>
		}
    }
}
