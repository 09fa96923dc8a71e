package com.dralaza.infant.protocol.publish;

import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时的图片上传：选中的图片立即开始上传，发布时再取全部上传结果。
 */
public interface IUploadManager {

    /**
     * 开始上传这些本地图片
     */
    void add(ArrayList<String> localPaths);

    /**
     * 全部上传结束后回调一次，结果按加入的顺序；没有图片时立即回调空列表。
     * 每个结果的oldFilePath是它的本地路径，上传失败的图片不在结果里。
     */
    void getUploadResult(IRequest<List<FileUpResultInfo>> request);
}
