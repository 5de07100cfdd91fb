package com.qualarel.didi.client.common.imgloader;

import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.AppStorage;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public void a(Context context, GlideBuilder builder) {
        //配置Glide缓存及其他
        builder.a(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(AppStorage.getCacheDirPath(), 250 * 1024 * 1024));
        // Asks for 32-bit ARGB decoding, four bytes per pixel.
        builder.a(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        ViewTarget.a(R.id.glide_tag_id);
    }
    @Override
    public void a(Context context, Glide registry) {
    }
}
