/*
 * Shows one image full screen in a fragment that is created through newInstance() with its URL in
 * the arguments. The view is built in onCreateView: the ImageView is wrapped by a PhotoAttacher
 * whose tap closes the activity, and the loading bar and both loaders are set up. Loading starts
 * in onActivityCreated. Remote URLs go through ImageLoader with ExpiredImageCallback, and local
 * paths go through SimpleImageLoader with ImageLoadCallback. loadingBar and attacher are
 * package-visible so those callbacks can show progress and refresh zoom once the bitmap arrives.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;
import com.qualarel.didi.client.common.cache.SimpleImageLoader.CacheSize;

public class ImageDetailFragment extends Fragment {
	
	private String url;
	private ImageView imageView;
	
	private ImageLoader imageLoader;
	private SimpleImageLoader bitmapLoader;
    
    /**
     * Read and written by the load callbacks, so it must be assigned in onCreateView before any
     * load starts.
     */
    ProgressBar loadingBar;
    
    /**
     * Must exist before loading starts, because both callbacks call update() on success.
     */
    PhotoAttacher attacher;

	/**
	 * Stores the URL in the arguments Bundle rather than a field, so the value survives when the
	 * system re-creates the fragment through its empty constructor.
	 */
	public static ImageDetailFragment newInstance(String url) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);

		return f;
	}

	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments url stays null, and onActivityCreated then calls contains() on it;
		// fragments built by newInstance always have it.
		url = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(
				R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
        
        attacher = new PhotoAttacher(imageView);
        
        attacher.setOnViewTapListener(new ExitOnTapListener(this));
        
		loadingBar = (ProgressBar) v.findViewById(R.id.loading);
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.setSize(CacheSize.BIG);
		bitmapLoader = SimpleImageLoader.getInstance();
		bitmapLoader.setSize(CacheSize.BIG);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Chooses the loader by whether the string contains "http": remote images use ImageLoader,
		// and anything else is treated as a local file path.
		if (url.contains("http")) {
			imageLoader.displayImageWithListener(url, imageView, new ExpiredImageCallback(this));
		} else {
			bitmapLoader.setTargetSize(0, 0);
			bitmapLoader.displayWithListener(url, imageView, new ImageLoadCallback(this));
		}
	}

	
}
