/*
 * Each day row gets a colored weekday strip, the weekday and date text, a today marker when the
 * date is today, and a nested NoScrollListView. In that nested list, CourseAdapter shows a morning
 * and an afternoon entry. Both adapters cache looked-up views in a ViewHolder stored in the row
 * tag. The outer adapter builds a fresh two-item Course list for every row it binds.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.BabyCourseInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one row per day with the morning and afternoon courses, in the form of BabyFoodAdapter.
 */
public class BabyCourseAdapter extends MengBaseAdapter<BabyCourseInfos.BabyCourseInfo> {

	/**
	 * Caches the row's views in the convertView tag, so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		View llWeek;
		TextView time;
		TextView date;
		NoScrollListView lvCourse;
	}

	public BabyCourseAdapter(Activity context, List<BabyCourseInfos.BabyCourseInfo> list, int res) {
		super(context, list, res);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, BabyCourseInfos.BabyCourseInfo value) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null){
			holder = new ViewHolder();
			holder.llWeek = convertView.findViewById(R.id.llWeek);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			holder.time = (TextView) convertView.findViewById(R.id.tvTime);
			holder.lvCourse = (NoScrollListView) convertView.findViewById(R.id.lvCourse);
			convertView.setTag(holder);
		}

		// position indexes Constants.colors directly, so the list may hold no more rows than that
		// array has entries.
		holder.llWeek.setBackgroundColor(mContext.getResources().getColor(Constants.colors[position]));
		holder.time.setText(Constants.parseWeek(value.week));
		holder.date.setText(CommonHelper.formatDate(value.date));

		// Both branches are needed because rows are reused. Without clearing the drawable, a
		// recycled row that showed today would keep the marker on another day.
		if (CommonHelper.isToday(value.date)){
			holder.time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_today, 0);
		}
		else {
			holder.time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// A new adapter is set on every bind, so the nested list always holds exactly these two
		// entries for the current day.
		List<Course> courses = new ArrayList<>();
		courses.add(new Course("上午", value.morning));
		courses.add(new Course("下午", value.afternoon));

		holder.lvCourse.setAdapter(new CourseAdapter(mContext, courses, R.layout.listview_item_course));

		return convertView;
	}

	/**
	 * Pairs a half-day label with its course text.
	 */
	class Course{
		String title;
		String course;

		Course(String title, String course){
			this.title = title;
			this.course = course;
		}
	}

	/**
	 * Renders the nested list, one row per Course, with its own ViewHolder cached in each row's
	 * tag.
	 */
	class CourseAdapter extends  MengBaseAdapter<Course>{
		class ViewHolder{
			TextView tvTitle;
			TextView tvCourse;
		}

		public CourseAdapter(Activity context, List<Course> list, int res) {
			super(context, list, res);
		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent, Course value) {
			// A null tag marks a newly inflated row; its two text views are found once and cached.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvCourse = (TextView) convertView.findViewById(R.id.tvCourse);
				convertView.setTag(holder);
			}
			holder.tvTitle.setText(value.title);
			holder.tvCourse.setText(value.course);

			return convertView;
		}
	}
}
