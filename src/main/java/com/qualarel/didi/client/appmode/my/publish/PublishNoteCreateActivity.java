/*
 * Provides an editor screen for composing a note: a title field followed by an ordered column of
 * text, image and merchandise blocks. Blocks are appended, or inserted after a tapped block,
 * through two action sheets, and image and merchandise picks arrive back through onActivityResult.
 * Per-image label lists live in labelsByPosition, keyed by child index and re-keyed on every
 * insert and delete. Publishing reads the views into ArticleBlocks, uploads local images, and
 * waits on two counters before submitNote sends the JSON from buildContentJson. In edit mode the
 * note is fetched first and its blocks are rebuilt from the server response.
 */
package com.qualarel.didi.client.appmode.my.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.AdItemBean;
import com.qualarel.didi.client.appmode.my._beans.ArticleBean;
import com.qualarel.didi.client.appmode.my._beans.ArticleBlock;
import com.qualarel.didi.client.appmode.my._beans.NoteShareBean;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.my.shopmanager.PersonalAddMerchandise;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.SlideScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishNoteCreateActivity extends BaseActivity implements View.OnClickListener {

	private static final String LOG_TAG = PublishNoteCreateActivity.class.getSimpleName();
	private SlideScrollView scrollView;
	private LinearLayout contentLayout;
	private EditText titleEdit;
	private String title;
	private ImageView backImage;
	private TextView titleText;
	private TextView publishText,draftText, deleteText;
	private ActionSheet actionSheet, photoSheet;
	private NoteEditorBuilder editorBuilder;
	/**
	 * True while an add request came from a specific block, so the next chosen item goes right
	 * after that block instead of at the end.
	 */
	private boolean hasPendingInsert = false;
	/**
	 * Child index in contentLayout used for the next insert; -1 makes addView append at the end.
	 */
	private int pendingIndex = -1;
	private NoteEditorBuilder.NoteEditorListener editorListener;
	private RelativeLayout addContentLayout, delContentLayout, selectLabelLayout;
	private LoadingDialog loadingDialog;
	private ImageUploader uploader;
	/**
	 * Upload bookkeeping for one publish: expectedUploads counts started uploads minus failed
	 * ones, finishedUploads counts successful ones, and submission fires when they are equal.
	 */
	private int expectedUploads = 0, finishedUploads = 0;
	private ArrayList<ArticleBlock> dataItems;
    /**
     * Maps a local image path, which is also the block content, to the URL string the upload
     * response returned.
     */
    private HashMap<String, String> uploadedUrls;
	private TextView channelText;
	/**
	 * Sent as post_status; set to 0 by the publish button and 1 by the drafts button.
	 */
	private int publishStatus=1;
	private String mode = "add";
	private String noteId;
	/**
	 * Label strings per image, keyed by the image view's child index in contentLayout, where index
	 * 0 is the title; the keys must move whenever a view is inserted or removed before them.
	 */
	private HashMap<Integer, ArrayList<String>> labelsByPosition;
	/**
	 * Child index of the image whose labels are being edited, kept until request 7 returns.
	 */
	private int labelImageIndex = 0;
	/**
	 * -1 means no channel chosen, which blocks publishing.
	 */
	private int channelId = -1;
    private String channelName = "";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_create_note);
		backImage = (ImageView) findViewById(R.id.backImg);
		titleText = (TextView) findViewById(R.id.titleName);
		publishText = (TextView) findViewById(R.id.publishTxt);
		draftText=(TextView) findViewById(R.id.publish_To_drafts);
		scrollView = (SlideScrollView) findViewById(R.id.slideScrollView);
		selectLabelLayout = (RelativeLayout) findViewById(R.id.selectNoteLabel);
		channelText = (TextView) findViewById(R.id.selectChannelTxt);
		contentLayout = (LinearLayout) findViewById(R.id.ll_noteContent);
		addContentLayout = (RelativeLayout) findViewById(R.id.rl_addContent);
		delContentLayout = (RelativeLayout) findViewById(R.id.rl_delContent);
		deleteText = (TextView) findViewById(R.id.delCountent_text);
    }

    @Override
    public void initData() {
        // The extras come from the launching screen: mode "edit" plus an id loads an existing
        // note; is_again_add changes where back navigation goes.
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        noteId = intent.getStringExtra("id");
		isAgainAdd = intent.getBooleanExtra("is_again_add", false);
		// The boolean status extra only picks which delete wording is shown.
		deleteText.setText(intent.getBooleanExtra("status", false) ? "删除草稿" : "删除文章");

		titleText.setText("edit".equals(mode) ? "发布文章" : "发布文章");

		// set title
		editorBuilder = new NoteEditorBuilder(this);
		// The title view becomes child 0 with tag 0; every other block is added after it, so
		// content indexes start at 1.
		titleEdit = (EditText) editorBuilder.createTitleView("");
		titleEdit.setTag(0);
		contentLayout.addView(titleEdit);
		loadingDialog = new LoadingDialog(this, "创建笔记中");
		initActionSheets();
		// The delete row is shown only when an existing note is being edited and an id was
		// supplied.
		if ("edit".equals(mode)) {
			if (noteId != null) {
				loadNote(noteId);
				delContentLayout.setVisibility(View.VISIBLE);
			}
		} else {
			delContentLayout.setVisibility(View.GONE);
		}
		dataItems = new ArrayList<>();
		uploadedUrls = new HashMap<>();
		labelsByPosition = new HashMap<>();
    }

    @Override
    public void initListener() {
		addContentLayout.setOnClickListener(this);
		delContentLayout.setOnClickListener(this);
		draftText.setOnClickListener(this);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		selectLabelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublishNoteCreateActivity.this, SelectChannelActivity.class);
				// Request code 8 is handled in onActivityResult and sets channelId and the channel
				// label.
				startActivityForResult(intent, 8);
			}
		});
		publishText.setOnClickListener(this);
		scrollView.setOnChanged(new SlideScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int la, int t, int oldl, int oldt) {
				// Lets the editor builder react to scrolling of the content column.
				editorBuilder.onContentScrolled(contentLayout);
			}
		});
		// Callbacks raised by block views that the editor builder creates.
		editorListener = new NoteEditorBuilder.NoteEditorListener() {
			@Override
			public void onAddContent(View view) {
				Logger.debug(LOG_TAG, "llNoteContent.indexOfChild(view):" + contentLayout.indexOfChild(view));
				hasPendingInsert = true;
				// The tapped block's own index is stored; the action sheet items later turn it
				// into the index right after it.
				pendingIndex = contentLayout.indexOfChild(view);
				if(actionSheet!=null){
					actionSheet.show();
				}
			}
			@Override
			public void onEditLabels(View view, Bitmap bitmap) {
				labelImageIndex = contentLayout.indexOfChild(view);
				// The bitmap is handed over through a static field, not through the intent, and
				// the block's current labels are passed as an extra.
				ImageAddLabelActivity.sourceBitmap = bitmap;
				Intent intent = new Intent(PublishNoteCreateActivity.this, ImageAddLabelActivity.class);
				intent.putStringArrayListExtra("labels", labelsByPosition.get(labelImageIndex));
				startActivityForResult(intent, 7);
			}
			@Override
			public void onDelete(View view) {
				int index = contentLayout.indexOfChild(view);
				contentLayout.removeView(view);
				if (index >= 0) {
					// Drops the removed image's labels, then moves every later key down by one so
					// keys keep matching child indexes.
					labelsByPosition.remove(index);
					shiftLabels(index + 1, -1);
				}
			}
		};
		editorBuilder.setListener(editorListener);
		if(titleEdit!=null){
			// Caps the title at 64 characters and removes filtered characters as the user types.
			titleEdit.addTextChangedListener(new TitleLengthWatcher(titleEdit, 64));
		}
    }

	/**
	 * Tag 2 marks an image block; collectContentItems switches on this tag to decide how to read
	 * the view.
	 */
	private void addImageView(ViewGroup parent, int index, String imagePath, ArrayList<String> labels) {
		View view = editorBuilder.createImageView(imagePath, labels);
		view.setTag(2); // set the tag for parsing
		// Shifting before the insert keeps each label list attached to its image; an index of -1
		// appends at the end, where no later keys exist.
		if (index >= 0) shiftLabels(index, 1);
		parent.addView(view, index);
	}

	/**
	 * Rebuilds the map so each key at or after from moves by delta. Example: keys {2, 4}, insert
	 * at 3 (from 3, delta +1) gives {2, 5}; deleting index 2 then removing key 2 and shifting from
	 * 3 by -1 gives {4}.
	 */
	private void shiftLabels(int from, int delta) {
		HashMap<Integer, ArrayList<String>> shifted = new HashMap<>();
		for (Integer key : labelsByPosition.keySet()) {
			shifted.put(key >= from ? key + delta : key, labelsByPosition.get(key));
		}
		labelsByPosition = shifted;
	}

	private void submitIfUploadsDone() {
		// Example with two local images: after the first success the counts are 2 and 1, so
		// nothing is sent; after the second they are 2 and 2 and the note is submitted. If one
		// upload fails, expectedUploads drops to 1 and the note is sent without that image.
		if (expectedUploads == finishedUploads) {
			Logger.debug("PersonalCreateNote", "上传完毕");
			submitNote(titleEdit.getText().toString(), buildContentJson());
		}
	}

	/**
	 * Tag 1 marks a text block; the empty-string prefix turns a null text into the string "null".
	 */
	private void addTextView(ViewGroup parent, int index, String simpleText) {
		View view = editorBuilder.createTextView("" + simpleText);
		view.setTag(1);
		if (index >= 0) shiftLabels(index, 1);
		parent.addView(view, index);
	}

	private void addMerchandiseView(ViewGroup parent, int index, Object item) {
		// Tag 3 marks a merchandise block; the item is whatever object the merchandise picker
		// returned or an AdItemBean from a loaded note.
		View view = editorBuilder.createMerchandiseView(item);
		view.setTag(3);
		if (index >= 0) shiftLabels(index, 1);
		parent.addView(view, index);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_addContent:
				if(actionSheet!=null){
					actionSheet.show();
					// The bottom add button always appends, so any pending insert position is
					// cleared.
					hasPendingInsert = false;
					pendingIndex = -1;
				}
				break;
			case R.id.rl_delContent:
				DialogUtils.createConfirmDialog(this, "是否删除文章", "否", "是", new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm() {
						deleteNote();
					}
				}).show();
				break;

			case R.id.publishTxt:
				// postMode and publishStatus are both 0 for publishing and both 1 for saving a
				// draft; submitNote reads both.
				postMode = 0;
				publishStatus = 0;
				publishNote();
				break;

			case R.id.publish_To_drafts:
				postMode = 1;
				publishStatus = 1;
				publishNote();
				break;
		}
	}

