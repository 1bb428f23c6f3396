package com.zenrotor.user.feedback;

/**
 * Status starts as NOT_SELECTED, which ImgGridAdapter treats as its add placeholder.
 */
public class ImgItem {
  public String localImg;//本地图片
  public String uploadedImg;
  public Status status = Status.NOT_SELECTED;//第一次为没有选择

  public enum Status {
    NOT_SELECTED,// 未选择
    UPLOADING,  // 正在上传
    UPLOADED,    // 上传成功
    FAILED,      // 上传失败
  }
}
