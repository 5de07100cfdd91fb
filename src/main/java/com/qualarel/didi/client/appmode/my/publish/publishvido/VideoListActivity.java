/*
 * Lets the user pick one stored video, grouped by folder, and returns its path in the "path" extra
 * with RESULT_OK. loadVideos scans on a background thread and groups the results into an
 * all-videos bucket plus one list per parent-folder name. It orders the groups by size and hands
 * the map to the UI thread; until then both adapters report zero items. The grid shows the group
 * named by selectedFolder, and the bottom dialog lists the groups and changes selectedFolder.
 * Tapping a tile toggles selectedPath, which the confirm button checks by trying to open it with
 * MediaPlayer before returning it.
 */
package com.qualarel.didi.client.appmode.my.publish.publishvido;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.publish.publishvido.model.VideoItem;
import com.qualarel.didi.client.appmode.my.publish.publishvido.util.VideoScanner;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 应用程序视频列表界面
 */
public class VideoListActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * The current group's videos, refreshed from videosByFolder inside VideoAdapter.getItemCount
     * and read by position in onBindViewHolder.
     */
    private List<VideoItem> videos;
    private TextView folderButton;
    /**
     * Snapshot of the group keys taken each time the dialog opens, in the map's descending-count
     * order; FolderAdapter indexes it by position.
     */
    private List<String> folderNames;
    private RecyclerView recyclerView;
    /**
     * Null until the background load finishes; afterwards it holds the ordered map built by
     * sortFoldersByCount.
     */
    private HashMap<String, List<VideoItem>> videosByFolder;

    private VideoAdapter videoAdapter;
    private Dialog folderDialog;
    /**
     * An empty string means nothing is selected; the confirm button is shown only while a path is
     * set.
     */
    private String selectedPath = "";
    /**
     * Must equal the all-videos key that loadVideos puts into the map, so the grid starts on every
     * scanned video.
     */
    private String selectedFolder = "所有相簿";
    private TextView titleText;
    private ProgressDialog loadingDialog;

    /**
     * initViews must run before loadVideos, because the UI-thread callback of the load uses
     * videoAdapter, and loadVideos creates loadingDialog before starting the thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        loadVideos();
        bindClickListeners();
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.video_list_title);
        titleText.getPaint().setFakeBoldText(true);

        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.accomplish);
        folderButton = (TextView) findViewById(R.id.show_dialog);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Four-column grid of video tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new VideoSpacingDecoration());
        videoAdapter = new VideoAdapter();
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * 加载视频
     */
    private void loadVideos() {
        // The progress dialog stays up until the background thread posts its result back to the UI
        // thread.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载...");
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoScanner scanner = new VideoScanner(VideoListActivity.this);
                List<VideoItem> scanned = scanner.scan(); // 扫描器加载
                HashMap<String, List<VideoItem>> byFolder = new HashMap<>();
                // The all-videos key maps to the scanned list itself, so it holds every video.
                byFolder.put("所有相簿", scanned);
                for (VideoItem video : scanned) {
                    // Strips "/" + fileName to get the parent directory and keeps its last
                    // segment. For example, "/sdcard/DCIM/Camera/a.mp4" with fileName "a.mp4"
                    // becomes "/sdcard/DCIM/Camera", so the key is "Camera". Folders with the same
                    // last name under different parents share one group.
                    String parentPath = video.path.replace("/" + video.fileName, "");
                    String folderName = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                    if (byFolder.containsKey(folderName)) {
                        byFolder.get(folderName).add(video);
                    } else {
                        ArrayList<VideoItem> list = new ArrayList<>();
                        list.add(video);
                        byFolder.put(folderName, list);
                    }
                }

                // 按照视频数量排序
                final HashMap<String, List<VideoItem>> sortedFolders = sortFoldersByCount(byFolder);

                // The field is assigned and the adapter notified on the UI thread, so the adapters
                // never read a half-built map.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videosByFolder = sortedFolders;
                        videoAdapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 显示底部文件夹列表
            case R.id.show_dialog:
                // Ignored until loading has filled videosByFolder.
                if (videosByFolder == null) {
                    break;
                }
                folderNames = new ArrayList<>(videosByFolder.keySet());
                folderDialog = new Dialog(this, R.style.FullHeightDialog);
                View rootView = View.inflate(this, R.layout.video_list_dialog, null);
                RecyclerView dialogListView = (RecyclerView) rootView.findViewById(R.id.rv);
                dialogListView.setLayoutManager(new LinearLayoutManager(this));
                dialogListView.setAdapter(new FolderAdapter());
                folderDialog.setContentView(rootView);
                folderDialog.setCanceledOnTouchOutside(true);
                Window dialogWindow = folderDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The dialog sits at the bottom, spanning the full display width and half its
                // height.
                lp.height = (int) (display.getHeight() * 0.5);
                lp.width = display.getWidth() * 1;
                dialogWindow.setAttributes(lp);
                folderDialog.show();
                break;
            // 取消
            case R.id.cancel:
                finish();
                break;
            // 完成
            case R.id.accomplish:
                // The selection counts as a playable video only if MediaPlayer.create returns a
                // player; a null result shows a toast and keeps the screen open, otherwise the
                // player is released at once.
                MediaPlayer mp = MediaPlayer.create(this, Uri.parse(selectedPath));
                if (mp == null) {
                    ToastUtil.show(this, "无效的视频资源", Toast.LENGTH_SHORT);
                    return;
                }
                mp.release();
                Intent data = new Intent();
                data.putExtra("path", selectedPath);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 按视频数量对文件夹进行降序排序
     * 
     * @param unsortedFolderList 按文件夹分组的视频
     * @return 排序后的文件夹
     */
    private HashMap<String, List<VideoItem>> sortFoldersByCount(
        HashMap<String, List<VideoItem>> unsortedFolderList) {
        // Values are read from the argument.
        Map<String, Integer> sortedFolderCount = new HashMap<String, Integer>();
        // Counts each group, sorts the counts in descending order, then rebuilds a LinkedHashMap
        // in that order, so iterating the returned map yields the largest group first. For
        // example, all 7, Camera 5 and Download 2 come out in that order; equal counts keep
        // whatever order the HashMap produced. The all-videos group holds every video, so no group
        // outnumbers it.
        for (Entry<String, List<VideoItem>> entry : unsortedFolderList.entrySet()) {
            int videoCount = entry.getValue().size();
            String folderName = entry.getKey();
            sortedFolderCount.put(folderName, videoCount);
        }

        // 这里将map.entrySet()转换成list
        List<Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(
            sortedFolderCount.entrySet());
        // 然后通过比较器来实现排序
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            // 降序排序
            @Override
            public int compare(Entry<String, Integer> o1, Entry<String, Integer> o2) {
                // Counts are list sizes, so they are non-negative and the subtraction cannot
                // overflow.
                return o2.getValue() - o1.getValue();
            }
        });

        LinkedHashMap<String, List<VideoItem>> sortedFolderList = new LinkedHashMap<String, List<VideoItem>>();
        for (Entry<String, Integer> entry : list) {
            String key = entry.getKey();
            sortedFolderList.put(key, unsortedFolderList.get(key));
        }
        return sortedFolderList;
    }

    /**
     * 视频之间间隔修饰
     */
    class VideoSpacingDecoration extends RecyclerView.ItemDecoration {

        private int leftSpacing;
        private int bottomSpacing;

        public VideoSpacingDecoration() {
            // Converts 5 dp to pixels with rounding; density 2.0 gives 10 px, and 1.5 gives 7.5 +
            // 0.5 = 8 px.
            float density = getResources().getDisplayMetrics().density;
            // 横向间隔
            leftSpacing = (int) (5 * density + 0.5f);
            // 纵向间隔
            bottomSpacing = (int) (5 * density + 0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only left and bottom offsets are set, so each tile has a gap to its left and below
            // it.
            outRect.left = leftSpacing;
            outRect.bottom = bottomSpacing;
        }
    }

    /**
     * 视频文件夹适配器
     */
    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(VideoListActivity.this, R.layout.video_list_dialog_item, null);
            FolderViewHolder folderViewHolder = new FolderViewHolder(view);
            return folderViewHolder;
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {

            // The position indexes folderNames, which was copied from the same map when the dialog
            // opened, so both hold the same set of keys.
            final String folderName = folderNames.get(position);
            List<VideoItem> videos = videosByFolder.get(folderName);

            // 设置文件夹的第一个图像为封面图形
            if (!videos.isEmpty()) {
                holder.thumbnail.setImageBitmap(videos.get(0).thumbnail);
            }
            holder.titleText.setText(folderName);
            holder.countText.setText(videos.size() + "张");
            if (selectedFolder.equals(folderName)) {
                holder.selectorIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectorIcon.setVisibility(View.GONE);
            }

            // Choosing a group closes the dialog and refreshes the grid, whose getItemCount then
            // loads that group's list into videos.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFolder = folderName;
                    folderDialog.dismiss();
                    videoAdapter.notifyDataSetChanged();// 刷新列表
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until the map is loaded; otherwise the number of groups, matching folderNames.
            return videosByFolder == null ? 0 : videosByFolder.size();
        }

        class FolderViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout rootLayout;
            private final LinearLayout infoLayout;
            public ImageView thumbnail;
            public ImageView selectorIcon;
            private final TextView titleText;
            private final TextView countText;

            public FolderViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imageview);
                selectorIcon = (ImageView) view.findViewById(R.id.selector);
                titleText = (TextView) view.findViewById(R.id.title);
                countText = (TextView) view.findViewById(R.id.count);
                rootLayout = (RelativeLayout) view.findViewById(R.id.rl);
                infoLayout = (LinearLayout) view.findViewById(R.id.ll);
            }
        }
    }

    /**
     * 视频适配器类
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(VideoListActivity.this, R.layout.video_list_item, null);
            VideoViewHolder videoViewHolder = new VideoViewHolder(view);
            return videoViewHolder;
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            // Relies on getItemCount having already refreshed videos for the selected group. The
            // title is reset to the group name on every bind.
            final VideoItem item = videos.get(position);

            titleText.setText(selectedFolder);
            holder.thumbnail.setImageBitmap(item.thumbnail);
            holder.durationText.setText(item.duration);
            if (selectedPath == item.path) {
                holder.selectorIcon.setImageResource(R.drawable.xx_btn_danxuan_td);
            } else {
                holder.selectorIcon.setImageResource(R.drawable.xx_btn_danxuan);
            }

            // Tapping the selected tile clears the selection and hides confirm; tapping any other
            // tile selects it and shows confirm. The whole grid is redrawn so only one tile shows
            // the selected icon.
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPath == item.path) {
                        selectedPath = "";
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        selectedPath = item.path;
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                    videoAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Has a side effect: while the map is loaded, it points videos at the selected group
         * before returning its size.
         */
        @Override
        public int getItemCount() {
            if (videosByFolder != null) {
                videos = videosByFolder.get(selectedFolder);// 获取当前选中的文件夹视频集合
            }
            return videos == null ? 0 : videos.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView selectorIcon;
            public TextView durationText;
            public FrameLayout clickLayout;

            public VideoViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.video_img);
                selectorIcon = (ImageView) view.findViewById(R.id.img_selector);
                durationText = (TextView) view.findViewById(R.id.video_time);
                clickLayout = (FrameLayout) view.findViewById(R.id.view_fl);
            }
        }
    }

}
