/*
 * Builds the editable blocks of a note: title and text blocks are EditTexts, image blocks are
 * image views, and product blocks show a product's picture, name and price. Each block other than
 * the title is wrapped in an inflated item with insert and delete controls whose taps go to the
 * one NoteItemListener set on the factory. Urls containing "http" go through the shared
 * ImageLoader; other paths are decoded from file through an in-memory LRU cache, and the result is
 * scaled to screen width before display. View tags record the block type and the image url, which
 * refreshImages reads back to reload images.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.cache.BitmapUtils2;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;
import com.qualarel.didi.client.common.utils.ScreenScaler;
import com.qualarel.didi.client.common.views.RecycleImageView;

import java.io.FileNotFoundException;

public class NoteItemFactory {

	private Context context;
	private ImageLoader imageLoader;
	WindowManager windowManager;
	ScreenScaler densityUtil;
	@SuppressWarnings("unused")
	int screenHeight;
	@SuppressWarnings("unused")
	int screenWidth;
	private SimpleImageLoader imageFetcher;
	private LruCache<String, Bitmap> bitmapCache;//存放已加载的图片
	
	/**
	 * Screen size is read once here; showBitmap scales every image to the stored width.
	 */
	public NoteItemFactory(Context context) {
		super();
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		densityUtil = new ScreenScaler(context);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		initBitmapCache();
		this.imageLoader = ImageLoader.getInstance();
		this.imageFetcher = SimpleImageLoader.getInstance();
	}

	private void initBitmapCache() {
		// One eighth of the heap limit, e.g. a 256 MB limit gives a 32 MB budget, counted against
		// bitmap byte counts by BitmapLruCache.
		final int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;

		bitmapCache = new BitmapLruCache(this, maxSize);

	}

	//创建内容View
	public View createContentItem(String content){
		// Type 1 fills an EditText body with the text; the wrapper's tag 1 marks it as text for
		// refreshImages.
		View itemView = createItemView(context, 1, content, null, null);
		if (itemView != null) {
			itemView.setTag(1);
		}
		return itemView;
	}
	
	//创建图片View
	public View createImageItem(String url){
		// Type 2 builds an image body and starts loading url at once.
		View itemView = createItemView(context, 2, null, url, null);
		return itemView;
	}
	
	//创建标题View
	public View createTitleItem(String title){
		View itemView = null;
		// The title is a bare type-1 body with no insert/delete wrapper, restyled to a 44dp field
		// and tagged 0.
		itemView = createItemBody(context, 1, title, null, null);
		if (itemView != null) {
			if (itemView instanceof EditText) {
				EditText et =(EditText) itemView;
				et.setHeight(densityUtil.dpToPx(44));
				et.setHint("请填写标题");
				et.setTextColor(0xFF333333);
				et.setGravity(Gravity.CENTER_VERTICAL);
				et.setPadding(densityUtil.dpToPx(8), densityUtil.dpToPx(8), densityUtil.dpToPx(8), densityUtil.dpToPx(8));
			}
			itemView.setTag(0);
		}
		return itemView;
	}
	
	//创建店铺推荐共享链接View
	public View createShopItem(Object obj){
		// The product is shown only if obj is a ProductBean; any other object yields the inflated
		// product layout unfilled.
		View itemView = createItemView(context, 3, null, null, obj);
		return itemView;
	}
	
	//创建Item布局
	private View createItemView(Context context, int type, String content, String url, Object obj){
		// Each wrapper is inflated fresh from note_comm_item, which must contain tv_insert,
		// tv_delete and rl_contentView.
		View itemView = View.inflate(context, R.layout.note_comm_item, null);
		
		//设置边距
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10dp top margin separates stacked items; the params assume a LinearLayout parent.
		params.setMargins(0, densityUtil.dpToPx(10), 0, 0);
		itemView.setLayoutParams(params);
		//初始化控件
		TextView insertTv = (TextView) itemView.findViewById(R.id.tv_insert);
		TextView deleteTv = (TextView) itemView.findViewById(R.id.tv_delete);
		RelativeLayout contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_contentView);
		//创建Item主体并添加到对应容器
		View itemBody = createItemBody(context, type, content, url, obj);
		contentLayout.addView(itemBody);
		//点击事件监听器
		insertTv.setOnClickListener(new InsertClickListener(this, itemView));
		deleteTv.setOnClickListener(new DeleteClickListener(this, itemView));	
		
		return itemView;
	}

	//创建Item内部View
	private View createItemBody(Context context, int type, String content, String url, Object obj){
		View body = null;
		View contentView = null;
		// Types other than 1, 2 and 3 return null.
		switch (type) {
		case 1:
			EditText mEdit = new EditText(context);
			body = mEdit;
			contentView = mEdit;
			contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			contentView.setBackgroundResource(R.drawable.selector_gray_bg);
			mEdit.setHint("请填写内容");
			mEdit.setHeight(densityUtil.dpToPx(96));
			mEdit.setGravity(Gravity.TOP);
			mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mEdit.setHintTextColor(0xFF999999);
			// Concatenating with an empty string turns a null content into the text "null".
			mEdit.setText(content+"");
			break;
		case 2:
			RecycleImageView iv = new RecycleImageView(context);
			body = iv;
			contentView = iv;
			contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The placeholder stays until a bitmap is set, for example while a network image is
			// still loading.
			iv.setImageResource(R.drawable.daily_recommend_bg);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//加载图片
			loadImage(url, iv);
			break;
		case 3:
			LinearLayout shopView = (LinearLayout) View.inflate(context, R.layout.note_shop_item, null);
			body = shopView;
			contentView = shopView;
			if (obj instanceof ProductBean ) {
				ProductBean pb = (ProductBean)obj;
				shopView.setTag(pb.getShareLink());
				ImageView icon = (ImageView) shopView.findViewById(R.id.iv_shopIcon);
				TextView contentText = (TextView) shopView.findViewById(R.id.tv_shopContent);
				TextView price = (TextView) shopView.findViewById(R.id.tv_shopPrice);
				// An empty image url skips loading and leaves the icon as inflated; getShareDesc
				// must not return null here.
				if (!pb.getShareDesc().equals("")) {
					//加载商品头像
					imageLoader.displayImage(pb.getShareDesc(), icon);
				}
				contentText.setText(pb.getShareImgLink());
				price.setText("¥"+pb.getIsDel());
				shopView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
			break;
		default:
			break;
		}
		return body;
	}
	
	public interface NoteItemListener{
		void onInsertClick(View itemView);
		void onDeleteClick(View itemView);
	}
	
	/**
	 * Package-visible so the insert and delete listeners can read it; while null, taps are
	 * ignored.
	 */
	NoteItemListener itemListener;
	
	public void setItemListener(NoteItemListener listener) {
		this.itemListener = listener;
	}

	private void loadImage(final String url, final ImageView imageView) {
		// Any url containing "http" is loaded asynchronously by the image loader; anything else is
		// decoded on the calling thread as a local file path.
		boolean isUrl = url.contains("http");
		if (isUrl) {
			imageLoader.displayImageWithListener(url, imageView, new ImageLoadCallback(this, url, imageView));
		}else {
			try {
				// The cache is keyed by path and holds the unscaled original, so showing the same
				// file again skips decoding but still rescales.
				Bitmap imageBitmap = getCachedBitmap(url);
				if (imageBitmap == null) {
					imageBitmap = BitmapUtils2.decodeFile(url);
					cacheBitmap(url, imageBitmap);
				}
				showBitmap(url, imageView, imageBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scales uniformly so the width equals screen width: a 540x960 bitmap on a 1080-wide screen
	 * gets scale 2 and becomes 1080x1920, and the view is sized exactly to it. A null bitmap
	 * leaves the view unchanged.
	 */
	final void showBitmap(final String url,final ImageView imageView,
			Bitmap imageBitmap) {
		if (imageBitmap != null) {
			int w = imageBitmap.getWidth();
			int h = imageBitmap.getHeight();
			float scale = (float) screenWidth / w;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap newbm = Bitmap.createBitmap(imageBitmap, 0, 0, w, h, matrix, true);
			// refreshImages reads this url tag to reload the image.
			imageView.setTag(url);
			// RelativeLayout params because the image sits inside rl_contentView.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(newbm.getWidth(), newbm.getHeight()));
			imageView.setImageBitmap(newbm);
		}
	}

	public void cacheBitmap(final String url,Bitmap imageBitmap) {
		bitmapCache.put(url, imageBitmap);
	}
	
	public Bitmap getCachedBitmap(final String url){
		return bitmapCache.get(url);
	}
	
	/**
	 * 刷新根容器内所有图片
	 * @param rootView
	 */
	public void refreshImages(ViewGroup rootView) {
		// Walks only direct children and expects each item as a FrameLayout whose first child is a
		// RelativeLayout; items tagged 2 reload their image from its url tag through
		// RecycleImageView.loadImage with the shared loader and this cache.
		if (rootView != null) {
			final int count = rootView.getChildCount();
			for (int index = 0; index < count; index++) {
				final View childView = rootView.getChildAt(index);
				if (childView != null) {
					if (childView instanceof FrameLayout) {
						FrameLayout itemContainer = (FrameLayout) childView;
						if (itemContainer.getChildAt(0) != null) {
							if (itemContainer.getChildAt(0) instanceof RelativeLayout) {
								RelativeLayout container = (RelativeLayout) itemContainer.getChildAt(0);
								// The container's tag must be an Integer block type.
								final int type = (Integer) itemContainer.getTag();
								switch (type) {
								case 1://文本类型
									
									break;
								case 2://图片类型
									RecycleImageView iv = null;
									if (container.getChildAt(0) != null && container.getChildAt(0) instanceof RecycleImageView) {
										iv = (RecycleImageView) container.getChildAt(0);
										Object obj = iv.getTag();
										iv.loadImage(obj.toString(), iv, imageLoader, bitmapCache);
									}
									
									break;

								case 3://商品推荐类型
									
									break;
								default:
									break;
								}
								
							}
						}
					}
					if (childView instanceof EditText) {
						
					}
				}
			}
		}
	}
	
}
