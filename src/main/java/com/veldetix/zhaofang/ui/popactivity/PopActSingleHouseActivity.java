package com.veldetix.zhaofang.ui.popactivity;

/**
 * 参与人状态筛选弹窗（合作房源/客源详情）：与应标状态筛选相同
 */
public class PopActSingleHouseActivity extends PopActSingleActivity {
}
