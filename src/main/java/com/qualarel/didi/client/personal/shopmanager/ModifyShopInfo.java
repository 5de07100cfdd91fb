/*
 * Lets a shop owner change the shop logo, advertising message and telephone number. initView reads
 * the shop bean from the launching intent under the key "brandid", and initData fills the views
 * from it. Tapping the logo opens an action sheet with camera, album and cancel choices. Tapping
 * the message or telephone row opens PersonalEditActivity, and onActivityResult routes each result
 * by its request code. A new logo is decoded into a small preview and uploaded. Back returns the
 * current message and telephone texts to the caller.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.image.BitmapUtils;
import com.qualarel.didi.client.image.FileReader;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.personal.PersonalEditActivity;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.view.ActionSheetDialog;
import com.qualarel.didi.client.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改店铺信息
 */
public class ModifyShopInfo extends BaseActivity implements View.OnClickListener{

	private LinearLayout shopViewLayout;
	private RelativeLayout iconLayout;
	private RelativeLayout adMessageLayout;
	private RelativeLayout telLayout;
	private RoundedImageView iconView;
	private TextView nameView;
	private TextView adMessageView;
	private TextView telView;
	
	ActionSheetDialog photoDialog;
	/**
	 * Holds the last image path received from a camera, album or crop result; each new result
	 * overwrites it.
	 */
	private String imagePath;
	
	private ImageUploader imageUploader;   //图片上传
	
