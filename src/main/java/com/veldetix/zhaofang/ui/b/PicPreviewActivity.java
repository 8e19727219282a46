package com.veldetix.zhaofang.ui.b;

import com.veldetix.zhaofang.ui.a.PreviewActivity;

/**
 * 发布房源等页面的图片预览，与PreviewActivity相同（结果码3，"bitmap"为JPEG字节）
 */
public class PicPreviewActivity extends PreviewActivity {
}
