/*
 * Starts one upload per picture as soon as add is called, and keeps a slot per picture in results
 * that is filled only on a successful reply. pending counts the uploads still running, and each
 * reply or error lowers it through finishOne. Both that path and getUploadResult call deliver,
 * which answers the stored request once pending reaches zero, passing the filled slots in the
 * order they were added.
 */
package com.dralaza.infant.protocol.publish;

import android.app.Activity;

import com.android.ex.tools.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.MoccaApiImpl;
import com.dralaza.infant.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 每张图片一个fileup请求，结果按加入顺序保存。
 */
public class UploadManagerImpl implements IUploadManager {

    Activity mActivity;

    MoccaApi moccaApi;

    /**
     * 每张图片一个位置，上传结束前为null
     */
    List<FileUpResultInfo> results = new ArrayList<>();

    /**
     * Raised before fileup is called, because fileup calls the error listener at once when the
     * file is missing. If the count were raised afterwards, it could briefly drop below zero.
     */
    int pending;

    /**
     * Holds at most one request. A second getUploadResult call before delivery replaces the first,
     * which is then never answered.
     */
    IRequest<List<FileUpResultInfo>> waiting;

    public UploadManagerImpl(Activity activity, RequestQueue requestQueue) {
        this.mActivity = activity;
        this.moccaApi = new MoccaApiImpl(requestQueue);
    }

    @Override
    public void add(ArrayList<String> localPaths) {
        for (final String path : localPaths) {
            // The slot index is fixed before the request goes out, so results keep the order of
            // add whatever order the replies arrive in; adding two paths gives slots 0 and 1.
            final int index = results.size();
            results.add(null);
            pending++;
            moccaApi.fileup(path, new Response.Listener<FileUpResultInfo>() {
                @Override
                public void onResponse(FileUpResultInfo response) {
                    // A reply with a non-success status leaves its slot null, so that picture is
                    // left out of the delivered list, the same as a network error.
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        results.set(index, response);
                    }
                    finishOne();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    finishOne();
                }
            });
        }
    }

    private void finishOne() {
        pending--;
        deliver();
    }

    @Override
    public void getUploadResult(IRequest<List<FileUpResultInfo>> request) {
        waiting = request;
        deliver();
    }

    private void deliver() {
        if (pending == 0 && waiting != null) {
            IRequest<List<FileUpResultInfo>> request = waiting;
            // Cleared before the callback, so a later finishOne cannot answer the same request
            // twice.
            waiting = null;
            List<FileUpResultInfo> done = new ArrayList<>();
            for (FileUpResultInfo info : results) {
                if (info != null) {
                    done.add(info);
                }
            }
            request.request(done);
        }
    }
}
