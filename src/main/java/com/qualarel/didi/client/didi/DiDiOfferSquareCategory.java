/*
 * Models the two-level filter tree, in which each category carries its own list of CategoryContent
 * items. parseJSON turns the reply's "data" array into categories and reads each element's
 * "content" array into a fresh list. The offer screen lists category names in its type filter and
 * the chosen category's content names in its content filter, sending the selected ids with each
 * offer request.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiDiOfferSquareCategory {
	String id;
	String category;
	String icon;
	/**
	 * Set by parseJSON for every category it returns; the offer screen indexes it with the dialog
	 * position minus one.
	 */
	ArrayList<CategoryContent> contentList;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public ArrayList<CategoryContent> getContentList() {
		return contentList;
	}
	public void setContentList(ArrayList<CategoryContent> contentList) {
		this.contentList = contentList;
	}
	
	/**
	 * Never returns null; a non-array or missing "data" gives an empty list. On a JSONException
	 * the categories finished so far are returned, while the failing one and any after it are
	 * lost, because the category is added only after its content loop completes.
	 */
	public static ArrayList<DiDiOfferSquareCategory> parseJSON(JSONObject jo) {
		ArrayList<DiDiOfferSquareCategory> list = new ArrayList<DiDiOfferSquareCategory>();
		try {
			if (jo.get("data") instanceof JSONArray) {
				JSONArray dataArray = jo.getJSONArray("data");
				for (int index = 0; index < dataArray.length(); index++) {
					JSONObject tmpJson = dataArray.getJSONObject(index);
					DiDiOfferSquareCategory category = new DiDiOfferSquareCategory();
					JSONHelpUtil util = new JSONHelpUtil(tmpJson);
					category.setId(util.getString("id"));
					category.setCategory(util.getString("category"));
					category.setIcon(util.getString("icon"));
					// 解析子内容
					JSONArray contentArray = util.getJSONArray("content");
					// A new list per category, so categories never share a content list, and an
					// empty "content" array still gives a non-null, empty list.
					ArrayList<CategoryContent> contents = new ArrayList<DiDiOfferSquareCategory.CategoryContent>();
					for (int j = 0; j < contentArray.length(); j++) {
						JSONObject tmp = contentArray.getJSONObject(j);
						JSONHelpUtil helpUtil = new JSONHelpUtil(tmp);
						CategoryContent result = new CategoryContent();
						result.setId(helpUtil.getString("id"));
						result.setContentname(helpUtil.getString("contentname"));
						result.setIcon(helpUtil.getString("icon"));
						contents.add(result);
					}
					category.setContentList(contents);
					list.add(category);
				}
				// Returns the same list object as the fall-through return below; both paths hand
				// back whatever was collected.
				return list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * One selectable item under a category: its id is sent as the content filter and contentname
	 * labels the dialog entry.
	 */
	public static class CategoryContent {
		String contentname;
		String icon;
		String id;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getContentname() {
			return contentname;
		}
		public void setContentname(String contentname) {
			this.contentname = contentname;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		
	}
	
}
