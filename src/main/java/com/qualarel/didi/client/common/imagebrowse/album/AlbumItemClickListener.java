/*
 * Opens the image grid for the tapped album. The bucket's image list and the picture limit are
 * passed as extras; the limit is pic_number from the launching intent, or
 * ImageSelection.defaultMaxCount if that is absent. The grid is started for a result with request
 * code 11, which PhotoAlbumActivity.onActivityResult checks.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final PhotoAlbumActivity activity;

	AlbumItemClickListener(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          int max =  activity.sourceIntent.getIntExtra("pic_number", ImageSelection.defaultMaxCount);
          activity.resultIntent = new Intent(activity, ImageGridActivity.class);
          // The cast requires the list to be serializable, as the ArrayList that AlbumManager
          // creates is.
          activity.resultIntent.putExtra("imagelist", (Serializable)((AlbumBucket)activity.albumList.get(position)).images);
          activity.resultIntent.putExtra("pic_number",activity.sourceIntent.getIntExtra("pic_number", ImageSelection.defaultMaxCount));
          activity.startActivityForResult(activity.resultIntent, 11);
	}
}
