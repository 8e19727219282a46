package com.veldetix.zhaofang.ui.view.selector;

/**
 * 滚轮选择器：发布页只声明了此类型的字段，未使用
 */
public class ListWheelSelector {
}