@Override
public void onBackPressed() {
	// Confirmation is needed for both paths; only confirming leaves the screen.
	DialogUtils.createConfirmDialog(this, "edit".equals(mode) ? "是否放弃编辑文章" : "是否放弃新建文章", "否", "是", new ConfirmDialog.ConfirmDialogListener() {
		@Override
		public void onCancel() {
		}
		@Override
		public void onConfirm() {
			 if (isAgainAdd) {
				 // CLEAR_TOP with SINGLE_TOP returns to an existing manager screen in the task and
				 // closes the screens above it rather than stacking a new copy.
				 Intent intent = new Intent(PublishNoteCreateActivity.this, PublishNotesManagerActivity.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 startActivity(intent);
				 finish();
			 } else {
				 finish();
			 }
		}
	}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Album result: only the first returned path is used, inserted at pendingIndex, which
			// the add-photo item already set to the slot after the tapped block or to -1.
			case 1:
				if (data != null) {
					ArrayList<String> paths = data
							.getStringArrayListExtra("getphoto.pathkey");
					if (paths != null) {
						String path = paths.get(0);
						addImageView(contentLayout, pendingIndex, path, null);
					}
				} else {
					// A cancelled pick returns no data, so the pending insert position is cleared.
					hasPendingInsert = false;
					pendingIndex = -1;
				}
				break;
			// Camera result: the photo first goes to the crop screen, and the image is inserted
			// only when that screen returns through request 5.
			case 3:
				if (data != null) {
					String path = data.getStringExtra("getphoto.pathkey");
					Intent intent = new Intent(PublishNoteCreateActivity.this,
							PreclipActivity.class);
					intent.putExtra("TO_PATH", path);
					startActivityForResult(intent, 5);
					Logger.debug("PersonalCreateNote", path);
				}
				break;
			case 5:
				if (data != null) {
					String path = data.getStringExtra("BACK_PATH");
					Logger.debug("PersonalCreateNote", path);
					addImageView(contentLayout, pendingIndex, path, null);
				} else {
					hasPendingInsert = false;
					pendingIndex = -1;
				}
				break;
			// The lookup follows the structure the editor builder gives image blocks, a
			// FrameLayout holding a RelativeLayout holding the label view; any other view at
			// labelImageIndex is ignored.
			case 7:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						ArrayList<String> labels = bundle.getStringArrayList("labels");
						// An empty or missing label list leaves both the view and labelsByPosition
						// unchanged.
						if (labels != null && labels.size() > 0) {
							// FrameLayout
							View view = contentLayout.getChildAt(labelImageIndex);
							if (view instanceof FrameLayout) {
								FrameLayout fl = (FrameLayout) view;
								if (fl.getChildAt(0) instanceof RelativeLayout) {
									RelativeLayout rl = (RelativeLayout) fl.getChildAt(0);
									if (rl.getChildAt(0) instanceof MyImageLabelView) {
										MyImageLabelView il = (MyImageLabelView) rl.getChildAt(0);
										il.clearLabels(); // reset labels
										List<ImageLabelGroup.ImageLabel> list = new ArrayList<>();
										for (int i = 0; i < labels.size(); i++) {
											String label = labels.get(i);
											// scale the label position to the source bitmap size
											ImageLabelGroup.ImageLabel imageLabel = new ImageLabelGroup.ImageLabel().setText(label);
											imageLabel.setImageWidth(il.getSourceBmp().getWidth());
											imageLabel.setImageHeight(il.getSourceBmp().getHeight());
											// Each label's position is its stored rate times the
											// source bitmap size; for example a rate of 0.5 on an
											// image 800 pixels wide puts x at 400.
											imageLabel.setX(imageLabel.getXRate() * il.getSourceBmp().getWidth());
											imageLabel.setY(imageLabel.getYRate() * il.getSourceBmp().getHeight());
											list.add(imageLabel);
										}
										labelsByPosition.put(labelImageIndex, labels);
										il.setLabels(list, null);
									}
								}
							}
						}
					}
				}
				break;
			case 8:
				if (data != null) {
					int id = data.getIntExtra("selectId", -1);
					String name = data.getStringExtra("selectName");
					// -1 means the picker cleared the selection, so the channel resets and the
					// prompt text returns.
					if (id != -1) {
						channelId = id;
						channelText.setText(name);
					} else {
						channelId = -1;
						channelText.setText("选择频道");
					}
				}
				break;
			case 2:
				// Merchandise result: the returned bean object is inserted at pendingIndex.
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (null != bundle) {
						Object ob = bundle.get("bean");
						if (null != ob) {
							Logger.debug("PersonalCreateNote", "ob:" + ob);
							addMerchandiseView(contentLayout, pendingIndex, ob);
						}
					}
				}
				break;
		}
	}

	private void initActionSheets() {
		// add item views
		actionSheet = new ActionSheet(this, 0, scrollView);
		actionSheet.addItem("添加文字", new ActionSheetItem.ActionSheetItemListener() {
			@Override
			public void onItemClick(View view) {
				if (hasPendingInsert) {
					// insert new element according to pendingIndex
					if (pendingIndex < contentLayout.getChildCount()) {
						addTextView(contentLayout, pendingIndex + 1, "");
					}
					hasPendingInsert = false;
					pendingIndex = -1;
				} else {
					addTextView(contentLayout, -1, "");
				}
			}
		}, false);
		actionSheet.addItem("添加照片", new ActionSheetItem.ActionSheetItemListener() {
			@Override
			public void onItemClick(View view) {
				if (hasPendingInsert) {
					if (pendingIndex < contentLayout.getChildCount()) {
						// Photo and merchandise inserts finish in onActivityResult, so the slot
						// after the tapped block is stored now; example: tapped block at index 2
						// becomes 3.
						pendingIndex = pendingIndex + 1;
					} else {
						pendingIndex = -1;
					}
				} else {
					pendingIndex = -1;
				}

				if (photoSheet != null) {
					photoSheet.show();
				}
			}
		}, false);

		actionSheet.addItem("添加商品", new ActionSheetItem.ActionSheetItemListener() {
			@Override
			public void onItemClick(View view) {
				if (hasPendingInsert) {
					if (pendingIndex < contentLayout.getChildCount()) {
						pendingIndex = pendingIndex + 1;
					} else {
						pendingIndex = -1;
					}
				} else {
					pendingIndex = -1;
				}
				Intent intent = new Intent(PublishNoteCreateActivity.this, PersonalAddMerchandise.class);
				intent.putExtra("type", "0");
				// Request code 2 delivers the chosen item back as the "bean" extra.
				startActivityForResult(intent, 2);
			}
		}, false);

		actionSheet.addItem("取消",
				new ActionSheetItem.ActionSheetItemListener() {

					@Override
					public void onItemClick(View view) {
						hasPendingInsert = false;
						pendingIndex = -1;
					}
				}, true);

		photoSheet = new ActionSheet(this, 0, scrollView);
		photoSheet.addItem(PublishNoteCreateActivity.this.getResources().getString(
				R.string.personal_info_choose_camera),
				new ActionSheetItem.ActionSheetItemListener() {

					@Override
					public void onItemClick(View view) {
						Intent intent = new Intent();
						// The picker is started through an implicit action; the key extra 0 leads
						// to a camera result on request 3.
						intent.setAction("didi.getphoto");
						intent.putExtra("getphoto.key", 0);
						intent.putExtra("getphoto.type", 1);
						startActivityForResult(intent, 3);
					}
				}, false);
		photoSheet.addItem(PublishNoteCreateActivity.this.getResources().getString(
				R.string.personal_info_choose_album),
				new ActionSheetItem.ActionSheetItemListener() {

					@Override
					public void onItemClick(View view) {
						Intent intent = new Intent();
						intent.setAction("didi.getphoto");
						// Key extra 3 with one picture leads to an album result on request 1.
						intent.putExtra("getphoto.key", 3);
						intent.putExtra("pictrue_number", 1);
						intent.putExtra("getphoto.type", 1);
						startActivityForResult(intent, 1);
					}
				}, false);
		photoSheet.addItem(PublishNoteCreateActivity.this.getResources().getString(
				R.string.personal_info_choose_cancle),
				new ActionSheetItem.ActionSheetItemListener() {

					@Override
					public void onItemClick(View view) {
						hasPendingInsert = false;
						pendingIndex = -1;
					}
				}, true);
	}

	private void publishNote() {
		// Counters are reset so a second tap starts with a fresh upload count.
		expectedUploads = 0;
		finishedUploads = 0;
		if (channelId == -1) {
			ToastUtil.show(this, "请选择频道", Toast.LENGTH_SHORT);
			return;
		}

    	if (!collectContentItems()) {
    		return;
    	}

        // The title is always the first collected block, so fewer than two blocks means the title
        // with no content.
        if (dataItems.size() < 2) {
            ToastUtil.show(this, "请添加内容", Toast.LENGTH_SHORT);
            return;
        }

        loadingDialog.show();

        boolean hasUploads = false;
        for (int i = 0; i < dataItems.size(); i++) {
            Logger.debug(LOG_TAG, "dataItemBeens.get(i):" + dataItems.get(i));
            ArticleBlock ab = dataItems.get(i);
            if (ab.getType() == 2) {
                // if it's a file , upload it
				String path = ab.getContent();
				// Blocks whose content contains "http" are already on the server, and empty ones
				// have no file, so neither is uploaded.
				if (path.contains("http") || path.equals("")) {
					continue;
				}
                if (!ab.getContent().contains("http")) {
                    hasUploads = true;
                    uploadImage(ab.getContent(), ab.getContent());
                }
            }
            // 文本/商品不需要上传
        }

		// 没有需要上传的图片就直接提交数据
		if (!hasUploads) {
			submitNote(titleEdit.getText().toString(), buildContentJson());
		}
    }

	private boolean collectContentItems() {
		if (contentLayout != null) {
			// The list is rebuilt from the current views on every publish, in child order.
			dataItems.clear();
			int count = contentLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = contentLayout.getChildAt(i);
				if (view != null) {
					if (view instanceof FrameLayout) {
						FrameLayout fl = (FrameLayout) view;
						if (fl.getChildAt(0) != null && fl.getChildAt(0) instanceof RelativeLayout) {
							RelativeLayout rl = (RelativeLayout) fl.getChildAt(0);
							// The tag set by the add methods picks the block type; the title
							// EditText is handled below, not in this switch.
							int type = (int) fl.getTag();
							switch (type) {
								case 1:
									if (rl.getChildAt(0) != null && rl.getChildAt(0) instanceof EditText) {
										EditText et = (EditText) rl.getChildAt(0);
										ArticleBlock block = new ArticleBlock(1, "" + et.getText(), null);
										dataItems.add(block);
									}
									break;
								case 2:
									if (rl.getChildAt(0) != null && rl.getChildAt(0) instanceof MyImageLabelView) {
										MyImageLabelView il = (MyImageLabelView) rl.getChildAt(0);
										// An image's content comes from the label view's tag,
										// which is either a local path or a server URL.
										ArticleBlock block = new ArticleBlock(2, "" + il.getTag(), null);
										dataItems.add(block);
									}
									break;
								case 3:
									if (rl.getChildAt(0) != null && rl.getChildAt(0) instanceof LinearLayout) {
										LinearLayout ll = (LinearLayout) rl.getChildAt(0);
										ArticleBlock block = new ArticleBlock(3, ""+ll.getTag(), null);
										dataItems.add(block);
									}
									break;
							}
						}
					}
					// A bare EditText child is the title view; an empty or all-space title stops
					// publishing with a toast before anything is sent.
					if (view instanceof EditText) {
						// 至少有标题，不能为空
						EditText et = (EditText) view;
						if (et.getText().toString().trim().equals("")) {
							ToastUtil.show(this, "请填写标题", Toast.LENGTH_SHORT);
							return false;
						}
						ArticleBlock block = new ArticleBlock(0, "" + et.getText(), null);
						dataItems.add(block);
					}
				}
			}
			// A true result only means the views were read; publishNote still checks the block
			// count.
			return true;
		} else return false;
	}

    /**
     * @param path which will upload
     * @param key under which the uploaded url is stored in uploadedUrls
     */
	private void uploadImage(String path, final String key) {
        // Counted before the request starts so submitIfUploadsDone cannot match the counters
        // before all uploads are started.
        expectedUploads++;
		// Each upload makes its own uploader and callback; the key captured here ties the returned
		// URL back to its block.
		uploader = new ImageUploader(new ResponseCallback() {
			@Override
			public void onResponse(ResponseCallback.Response response) {
				Logger.debug("PersonalCreateNote", response.getBody());
				try {
					JsonWrapper wrapper = new JsonWrapper(
							new JSONObject(response.getBody()));
					// Status "1" is success and data holds the URL; any other status removes this
					// upload from the expected count. A body that fails to parse changes neither
					// counter.
					if (wrapper.getString("status").equals("1")) {
                        finishedUploads++;
                        uploadedUrls.put(key, wrapper.getString("data"));
                        submitIfUploadsDone();
					} else {
						expectedUploads--;
						submitIfUploadsDone();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The image is compressed to bytes before being sent.
		byte[] data = ImageCompressor.compress(path);

		uploader.upload("11", data);
	}

	// 1 when saving to drafts, 0 when publishing
	private int postMode;
	/**
	 * Sends the title, the block JSON, the author's mid, the status and the channel; an existing
	 * note is edited by id and a new one is added.
	 */
	public void submitNote(String title, String contentJson) {
		uploader = new ImageUploader(new ResponseCallback() {

			@Override
			public void onResponse(final ResponseCallback.Response response) {
				try {
					final JsonWrapper wrapper = new JsonWrapper(new JSONObject(
							response.getBody()));

					final String status = wrapper
							.getString("status");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The response is handled on the UI thread because it touches the
							// dialog, toasts and navigation.
							if (status.equals("1")) {
								loadingDialog.dismiss();
								// A saved draft keeps the editor open; a published note opens the
								// success screen and closes the editor.
								if (postMode == 1) { // is saving
									ToastUtil.show(PublishNoteCreateActivity.this, "已保存至草稿箱", Toast.LENGTH_SHORT);
								} else {
									openSuccessPage(wrapper);
									finish();
								}
							} else {
								loadingDialog.dismiss();
								ToastUtil.show(PublishNoteCreateActivity.this,
										wrapper.getString("info"),
										Toast.LENGTH_SHORT);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		HashMap<String, String> params = new HashMap<>();
		params.put("mid", "" + ClientApplication.getInstance().getUserInfo().getMid());
		params.put("title", "" + title);
		params.put("data", "" + contentJson);
		params.put("post_status", "" + publishStatus);
		// postMode 1 only happens together with publishStatus 1, so this writes the same value
		// again.
		if (postMode == 1) {
			params.put("post_status", "" + postMode);
		}
		params.put("channel_id", String.valueOf(channelId));
		if ("edit".equals(mode)) {
			params.put("id", noteId);
			uploader.editNote(params);
		} else {
			uploader.addNote(params);
		}

	}

	private void openSuccessPage(JsonWrapper data) {
		// Reads the share fields from the response's data object and passes them to the success
		// screen as a NoteShareBean plus the link.
		data = new JsonWrapper(data.getJSONObject("data"));
		NoteShareBean bean = new NoteShareBean();
		bean.setId(data.getString("id"));
		bean.setDesc(data.getString("desc"));
		bean.setImage(data.getString("image"));
		bean.setShare(data.getString("share"));
		bean.setTitle(data.getString("title"));
		Intent i = new Intent(PublishNoteCreateActivity.this, PublishNoteSuccessActivity.class);
		i.putExtra("bean", bean);
		i.putExtra("link",data.getString("link"));
		startActivity(i);
	}

	/**
	 * Builds the content array by string concatenation, one object per block with cid, content,
	 * sort and label. The title block is left out of the array and kept in the title field. Sort
	 * is the block's index in dataItems, so with the title at 0 the first content block gets sort
	 * 1. Example: title, text "hi", uploaded image gives
	 * [{"cid":"1","content":"hi","sort":"1","label":[]},{"cid":"2",...,"sort":"2",...}].
	 */
	public String buildContentJson() {
		if (dataItems != null) {

			String result = "[";

			for (int i = 0; i < dataItems.size(); i++) {
				ArticleBlock block = dataItems.get(i);
				if (block.getType() == 0) {
					Logger.debug(LOG_TAG, " title" + ":" + block.getContent());
					title = block.getContent();
					continue;
				}
				if (block.getType() == 1) {
					Logger.debug(LOG_TAG, " text" + ":" + block.getContent());
					// JSONObject.quote escapes and quotes the user's text so quotes or line breaks
					// in it keep the JSON valid.
					result += "{\"cid\":\"1\",\"content\":" + JSONObject.quote(block.getContent()) + ",\"sort\":\"" + i + "\",\"label\":[]},";
				}
				if (block.getType() == 2) {
					// A local image is written only if its upload succeeded; a failed upload has
					// no URL stored, so the block is dropped from the array.
					if (uploadedUrls != null && uploadedUrls.containsKey(block.getContent())) {
						String path = stripJsonChars(uploadedUrls.get(block.getContent()));
						// Labels are looked up by dataItems index, which matches the child index
						// the labels are keyed by when every child produced a block.
						ArrayList<String> labels = labelsByPosition.get(i);
						Logger.debug(LOG_TAG, uploadedUrls.get(block.getContent()));
						result += "{\"cid\":\"2\",\"content\":\"" + path + "\",\"sort\":\"" + i + "\",\"label\":[" + labelsToJson(labels) + "]},";
					}
					// A server image is sent as its path starting at /Upload rather than as the
					// full URL.
					if (block.getContent().contains("http")) {
						String path = toUploadPath(block.getContent());
						List<String> labels = labelsByPosition.get(i);
						result += "{\"cid\":\"2\",\"content\":\"" + path + "\",\"sort\":\"" + i + "\",\"label\":[" + labelsToJson(labels) + "]},";
					}

				}
				if (block.getType() == 3) {
					result += "{\"cid\":\"3\",\"content\":\"" + block.getContent() + "\",\"sort\":\"" + i + "\",\"label\":[]},";
				}
			}
			// Removes the trailing comma; with no content objects the string is just "[", so
			// nothing is removed and the result is "[]".
			if (result.length() > 2) {
				result = result.substring(0, result.length() - 1);
			}
			result += "]";
			Logger.debug(LOG_TAG, "发布文章Json串=" + result);

			return result;
		} else {
			Logger.debug(LOG_TAG, "发布文章Json串未为空");
			return "";
		}
	}

	/**
	 * Joins the quoted labels with commas; null or empty gives an empty string, so the caller's
	 * brackets form [].
	 */
	private String labelsToJson(List<String> labels) {
		String result = "";
		if (labels != null && labels.size() > 0) {
			for (int i = 0; i < labels.size(); i++) {
				if (i < labels.size() - 1) {
					result += JSONObject.quote(labels.get(i)) + ",";
				} else {
					result += JSONObject.quote(labels.get(i));
				}
			}
		}
		return result;
	}

	private String stripJsonChars(String str) {
		// Removes double quotes, backslashes and square brackets from the upload response's URL
		// text before it is placed inside quotes.
		return str.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
	}

	private String toUploadPath(String url) {
		// e.g. http://host.example/Upload/a.png -> /Upload/a.png
		if (url.contains("http")) {
			String[] temp = url.split("Upload");
			if (temp.length > 1) {
				url = "/Upload" + temp[1];
			}
		}
		return url;
	}


	private void loadNote(String noteId) {
		uploader = new ImageUploader(new ResponseCallback() {

			@Override
			public void onResponse(final ResponseCallback.Response response) {
				// The response is parsed off the UI thread; applyNoteDetail posts its view changes
				// with runOnUiThread.
				applyNoteDetail(response);
			}
		});

		HashMap<String, String> params = new HashMap<>();
		params.put("id", noteId);
		uploader.setContext(PublishNoteCreateActivity.this);
		uploader.getNoteDetail(params);
	}

	/**
	 * Parses the note's info and its article list into an ArticleBean, restores the channel and
	 * the labels, then rebuilds the views on the UI thread. A non-"1" status or unparseable body
	 * leaves the editor empty.
	 */
	private void applyNoteDetail(ResponseCallback.Response response) {
		try {
			JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getBody()));
			String status = wrapper.getString("status");
			if (status.equals("1")) {
				final ArticleBean article = new ArticleBean();
				JsonWrapper data = new JsonWrapper(wrapper.getJSONObject("data"));
				// infoData
				JsonWrapper infoData = new JsonWrapper(data.getJSONObject("info"));
				article.setMid(infoData.getString("mid"));
				article.setTitle(infoData.getString("title"));
				article.setImage(infoData.getString("image"));
				article.setAddTime(infoData.getString("add_time"));
				article.setPv(infoData.getString("pv"));
				article.setClick(infoData.getString("click"));
				article.setComment(infoData.getString("comment"));
				article.setBrandId(infoData.getString("brand_id"));
				article.setName(infoData.getString("name"));
				article.setLogo(infoData.getString("logo"));
				article.setLink(infoData.getString("link"));
				article.setShare(infoData.getString("share"));

				String channelId = infoData.getString("channel_id");
				channelName = infoData.getString("channel_name");
				// An empty or "-1" channel id keeps channelId at -1, so publishing still asks for
				// a channel.
				if (!TextUtils.isEmpty(channelId) && !"-1".equals(channelId)) {
					PublishNoteCreateActivity.this.channelId = Integer.valueOf(channelId);
				}
				// articlesData
				JSONArray articlesData = data.getJSONArray("articles");
				ArrayList<ArticleBean.NoteDetailItem> noteDetailItems = new ArrayList<>();
				for (int i = 0; i < articlesData.length(); i++) {
					JsonWrapper item = new JsonWrapper(articlesData.getJSONObject(i));
					ArticleBean.NoteDetailItem di = new ArticleBean.NoteDetailItem();
					di.setCid(item.getString("cid"));
					// A merchandise item's content is a nested object, turned into an AdItemBean;
					// other items keep plain string content.
					if (di.getCid() != null && di.getCid().equals("3")) { // 3 is Merchandise
						JsonWrapper adData = new JsonWrapper(item.getJSONObject("content"));
						AdItemBean ad = new AdItemBean();
						ad.setId(adData.getString("id"));
						ad.setName(adData.getString("name"));
						ad.setAdImg(adData.getString("ad_img"));
						ad.setSellPrice(adData.getString("sell_price"));
						ad.setStoreNums(adData.getString("store_nums"));
						ad.setUpTime(adData.getString("up_time"));
						di.setContent(ad);
					} else {
						di.setContent(item.getString("content"));
					}
					di.setSort(item.getString("sort"));
					// labels
					ArrayList<String> labels = new ArrayList<>();
					JSONArray labelsArray = item.getJSONArray("pic_label");
					if (labelsArray != null && labelsArray.length() > 0) {
						for (int j = 0; j < labelsArray.length(); j++) {
							labels.add(labelsArray.getString(j));
						}
					}
					di.setLabels(labels);
					// Item i will become child i + 1 because the title occupies index 0, so its
					// labels are stored under that key.
					labelsByPosition.put((i + 1), labels);
					noteDetailItems.add(di);
				}

				article.setItems(noteDetailItems);

				PublishNoteCreateActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The channel name is shown only when a real channel id was parsed.
						if (!TextUtils.isEmpty(channelName) && PublishNoteCreateActivity.this.channelId != -1) {
							channelText.setText(channelName);
						}
						titleEdit.setText("" + article.getTitle());
						titleEdit.setSelection(titleEdit.getText().length());
						renderNoteItems(contentLayout, article.getItems());
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void renderNoteItems(ViewGroup parentView, ArrayList<ArticleBean.NoteDetailItem> items) {
		if (parentView == null || items == null) return;
		for (int i = 0; i < items.size(); i++) {
			ArticleBean.NoteDetailItem item = items.get(i);
			// 添加对应页面
			if (item.getCid().equals("2")) {
				// Every item is appended in order, so its child index becomes i + 1, matching the
				// label key stored while parsing.
				addImageView(parentView, -1, "" + item.getContent().toString(), labelsByPosition.get(i + 1));
			}
			if (item.getCid().equals("1")) {
				addTextView(parentView, -1, item.getContent().toString());
			}
			// A cid "3" item is added only when its content was parsed into an AdItemBean.
			if (item.getCid().equals("3") && item.getContent() instanceof AdItemBean) {
				addMerchandiseView(parentView, -1, (AdItemBean) item.getContent());
			}
		}
	}

	/**
	 * Set from the is_again_add extra; when true, leaving returns to the notes manager instead of
	 * just closing.
	 */
	private boolean isAgainAdd = false;
	private void deleteNote(){
		uploader=new ImageUploader(new ResponseCallback() {
			@Override
			public void onResponse(ResponseCallback.Response response) {
				try {
					final JsonWrapper jsRe= new JsonWrapper(new JSONObject(response.getBody()));
					String code = jsRe.getString("status");
					// On success the editor is replaced by the notes manager; otherwise the
					// server's info text is shown and the editor stays open.
					if (code.equals("1")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(PublishNoteCreateActivity.this, "删除成功", Toast.LENGTH_SHORT);
								Intent intent = new Intent(PublishNoteCreateActivity.this, PublishNotesManagerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								finish();
							}
						});
					}else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(PublishNoteCreateActivity.this, jsRe.getString("info"), Toast.LENGTH_SHORT);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		HashMap<String,String> params	=	new HashMap<String,String>();
		// Sends the current user's mid and the id of the note being edited.
		params.put("mid", ClientApplication.getInstance().getUserInfo().getMid());
		params.put("id",""+noteId);
		uploader.deleteNote(params);
	}

	/**
	 * Limits the title length and removes what ChatEditText.filterText filters out.
	 */
	private class TitleLengthWatcher implements TextWatcher {
		private EditText editText;
		private int maxLength = 10000;
		/**
		 * Cleared while this method calls setText, so the nested afterTextChanged that setText
		 * triggers does nothing.
		 */
		private boolean enabled = true; // 是否激活。setText后再激活返回false ，不再递归


		public TitleLengthWatcher(EditText editText, int num) {
			this.editText = editText;
			maxLength = num;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (enabled) {
				enabled = false; // 不会响应此方法里面的setText
				String validText = ChatEditText
						.filterInvalidChars(editText.getText()
								.toString());
				// Acts when the text has reached the limit or the filter removed characters;
				// otherwise the text is left as typed.
				if (editText.getText().length() >= maxLength
						|| validText.length() != editText.getText()
						.toString().length()) {

					int lenDiffer = editText.getText()
							.toString().length() - validText.length();
					// The cursor moves back by the number of removed characters; example: 10
					// characters with 2 filtered out and the cursor at 10 gives a cursor of 8.
					int selection = editText.getSelectionStart() - lenDiffer;
					if (editText.getText().length() >= maxLength) { // 超过了最大长度才做控制
						// Reaching the limit, not only going past it, truncates to maxLength and
						// shows the toast; example: 65 valid characters with the cursor at 65
						// become 64 with the cursor clamped to 64.
						if (validText.length() >= maxLength) {
							validText = validText.substring(0, maxLength);
							if (selection > validText.length()) {
								selection = validText.length();
							}
							ToastUtil.show(PublishNoteCreateActivity.this, "标题长度应该在" + maxLength + "个字符以内", Toast.LENGTH_SHORT);
						}
						editText.setText(validText);
						editText.setSelection(selection);
					} else {
						editText.setText(validText);
						editText.setSelection(selection);
					}
				}
				// Re-enabled after the corrected text is set so the next user edit is checked
				// again.
				enabled = true;
			}
		}

	}
}
