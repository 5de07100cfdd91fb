/*
 * Describes one order for display: title, description, picture, price, count and status as
 * strings, plus the items and photos lists. Price and count are kept as text, so any arithmetic
 * needs the caller to parse them first. Two nested types go with it: KeyValue pairs for photos,
 * and ImageItem, which DemandListAdapter renders as grid cells.
 */
package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class OrderInfoBean {
	private String id;
	private String title;
	private String desc;
	private String pic;
	private String price;
	private String count;
	private String status;
	private List items;
	private List<KeyValue> photos;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getPic() {
		return pic;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getCount() {
		return count;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public List getItems() {
		return items;
	}
	
	public void setItems(List items) {
		this.items = items;
	}

	public List<KeyValue> getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	/**
	 * A bare key/value pair with public fields and no accessors; getPhotos returns a list of
	 * these.
	 */
	public static class KeyValue {
		public String key;
		public String value;
	}
	
	/**
	 * One picture slot. DemandListAdapter loads path through ImageLoader when it contains http and
	 * through SimpleImageLoader otherwise, and an empty path on its last cell shows the camera
	 * button instead.
	 */
	public static class ImageItem {
		private String url;
		private String path;

		public ImageItem() {
		}

		public ImageItem(String path) {
			this.path = path;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
