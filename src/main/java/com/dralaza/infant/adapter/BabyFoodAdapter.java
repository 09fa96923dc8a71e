/*
 * Shows one row per day of a baby food plan, each holding a nested list of that day's meals.
 * getView reuses the holder kept in the row's tag and fills in the coloured week header, the date
 * and a today marker. It then builds five Food entries from the day's fields and hands them to a
 * new RecipeAdapter for the inner list. Both adapters use the base class's three-argument
 * constructor, so neither pages nor shows a loading footer.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.BabyFoodInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BabyFoodAdapter extends MengBaseAdapter<BabyFoodInfos.BabyFoodInfo> {

	class ViewHolder {
		View llWeek;
		TextView time;
		TextView date;
		NoScrollListView lvRecipe;
	}

	public BabyFoodAdapter(Activity context, List<BabyFoodInfos.BabyFoodInfo> list, int res) {
		super(context, list, res);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, BabyFoodInfos.BabyFoodInfo value) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null){
			holder = new ViewHolder();
			holder.llWeek = convertView.findViewById(R.id.llWeek);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			holder.time = (TextView) convertView.findViewById(R.id.tvTime);
			holder.lvRecipe = (NoScrollListView) convertView.findViewById(R.id.lvRecipe);
			convertView.setTag(holder);
		}

		// The header colour is chosen by row index from Constants.colors: row 0 takes the first
		// entry, row 1 the second, and so on.
		holder.llWeek.setBackgroundColor(mContext.getResources().getColor(Constants.colors[position]));
		holder.time.setText(Constants.parseWeek(value.week));
		holder.date.setText(CommonHelper.formatDate(value.date));

		// Both branches set the drawable because a recycled row may still carry the icon from a
		// row that was today.
		if (CommonHelper.isToday(value.date)){
			holder.time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_today, 0);
		}
		else {
			holder.time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// The meals go in a fixed order from the first morning meal to dinner. Each pairs a
		// picture URL, a fixed title and the day's text for that slot.
		List<Food> foods = new ArrayList<>();
		foods.add(new Food(value.mpic, "早餐", value.morning));
		foods.add(new Food(value.mmpic, "早加餐", value.morningMeal));
		foods.add(new Food(value.lpic, "午餐", value.lunch));
		foods.add(new Food(value.lmpic, "午加餐", value.lunchMeal));
		foods.add(new Food(value.dpic, "晚餐", value.dinner));

		// A new inner adapter is made on every bind, so the inner list shows the current day even
		// when the row view is recycled.
		holder.lvRecipe.setAdapter(new RecipeAdapter(mContext, foods, R.layout.listview_item_recipe));

		return convertView;
	}

	class Food{
		String icon;
		String title;
		String food;

		Food(String icon, String title, String food){
			this.icon = icon;
			this.title = title;
			this.food = food;
		}
	}

	/**
	 * Binds one meal per row: the image loader fetches the picture from the icon URL into the
	 * ImageView, then the title and food text are set.
	 */
	class RecipeAdapter extends  MengBaseAdapter<Food>{
		class ViewHolder{
			ImageView icon;
			TextView tvTitle;
			TextView tvFood;
		}

		public RecipeAdapter(Activity context, List<Food> list, int res) {
			super(context, list, res);
		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent, Food value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvFood = (TextView) convertView.findViewById(R.id.tvFood);
				convertView.setTag(holder);
			}
			ImageLoader.getInstance().displayImage(value.icon, holder.icon);
			holder.tvTitle.setText(value.title);
			holder.tvFood.setText(value.food);

			return convertView;
		}
	}
}
