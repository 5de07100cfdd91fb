/*
 * Fragment listing the user's notes in a pull-to-refresh XListView, switching between the list and
 * an empty view. createContentView looks up its views plus the host's tab group; initViews builds
 * the adapter and calls loadNotes(true), which posts RefreshNotesRunnable onto that tab group.
 * Network callbacks such as NotesLoadCallback and NotesResultCallback report back through the
 * shared handler, and deleteNote sends a note state change the same way. onResume reloads the page
 * holding selectedPosition once, and NoteAdapter binds NoteItem rows and attaches new per-row
 * click listeners on each bind.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺注意事项碎片
 */
public class ShopNotesFragment extends BaseFragment {
	LinearLayout notesContainer;
	XListView notesListView;
	/**
	 * Replaced on every loadNotes and deleteNote call, so it points at the latest request's
	 * ShopApi; RefreshNotesRunnable reads it only when it runs.
	 */
	ShopApi notesTask;
	View headerView;
	private ImageLoader imageLoader;
	NoteAdapter notesAdapter;
	/**
	 * Backing list for NoteAdapter, created in initViews before the adapter is attached;
	 * initialize and getCount read its size.
	 */
	List<NoteItem> notesList;
	/**
	 * Page number sent with list loads; loadPageAt works out its own page from a row index
	 * instead.
	 */
	int pageIndex = 1;
	/**
	 * Row whose page onResume reloads; -1 means none, and loadPageAt resets it to -1 after reading
	 * it.
	 */
	int selectedPosition=-1;
	private boolean firstLoad = true;
	boolean refreshing=false;
	private LinearLayout notesListLayout;
	private LinearLayout notesEmptyLayout;
	private ImageView notesEmptyImage;
   
	/**
	 * Receives what 0 for list loads, what 1 for the "del" action and what 2 for the empty action,
	 * all with the response as the message object.
	 */
	Handler handler = new NoteListHandler(this);
	/**
	 * Closed in onPause when set, so a share panel does not stay over a paused screen.
	 */
	ShareManager shareDialog;
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment base attaches the returned view.
		View contentView = inflater.inflate(R.layout.personal_my_notes, null,false);
		   // The host (ManagerNotes or PublishNotesManagerActivity) holds its tab group under this id.
		   // Without it headerView is null when the refresh is posted.
		   headerView = getActivity().findViewById(R.id.personal_daily_recommand_tabGroup);
		notesContainer = (LinearLayout) contentView.findViewById(R.id.personal_my_notes_ll);
		notesListLayout = (LinearLayout) contentView.findViewById(R.id.personal_notes_list_ll);
		notesEmptyLayout = (LinearLayout) contentView.findViewById(R.id.personal_my_notes_list_bg);
		notesListView = (XListView) contentView.findViewById(R.id.personal_my_note_list);
		notesEmptyImage = (ImageView) contentView.findViewById(R.id.personal_my_notes_im);

