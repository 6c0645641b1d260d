/*
 * A dialog that lists pending points orders as one comma-joined line. Cancel tracks a cancel event
 * for each item and closes; next passes the current array to
 * GooglePointsManager.requestGooglePoints and closes. GooglePointsManager calls refresh to swap in
 * a new array and rewrite the text while the dialog is open.
 */
package com.q1.sdk.abroad.pay.google.points.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.google.points.GooglePointsData;
import com.q1.sdk.abroad.pay.google.points.GooglePointsManager;

public class GooglePointsDialog extends BaseDialog {

    /**
     * Replaced by refresh, so both buttons act on the array held when they are clicked.
     */
    private GooglePointsData[] googlePointsDatas;

    public GooglePointsDialog(GooglePointsData[] googlePointsDatas) {
        this.googlePointsDatas = googlePointsDatas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_google_points;
    }

    @Override
    protected void init() {
        setText(R.id.tv_products, getProducts());
        setOnClickListener(R.id.btn_on_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (GooglePointsData googlePointsData : googlePointsDatas) {
                    PayReport.track(googlePointsData.getDataMap(), "googleGoodsCancel");
                }
                dismiss();
            }
        });
        setOnClickListener(R.id.btn_on_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GooglePointsManager.requestGooglePoints(googlePointsDatas);
                dismiss();
            }
        });
    }

    public void refresh(GooglePointsData[] googlePointsDatas) {
        this.googlePointsDatas = googlePointsDatas;
        setText(R.id.tv_products, getProducts());
    }

    /**
     * Uses the product name when a detail exists and the order id otherwise; for example, names A
     * and B give "A , B".
     */
    private String getProducts() {
        String goodName = "";
        for (GooglePointsData googlePointsData : googlePointsDatas) {
            String productName = googlePointsData.getOrderId();
            if (null != googlePointsData.getProductDetail()) {
                productName = googlePointsData.getProductDetail().getName();
            }
            // An empty name in first place is dropped, because the next name then takes its place
            // rather than being appended after a separator.
            if (TextUtils.isEmpty(goodName)) {
                goodName = productName;
            } else {
                goodName = goodName + " , " + productName;
            }
        }

        return goodName;
    }
}
