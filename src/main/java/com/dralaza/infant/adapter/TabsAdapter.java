/*
 * Binds TabType constants to grid cells showing each one's icon and title, forcing every cell to
 * the fixed height given at construction.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.TabType;

import java.util.List;

public class TabsAdapter  extends MengBaseAdapter<TabType>{

	/**
	 * Pixel height applied to each cell.
	 */
	int height;

    public TabsAdapter(Activity context, List<TabType> list, int res,int height) {
        super(context, list, res);
		this.height=height;
    }

	@Override
    protected View getView(int position, View convertView, ViewGroup parent, TabType value) {

		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		}

		holder.icon.setImageResource(value.icon);
		holder.title.setText(value.title);

		// The layout params are set on every bind, overriding whatever height the row layout
		// declares, with full width.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		
		return convertView;
    }

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
