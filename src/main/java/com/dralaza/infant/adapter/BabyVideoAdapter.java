package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.VideoInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * The class cameras: class name and open time per row. Row clicks are left to the list's item
 * listener (BabyVideoListActivity), which reads the row's VideoInfo through getItem.
 */
public class BabyVideoAdapter extends MengBaseAdapter<VideoInfos.VideoInfo> {

    public BabyVideoAdapter(Activity context, List<VideoInfos.VideoInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
        super(context, list, pageSize, res, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, VideoInfos.VideoInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }
        holder.tvTitle.setText(value.classname);
        holder.tvTime.setText(String.format("开放时间：%s %s-%s", value.week, value.startdate, value.enddate));
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }

    /**
     * selectVideo has no pages: the first answer holds every camera, so the next page is empty and
     * the footer goes away.
     */
    @Override
    public void nextPage(int page, int pageSize, ILoadNextPageData<VideoInfos.VideoInfo> iLoadNextPageData) {
        iLoadNextPageData.loadNextPageData(new ArrayList<VideoInfos.VideoInfo>());
    }
}