	private ShopManagerBean shopBean;
	private ImageLoader imageLoader;  //图片加载
	String pickedPath;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.modify_shop_info);
		TitleBarHelper
				.setup(this, getResources().getString(R.string.shop_info_modify), new ShopInfoBackListener(this));
		
		shopViewLayout=(LinearLayout)findViewById(R.id.shop_view_ll);
		iconLayout=(RelativeLayout)findViewById(R.id.icon_view);
		adMessageLayout=(RelativeLayout)findViewById(R.id.shop_admessage_relayout);
		telLayout=(RelativeLayout)findViewById(R.id.shop_tel_relayout);
		iconView=(RoundedImageView)findViewById(R.id.shop_icon);
		nameView=(TextView)findViewById(R.id.shop_name);
		adMessageView=(TextView)findViewById(R.id.shop_admessage);
		telView=(TextView)findViewById(R.id.shop_tel);
		// initData and the message and telephone click handlers read shopBean without checking it,
		// so the launching intent must carry it.
		shopBean=(ShopManagerBean)getIntent().getParcelableExtra("brandid");
	}
	@Override
	public void onBackPressed() {
		Logger.log("tag", pickedPath+"???fjealf");
		Intent intent=new Intent();
		// The path extra is added only when pickedPath is neither null nor empty, so the caller
		// can test whether it is present. The message and telephone extras are always added.
		if(null!=pickedPath &&!"".equals(pickedPath)){
			intent.putExtra("path", pickedPath);
		}
		intent.putExtra("admessage", adMessageView.getText().toString());
		intent.putExtra("tel", telView.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
	@Override
	public void initData() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(shopBean.getLogo(), iconView);
		nameView.setText(shopBean.getName());
		adMessageView.setText(shopBean.getDescription());
		telView.setText(shopBean.getTelephone());
	}

	@Override
	public void initListener() {
		iconLayout.setOnClickListener(this);
		adMessageLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_view:
			// A new dialog is built on each tap, anchored to the shop layout. The camera and album
			// listeners share the same empty intent.
			photoDialog = new ActionSheetDialog(this,0,
					findViewById(R.id.shop_view_ll));
			Intent intent = new Intent();
			photoDialog.addItem(getResources().getString(R.string.personal_info_choose_camera), new PayOrderLoadCallbackOne(
					this, intent),false);
			photoDialog.addItem(getResources().getString(R.string.personal_info_choose_album), new AlbumPickListener(this, intent),false);
			photoDialog.addItem(getResources().getString(R.string.personal_info_choose_cancle), new DialogCancelListener(this),true);
			photoDialog.show();
			break;
		case R.id.shop_admessage_relayout:
			Intent adedit = new Intent(this, PersonalEditActivity.class);
			adedit.putExtra("editactivity.key", adMessageView.getText().toString().trim());
			adedit.putExtra("shop_id", shopBean.getId());
			adedit.putExtra("title", getResources().getString(R.string.shop_info_edit_ad));
			adedit.putExtra("limit", 12);
			// Request codes 304 and 305 tell onActivityResult which row the returned text belongs
			// to. The "limit" extra is 12 for the message and 11 for the telephone.
			startActivityForResult(adedit, 304);
			break;
		case R.id.shop_tel_relayout:
			Intent telEditIntent = new Intent(this, PersonalEditActivity.class);
			telEditIntent.putExtra("editactivity.key", telView.getText().toString().trim());
			telEditIntent.putExtra("shop_id", shopBean.getId());
			telEditIntent.putExtra("title", getResources().getString(R.string.shop_info_edit_tl));
			telEditIntent.putExtra("limit", 11);
			startActivityForResult(telEditIntent, 305);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that were cancelled or came back without data are ignored for every request
		// code.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			// 301 is the camera result. The photo path is sent to PreclipActivity, and the cropped
			// path comes back under request 303.
			case 301:
				imagePath = data.getStringExtra("getphoto.pathkey");
				Intent intent = new Intent(this, PreclipActivity.class);
				intent.putExtra("TO_PATH", imagePath);
				startActivityForResult(intent, 303);
				break;
			// 302 is the album result. Only the first path in the returned list is used, and a
			// null list is skipped.
			case 302:
				ArrayList<String> obj = data.getStringArrayListExtra("getphoto.pathkey");
				if (obj != null) {
					imagePath = obj.get(0);

					// The file is decoded at 128 by 128 for the preview only. The upload reads its
					// own thumbnail from the file.
					Bitmap bitmap = BitmapUtils.decodeFile(imagePath, 128,128);

					iconView.setImageBitmap(bitmap);
					uploadImage(imagePath);
				}
				break;
			case 303:
				// 303 is the crop result. It is handled like an album pick, but the path is read
				// from the BACK_PATH extra.
				imagePath = data.getStringExtra("BACK_PATH");
				Bitmap bitmap = BitmapUtils.decodeFile(imagePath, 128, 128);

				iconView.setImageBitmap(bitmap);
				uploadImage(imagePath);
				break;
			// 304 and 305 copy the edited text back into its view, and onBackPressed later returns
			// that text to the caller.
			case 304:
				adMessageView.setText(data
						.getStringExtra("editactivity.key"));
				break;
			case 305:
				telView.setText(data
						.getStringExtra("editactivity.key"));
				break;
			}
		}
	}
	/**
	 * 上传图片文件
	 * 
	 * @param filePath
	 */
	public void uploadImage(String filePath) {
		// A new uploader is created for each upload and replaces the field. PayLoadTask receives
		// the upload's outcome.
		imageUploader = new ImageUploader(new PayLoadTask(this));

		// Reads a thumbnail of the file rather than its full bytes, bounded to the same 128 by 128
		// as the preview.
		byte[] buffer = FileReader.readThumbnail(filePath, 25,
				128, 128);

		// 上传文件类型，和文件
		imageUploader.upload("1", buffer);
	}
	/**
	 * Submits the uploaded image URL for this shop under the "brandid" parameter, and sends
	 * nothing when the shop id is null. The uploader field is replaced by one reporting to
	 * PayData, and it is attached to this activity before submit.
	 */
	public void saveShopImage(String imgurl) {
		imageUploader = new ImageUploader(new PayData(this));
		if (shopBean.getId() != null) {
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("brandid", shopBean.getId());
			params.put("type", "4");
				params.put("img", imgurl);
			imageUploader.attach(this);
			imageUploader.submit(params);
		}

	}

}
