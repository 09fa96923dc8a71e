/*
 * A base for list adapters that adds paged loading through a footer row. With the paging
 * constructor, the list shows one extra footer row while mHasLeft is set. Drawing that row makes
 * getView call loadNextPage, which raises mPage and calls the subclass's nextPage, whose callback
 * feeds handleNextPage. A full page is appended and the footer stays; a short page is appended and
 * the footer goes. Null marks the load as failed, so the footer switches to the retry layout, and
 * its click requests the same page again. isLoadingData keeps one request in flight, and
 * subclasses bind data rows through the abstract getView.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.protocol.MoccaApi;

import java.util.List;

public abstract class MengBaseAdapter<T> extends BaseAdapter{

	public static final int DEFAULT_PAGE_SIZE = 20;

	public static final int VIEWTYPE_ID_DATA = 0;

	public static final int VIEWTYPE_ID_LOAD = 1;

	public static final int VIEWTYPE_ID_MORE = 2;

	public static final int VIEWTYPE_ID_COUNT = 3;

	private boolean mIsFailLoad;

	private boolean mHasLeft = true;

	private List<T> mResult = null;

	protected Activity mContext = null;

	private final LayoutInflater mInflater;

	private final int mPageSize;

	private final int mRes;

	private final int mLoadingRes;

	private final int mRetryRes;

	private int mPage = 1;

	// make sure only one pageloading
	private boolean isLoadingData = false;

	public interface ILoadNextPageData<T> {
		public void loadNextPageData(List<T> pageData);
	}

	Handler mHandler = new Handler();

	/**
	 * No paging: a page size of MAX_VALUE and mHasLeft set to false mean no footer row and no
	 * nextPage call, so no footer layouts are needed.
	 */
	public MengBaseAdapter(Activity context, List<T> list, int res) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mResult = list;
		this.mPageSize = Integer.MAX_VALUE;
		this.mRes = res;
		this.mLoadingRes = 0;
		this.mRetryRes = 0;
		mHasLeft = false;
	}

	public MengBaseAdapter(Activity context, List<T> list, int pageSize,
			int res, int loadingRes, int retryRes) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mResult = list;
		this.mPageSize = pageSize;
		this.mRes = res;
		this.mLoadingRes = loadingRes;
		this.mRetryRes = retryRes;
		// A first list shorter than the page size means everything is loaded. With page size 20,
		// 15 items show no footer, while 20 items show one and fetch page 2 once it is drawn.
		if (list.size() == 0 || list.size() < pageSize) {
			mHasLeft = false;
		} else {
			mHasLeft = true;
		}
	}

	protected final MoccaApi getMoccaApi() {
		return MainApplication.get().getMoccaApi();
	}

	public List<T> getResult() {
		return mResult;
	}

	/**
	 * These change the list in place without notifying the view; call refresh afterwards so the
	 * list redraws.
	 */
	public void addData(T item) {
		mResult.add(item);
	}

	public void addData(int position, T item) {
		mResult.add(position, item);
	}

	public void addData(int position, List<T> item) {
		mResult.addAll(position, item);
	}

	public void delData(int position, T item) {
		mResult.remove(position);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Resets paging for a new first page, using the same short-page rule as the constructor.
	 */
	public void setInitData(List<T> iniData) {
		this.mResult = iniData;
		mPage = 1;
		if (mResult.size() < mPageSize) {
			mHasLeft = false;
		} else {
			mHasLeft = true;
		}
	}

	public void addResult(List<T> iniData) {
		this.mResult.addAll(iniData);
	}

	/**
	 * Replaces only the list; mPage and the footer state stay as they were.
	 */
	public void reSetResult(List<T> iniData) {
		this.mResult = iniData;

	}

	public void reSetDataStart() {
		this.mPage = 1;
	}

	@Override
	public int getCount() {
		// The extra row is the loading or retry footer, placed right after the last item.
		if (mResult == null) {
			return 0;
		} else {
			if (mHasLeft) {
				return mResult.size() + 1;
			} else {
				return mResult.size();
			}
		}
	}

	protected int getDataCount() {
		if (mResult == null) {
			return 0;
		}
		return mResult.size();
	}

	public int getViewTypeCount() {
		return VIEWTYPE_ID_COUNT;
	}

	/**
	 * Positions past the data are the footer. Its type follows mIsFailLoad, so a recycled footer
	 * view matches the loading or retry layout.
	 */
	public int getItemViewType(int position) {
		if (position >= getDataCount()) {
			if (mIsFailLoad) {
				return VIEWTYPE_ID_MORE;
			} else {
				return VIEWTYPE_ID_LOAD;
			}
		} else {
			return VIEWTYPE_ID_DATA;
		}
	}

	@Override
	public T getItem(int position) {
		// The footer position returns null.
		if (position < mResult.size())
			return mResult.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The layout is chosen by row kind; data rows inflate mRes only when one was given.
			if (position == getDataCount() && this.mHasLeft) {
				if (mIsFailLoad) {
					convertView = mInflater.inflate(mRetryRes, parent, false);
				} else {
					convertView = mInflater.inflate(mLoadingRes, parent, false);
				}
			} else {
				if (convertView == null && mRes != 0)
					convertView = mInflater.inflate(mRes, parent, false);
			}
		}
		// The retry footer gets the click handler that restarts the failed page load.
		if (position == getDataCount() && mIsFailLoad) {
			convertView.setOnClickListener(mMoreClickListener);
		}

		// 加载下一页
		if (position == getDataCount()) {
			// Drawing the footer is what triggers the next page. The flag stops repeated draws
			// from sending another request before handleNextPage answers, and a failed state waits
			// for the retry click instead.
			if (!mIsFailLoad && !isLoadingData) {
				isLoadingData = true;
				loadNextPage();
			}
		} else {
			// Data rows go to the subclass along with the item at that position.
			convertView = getView(position, convertView, parent, mResult.get(position));
		}

		return convertView;
	}

	protected abstract View getView(int position, View convertView, ViewGroup parent, T value);

	@Override
	public boolean isEnabled(int position) {
		// The footer cannot be selected as a list item; the retry footer handles taps through its
		// own listener.
		if(position == getDataCount()){
			return false;
		}
		return super.isEnabled(position);
	}

	protected boolean hasNextPage() {
		return mHasLeft;
	}

	public void nextPage(int page, int pageSize, ILoadNextPageData<T> iLoadNextPageData) {

	}

	private final View.OnClickListener mMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the failure flag before notifying turns the footer back into the loading
			// layout while the request runs.
			if (!isLoadingData) {
				isLoadingData = true;
				mIsFailLoad = false;
				loadNextPage();
				notifyDataSetChanged();
			}
		}
	};

	private void loadNextPage() {
		// Pre-increment: with mPage at 1 the first request is for page 2.
		nextPage(++mPage, mPageSize, new ILoadNextPageData<T>() {

			@Override
			public void loadNextPageData(List<T> pageData) {
				handleNextPage(pageData);
			}
		});
	}

	private void handleNextPage(List<T> pageData) {
		// After a failure mPage is rolled back, so the retry asks for the same page. Starting at
		// 1, the load asks for page 2 and fails, mPage returns to 1, and the retry asks for page 2
		// again.
		if (pageData == null) {
			mHasLeft = true;
			mIsFailLoad = true;
			mPage--;
		} else {
			// A page shorter than the page size is the last one. With size 20, 7 items are
			// appended and the footer is removed, while 20 items keep the footer for another load.
			// An empty page also counts as short.
			if (mPageSize > pageData.size()) {
				mIsFailLoad = false;
				mResult.addAll(pageData);
				mHasLeft = false;
			} else {
				mHasLeft = true;
				mResult.addAll(pageData);
			}
		}
		// The flag is cleared only after the state above is settled, so the redraw that follows
		// can start the next page if the footer is still shown.
		isLoadingData = false;
		notifyDataSetChanged();
	}
}
