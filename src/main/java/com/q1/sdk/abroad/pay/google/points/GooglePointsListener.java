package com.q1.sdk.abroad.pay.google.points;

/**
 * @Description 显示google点数商品弹窗的接口
 */
public interface GooglePointsListener {
    /**
     * 显示dialog
     *
     * @param googlePointsDatas 商品的数据
     */
    void showDialog(GooglePointsData[] googlePointsDatas);
}
