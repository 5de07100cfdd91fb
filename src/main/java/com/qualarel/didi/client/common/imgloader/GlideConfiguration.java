/*
 * A Glide module that sets the image disk cache to a 250 MB folder from CacheDirs, decodes images
 * as ARGB_8888, and moves Glide's view tag to its own id.
 */
package com.qualarel.didi.client.common.imgloader;

import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CacheDirs;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //配置Glide缓存及其他
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(CacheDirs.getImgCacheDir().getAbsolutePath(), 250 * 1024 * 1024));
        // ARGB_8888 takes 4 bytes per pixel, so a 1000×1000 image needs 4,000,000 bytes when
        // decoded.
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        // With its own tag id, Glide stores its request under R.id.glide_tag_id, leaving the plain
        // view tag free for ViewHolder use such as in list adapters.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }
    @Override
    public void registerComponents(Context context, Glide registry) {
    }
}