		return contentView;
	}

	@Override
	public void initViews() {	
		// The list exists before setAdapter, because the list view may call getCount as soon as
		// the adapter is attached.
		notesList = new ArrayList<NoteItem>();
		notesAdapter=new NoteAdapter();
		notesListView.setAdapter(notesAdapter);
		// Only pull-down refresh is enabled; the load-more footer stays off.
		notesListView.setPullRefreshEnable(true);
		notesListView.setPullLoadEnable(false);
		notesListView.setVerticalScrollBarEnabled(false);
		imageLoader = ImageLoader.getInstance();
		// Starts the first load, then hides notesContainer; initialize shows the empty view
		// because the list is still empty at this point.
		loadNotes(true);
		notesContainer.setVisibility(View.GONE);
		initialize();
	}

	/**
	 * Load notes list, showing the refresh header when isReload is true
	 */
	public void loadNotes(boolean isReload) {
		// Each call makes a fresh ShopApi and NotesLoadCallback, so every list response reaches
		// the handler as what 0.
		notesTask = new ShopApi(new NotesLoadCallback(this));
		notesTask.setActivity(getActivity());
		if (isReload) {
			// Posting defers the request to a later pass of the main thread's queue and hands the
			// header to the refresh request.
			headerView.post(new RefreshNotesRunnable(this));
		} else {
			// Plain load of the current page with no header and the refresh flag false.
			notesTask.getNoteList(pageIndex, null, false);
		}
	}

	/**
	 * Marks my notes for a reload, as after a note is published.
	 */
	public void setNeedRefresh(boolean needRefresh) {
		// Passing false does nothing; it does not cancel a load already started.
		if (needRefresh) {
			loadNotes(true);
		}
	}

	/**
	 * send note state change
	 */
	public void deleteNote(String  id,String state){
		// state serves both as the request's state and as the callback action, so "del" yields
		// handler what 1, "" yields what 2, and other values send no message.
		notesTask=new ShopApi(new NotesResultCallback(this,state));
		notesTask.setActivity(getActivity());
		notesTask.setNoteTop(id, null, state);
	}

	/**
	 * initialize items view
	 */
	public void  initialize(){
		//switch between empty view and list
		if(notesList.size()==0){
			// With 0 notes the empty layout is shown and the list layout is gone; with, say, 3
			// notes it is the reverse. Either branch gives the same result for the same size.
			notesEmptyLayout.setVisibility(notesList.size()==0?View.VISIBLE:View.GONE);
			notesListLayout.setVisibility(notesList.size()==0?View.GONE:View.VISIBLE);
		}else{
			notesEmptyLayout.setVisibility(notesList.size()==0?View.VISIBLE:View.GONE);
			notesListLayout.setVisibility(notesList.size()==0?View.GONE:View.VISIBLE);
		}

         
	}

	/**
	 * set listeners
	 */

	@Override
	public void initData() {
		// Attaches listeners to the list layout, the empty image and the list view's pull events;
		// the views come from createContentView.
		notesListLayout.setOnClickListener(new CreateNoteClickListener(this));
	
		notesEmptyImage.setOnClickListener(new CreateNoteButtonListener(this));
	
		notesListView.setXListViewListener(new NoteListRefreshListener(this));
		
	}
	@Override
	public void onResume() {
		// Reloads the selected row's page before the base onResume runs; with -1, nothing is sent.
		loadPageAt(selectedPosition);
		super.onResume();
	}
	
	private void loadPageAt(int position) {
		// Cleared first, so a later resume does not reload the same row again.
		this.selectedPosition=-1;
		if(position<0)
			return;
		// Pages hold 10 rows: rows 0 to 9 fall on page 1, and row 23 on page 23/10+1 = 3.
		// NoteStatsCallback receives the row position with the response.
		new ShopApi(new NoteStatsCallback(this,position)).getNoteList(position/10+1, null, false);
	}
	@Override
	public void onPause() {
		// shareDialog is null until a share panel has been set.
		if(shareDialog!=null)	
			shareDialog.close();
		super.onPause();
	}


		/**
		 * Holds one note's values as Strings, counts and states included; the adapter reads them
		 * through the getters.
		 */
		class NoteItem {
			private String time;
			private String content;
			private String imageUrl;
			private String shareUrl;
			private String noteId;
			private String stickState;
			private String topState;
			private String readCount;
			private String praiseCount;
			private String title;
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getTime() {
				return time;
			}
			public void setTime(String time) {
				this.time = time;
			}		
			public String getReadCount() {
				return readCount;
			}
			public void setReadCount(String readCount) {
				this.readCount = readCount;
			}
			public String getPraiseCount() {
				return praiseCount;
			}
			public void setPraiseCount(String praiseCount) {
				this.praiseCount = praiseCount;
			}
			public String getStickState() {
				return stickState;
			}
			public void setStickState(String stickState) {
				this.stickState = stickState;
			}
			public String getImageUrl() {
				return imageUrl;
			}
			public void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}
			public String getShareUrl() {
				return shareUrl;
			}
			public void setShareUrl(String shareUrl) {
				this.shareUrl = shareUrl;
			}
			public String getNoteId() {
				return noteId;
			}
			public void setNoteId(String noteId) {
				this.noteId = noteId;
			}
			public String getTopState() {
				return topState;
			}
			public void setTopState(String topState) {
				this.topState = topState;
			}
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}		
		}

		/**
		 * Caches a row's views in the convertView tag, so recycled rows skip findViewById.
		 */
		class NoteViewHolder{
			TextView readCount,time,stickState,praiseCount,content;
			ImageView image;
			LinearLayout previewLayout,copyLayout,shareLayout;
			RelativeLayout itemLayout;
			View divider;//视图分割线
		}

		class NoteAdapter extends BaseAdapter{
			/**
			 * Lets row listeners, which receive the adapter, reach the fragment.
			 */
			final ShopNotesFragment fragment = ShopNotesFragment.this;

			@Override
			public int getCount() {
				return notesList.size();
			}

			@Override
			public Object getItem(int position) {
				return notesList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the id, so ids shift whenever the list changes.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				NoteViewHolder holder;
				NoteItem  note=notesList.get(position);
				// A row is inflated without a parent only when none is recycled; otherwise the
				// holder comes back from the tag.
				if(convertView==null){
					holder=new NoteViewHolder();
					convertView=LayoutInflater.from(getActivity()).inflate(R.layout.personal_my_notes_list_item, null);
					holder.content=(TextView) convertView.findViewById(R.id.personal_my_notes_list_item_content);
					holder.time=(TextView)convertView.findViewById(R.id.personal_my_notes_list_item_time);
					holder.readCount=(TextView)convertView.findViewById(R.id.personal_my_notes_list_item_read);
					holder.praiseCount=(TextView)convertView.findViewById(R.id.personal_my_notes_list_item_praise);
					holder.stickState=(TextView)convertView.findViewById(R.id.personal_my_notes_list_item_stick);
					holder.image=(ImageView)convertView.findViewById(R.id.personal_my_notes_list_item_im);

					holder.previewLayout=(LinearLayout)convertView.findViewById(R.id.personal_my_notes_list_item_preview);
					holder.copyLayout=(LinearLayout)convertView.findViewById(R.id.personal_my_notes_list_item_copy);
					holder.shareLayout=(LinearLayout)convertView.findViewById(R.id.personal_my_notes_list_item_share);
					holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.personal_my_notes_list_item_rl);
					holder.divider=convertView.findViewById(R.id.personal_my_notes_list_item_view);

					convertView.setTag(holder);
				}else{
					holder=(NoteViewHolder) convertView.getTag();
				}
				// The content text view shows the note's time value, or an empty string when it is
				// null.
				if(note.getTime()!=null){
					holder.content.setText(note.getTime());
				}else 
					holder.content.setText("");
				// The time text view shows the read count string.
				holder.time.setText(note.getReadCount());
				if(!TextUtils.isEmpty(note.getImageUrl())){
					// The placeholder is set before loading, so a recycled row does not keep
					// showing the previous note's image.
					holder.image.setImageResource(R.drawable.morengoods_shouye);
					imageLoader.displayImage(notesList.get(position).getImageUrl(), holder.image);
					holder.image.setVisibility(View.VISIBLE);
				}else{
					holder.image.setVisibility(View.GONE);
				}

				//判断分隔线的显示
				if(position==0)
					holder.divider.setVisibility(View.VISIBLE);
				else
					holder.divider.setVisibility(View.GONE);

				// The read label's format string receives the praise count, and the praise label
				// on the next line receives the stick state.
				holder.readCount.setText(String.format(""+ShopNotesFragment.this.getResources().getString(R.string.activity_my_page_my_notes_list_item_read), note.getPraiseCount() ));
				holder.praiseCount.setText(String.format(""+ShopNotesFragment.this.getResources().getString(R.string.activity_my_page_my_notes_list_item_zan), note.getStickState() ));//赞

				holder.previewLayout.setOnClickListener(new ShareWebViewClick(this, position, note));

				// getTopState must be non-null; "0" offers stick through StickConfirmClick, "1"
				// offers unstick, and any other value leaves the recycled row's previous text and
				// listener in place.
				if(note.getTopState().equals("0"))
				{
					holder.stickState.setText(ShopNotesFragment.this.getResources().getString(R.string.activity_my_page_my_notes_list_item_stick));
					holder.copyLayout.setOnClickListener(
					new StickConfirmClick(this, position));
				}else if(note.getTopState().equals("1")){
					holder.stickState.setText(ShopNotesFragment.this.getResources().getString(R.string.activity_my_page_my_notes_list_item_stick_cancle));
					holder.copyLayout.setOnClickListener(new UnstickConfirmClick(this, position));
				}

				LinearLayout shareView=holder.shareLayout;
					// New listeners are bound on every getView, so recycled rows act on the note
					// now shown.
					holder.shareLayout.setOnClickListener(new NoteShareClick(this, note));

				//edit note
				holder.itemLayout.setOnClickListener(new EditNoteClick(this, position, note));
				return convertView;
			}

		}


	}
