/*
 * Shows cloud-album photos as a list of dated rows, each holding a grid of square thumbnails, in
 * one of two modes chosen from the launching intent. In one mode the rows are Day entries passed
 * in the intent and shown through PhotosAdapter. In the other, page 1 is requested from the server
 * and flattened into Month rows for PhotosMonthAdapter, whose nextPage fetches later pages the
 * same way. Every row's grid is an ImageAdapter whose cells open PhotoViewerActivity at the tapped
 * picture. A receiver registered in initViews and unregistered in onDestroy removes a deleted
 * picture from the Day rows.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.CloudPhotoInfos;
import com.dralaza.infant.entity.PicDate;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CloudPhotosActivity extends BaseActivity {

	@InjectView(R.id.listview)
	ListView listview;

	PhotosAdapter photosAdapter;
	PhotosMonthAdapter photosMonthAdapter;
	DeletePhotoReceiver deletePhotoReceiver;

	/**
	 * Opens the Day-row mode: year and month feed the title and the list becomes the rows, so all
	 * three extras must be present.
	 */
	public static void start(Activity activity, String year,String month,ArrayList<CloudPhotoInfos.Day> list) {
		Intent intent = new Intent(activity, CloudPhotosActivity.class);
		intent.putExtra("key_year", year);
		intent.putExtra("key_month", month);
		intent.putExtra("key_entity", list);
		activity.startActivity(intent);
	}

	/**
	 * Opens without key_year, which makes initViews load all photos from the server page by page.
	 */
	public static void start(Activity activity,ArrayList<CloudPhotoInfos.CloudPhotoInfo> infos) {
		Intent intent = new Intent(activity, CloudPhotosActivity.class);
		intent.putExtra("key_entity", infos);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_listview;
	}

	@Override
	protected void initConfig() {
		super.initConfig();
		// Empties the image loader's memory cache before this thumbnail-heavy screen starts
		// loading.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Only the presence of "key_year" picks the mode. Month mode fills photosAdapter with Day
		// rows, and all-photos mode fills photosMonthAdapter with Month rows, so only one of them
		// is ever set.
		if(getIntent().hasExtra("key_year")) {
			// Year "2015" and month "6" give the title "2015年6月".
			setTopBarTitle(String.format("%s年%s月",getIntent().getStringExtra("key_year"),getIntent().getStringExtra("key_month")));
			listview.setAdapter(photosAdapter = new PhotosAdapter(mActivity, (List<CloudPhotoInfos.Day>)getIntent().getSerializableExtra("key_entity"),
					R.layout.listview_item_cloudphotos_detail));
		} else {
			setTopBarTitle("所有照片");
			// Only page 1 is fetched here; later pages come through PhotosMonthAdapter.nextPage.
			getMoccaApi().selectCloudalbum(1, new Response.Listener<CloudPhotoInfos>() {
				@Override
				public void onResponse(CloudPhotoInfos response) {
					// Flattens year → months → days into one Month row per month that carries the
					// year and all of that month's pictures. Example: a year with two months of
					// three days holding four pictures each gives two rows of twelve pictures, and
					// the day split is lost.
					List<CloudPhotoInfos.Month> list = new ArrayList<CloudPhotoInfos.Month>();
					for (int i = 0; i < response.result.size(); i++) {
						ArrayList<CloudPhotoInfos.Month> months = response.result.get(i).months;
						for (int j = 0; j < months.size(); j++) {
							CloudPhotoInfos.Month month = months.get(j);
							CloudPhotoInfos.Month m = new CloudPhotoInfos.Month();
							m.allPic = new ArrayList<PicDate>();
							m.date = month.date;
							m.year = response.result.get(i).year;
							m.monthCount = month.monthCount;
							m.age = month.age;
							ArrayList<CloudPhotoInfos.Day> days = month.days;
							for (int k = 0; k < days.size(); k++) {
								m.allPic.addAll(days.get(k).picDate);
							}
							list.add(m);
						}
					}
					// Pages hold 10 rows, and the loading layout doubles as the load-error view.
					listview.setAdapter(photosMonthAdapter = new PhotosMonthAdapter(mActivity, list, 10, R.layout.listview_item_cloudphotos_detail, R.layout.layout_loading, R.layout.layout_loading));
				}
			}, new Response.ErrorListener() {
				// A failed first page leaves the list with no adapter, so the screen stays empty.
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});
		}
		// Registered in both modes, but only month mode reacts, since the receiver checks
		// photosAdapter. Unregistered in onDestroy.
		deletePhotoReceiver = new DeletePhotoReceiver();
		registerReceiver(deletePhotoReceiver, new IntentFilter("action_login_state_changed"));
	}

	/**
	 * Expects the day id in "key_type" and the picture id in "key_id".
	 */
	class DeletePhotoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(photosAdapter!=null) {
				String groupId = intent.getStringExtra("key_type");
				String id = intent.getStringExtra("key_id");
				// Edits the adapter's own list in place, so the notify below redraws the changed
				// rows.
				List<CloudPhotoInfos.Day> days = photosAdapter.getResult();
				for(int i=0; i<days.size(); i++) {
					String dayId = days.get(i).id;
					if(dayId.equals(groupId)) {
						for(int j=0; j<days.get(i).picDate.size(); j++) {
							String picId = days.get(i).picDate.get(j).id;
							if(picId.equals(id)) {
								// Removes only the first matching picture of that day; the break
								// also stops the scan before index j points at a shifted element.
								days.get(i).picDate.remove(j);
								break;
							}
						}
					}
				}
				// Runs even when nothing matched, which costs only a redraw.
				photosAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews; that receiver is registered in both modes.
		unregisterReceiver(deletePhotoReceiver);
	}

	class PhotosAdapter extends MengBaseAdapter<CloudPhotoInfos.Day> {

		public PhotosAdapter(Activity context, List<CloudPhotoInfos.Day> result, int itemViewId) {
			super(context, result, itemViewId);
		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent, CloudPhotoInfos.Day value) {
			// A null tag means the row view has not been bound yet, so its children are looked up
			// once and cached on the view.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.gvPhotos = (NoScrollGridView) convertView.findViewById(R.id.gvPhotos);
				convertView.setTag(holder);
			}

			//赋值
			holder.tvDate.setText(value.month);
			// A fresh grid adapter is built on every bind, with the day id as its group.
			holder.gvPhotos.setAdapter(new ImageAdapter(value.id, mActivity,value.picDate, R.layout.gridview_item_image));
			return convertView;
		}

		class ViewHolder {
			TextView tvDate;
			NoScrollGridView gvPhotos;
		}
	}

	class PhotosMonthAdapter extends MengBaseAdapter<CloudPhotoInfos.Month> {

		public PhotosMonthAdapter(Activity context, List<CloudPhotoInfos.Month> result, int pageSize,int itemViewId, int loadingViewId,int loadErrorViewId) {
			super(context, result,pageSize, itemViewId, loadingViewId, loadErrorViewId);
		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent, CloudPhotoInfos.Month value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.gvPhotos = (NoScrollGridView) convertView.findViewById(R.id.gvPhotos);
				convertView.setTag(holder);
			}

			//赋值
			holder.tvDate.setText(String.format("%s-%s",value.year,value.date));
			// The month's date, not the year, is the grid's group id.
			holder.gvPhotos.setAdapter(new ImageAdapter(value.date, mActivity,value.allPic, R.layout.gridview_item_image));
			return convertView;
		}

		@Override
		public void nextPage(int page,int pageSize,final ILoadNextPageData<CloudPhotoInfos.Month> iLoadNextPageData) {
			// Requests the given page and answers through the callback, which may arrive after
			// this method returns.
			super.nextPage(page, pageSize, iLoadNextPageData);
			getMoccaApi().selectCloudalbum(page, new Response.Listener<CloudPhotoInfos>() {
				@Override
				public void onResponse(CloudPhotoInfos response) {
					List<CloudPhotoInfos.Month> list = new ArrayList<CloudPhotoInfos.Month>();
					for (int i = 0; i < response.result.size(); i++) {
						ArrayList<CloudPhotoInfos.Month> months = response.result.get(i).months;
						for (int j = 0; j < months.size(); j++) {
							CloudPhotoInfos.Month month = months.get(j);
							CloudPhotoInfos.Month m = new CloudPhotoInfos.Month();
							m.allPic = new ArrayList<PicDate>();
							m.date = month.date;
							m.year = response.result.get(i).year;
							m.monthCount = month.monthCount;
							m.age = month.age;
							ArrayList<CloudPhotoInfos.Day> days = month.days;
							for (int k = 0; k < days.size(); k++) {
								m.allPic.addAll(days.get(k).picDate);
							}
							list.add(m);
						}
					}
					// Flattens each page exactly as the first page is flattened in initViews.
					iLoadNextPageData.loadNextPageData(list);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Null rather than a list is how this adapter reports a failed page.
					iLoadNextPageData.loadNextPageData(null);
				}
			});
		}

		class ViewHolder {
			TextView tvDate;
			NoScrollGridView gvPhotos;
		}
	}

	/**
	 * Grid cell for one picture. groupId names the group (a day id or a month date) handed to the
	 * viewer.
	 */
	class ImageAdapter extends MengBaseAdapter<PicDate> {
		String groupId;
		/**
		 * Four cells fit a row after 20dp of margin: on a 1080px screen where 20dp is 60px, each
		 * cell is (1080 - 60) / 4 = 255px square.
		 */
		int width = (CommonParameter.getScreenWidth(mContext) - CommonHelper.dp2px(mContext, 20)) / 4;

		public ImageAdapter(String groupId,Activity context, List<PicDate> result, int itemViewId) {
			super(context, result, itemViewId);
			this.groupId = groupId;
		}

		@Override
		protected View getView(final int position, View convertView, ViewGroup parent, PicDate value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				convertView.setTag(holder);
			}

			//赋值
			ImageLoader.getInstance().displayImage(value.pic, holder.ivIcon, Constants.sSmallSizeDisplayImageOptions);
			// Applied on every bind, so a recycled cell keeps the square size.
			holder.ivIcon.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the viewer this grid's whole picture list and the tapped index, so
					// browsing stays within one day or month.
					PhotoViewerActivity.start(mActivity,groupId,(ArrayList<PicDate>) getResult(),position);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView ivIcon;
		}
	}
}
