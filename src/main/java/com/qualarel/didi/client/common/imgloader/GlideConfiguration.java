package com.qualarel.didi.client.common.imgloader;

import android.content.Context;

import com.bumptech.glide.g.b.k;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.AppStorage;

public class GlideConfiguration implements com.bumptech.glide.e.a_2 {

    @Override
    public void a(Context context, h_2 builder) {
        //配置Glide缓存及其他
        builder.a(new com.bumptech.glide.load.b.b.d_2(AppStorage.getCacheDirPath(), 250 * 1024 * 1024));
        // Asks for 32-bit ARGB decoding, four bytes per pixel.
        builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
        k.a(R.id.glide_tag_id);
    }
    @Override
    public void a(Context context, g_2 registry) {
    }
}
