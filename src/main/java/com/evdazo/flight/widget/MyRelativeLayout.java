/*
 * A RelativeLayout row that inflates a fixed layout holding a text label, a leading icon and a
 * trailing arrow, and has setters for the text, its size and the visibility of each image. Only
 * the constructor that takes attributes reads the XML styleable values, so rows built in code
 * start with whatever the layout file sets.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.util.DensityUtil;

public class MyRelativeLayout extends RelativeLayout {

    private TextView tv_showway;
    private ImageView iv_icon;
    private ImageView iv_arrow;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Styleable indices 0, 1 and 2 hold the label text, the icon and the arrow; when unset,
        // the icon falls back to icon_cloud and the arrow to icon_arrow.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.customrelativelayout);
        String content = ta.getString(0);
        int resId = ta.getResourceId(1, R.drawable.icon_cloud);
        int arrowResId = ta.getResourceId(2, R.drawable.icon_arrow);
        this.tv_showway.setText(content);
        this.iv_icon.setImageResource(resId);
        this.iv_arrow.setImageResource(arrowResId);
        ta.recycle();
    }

    public MyRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout to this view, so view is this view
        // itself.
        View view = View.inflate(context, R.layout.custom_relativelayout, this);
        tv_showway = (TextView) view.findViewById(R.id.tv_way);
        iv_icon = (ImageView) view.findViewById(R.id.iv_more_icon);
        iv_arrow = (ImageView) view.findViewById(R.id.arrow);
    }

    /*为控件设置内容*/
    public void setShowContent(String text) {
        this.tv_showway.setText(text);
    }

    /**
     * size is taken in pixels and converted to dip, but setTextSize reads a bare number as sp, so
     * the two match only at a font scale of 1.
     */
    public void setContentTextSize(Context context, float size) {
        float dipSize = DensityUtil.px2dip(context, size);
        this.tv_showway.setTextSize(dipSize);
    }

    /*设置图片是否显示*/
    public void setShowImage(int resoureId, boolean isShow) {
        // Hiding uses INVISIBLE, so the icon keeps its space. Showing sets the image and makes
        // an icon hidden earlier visible again.
        if (isShow) {
            this.iv_icon.setImageResource(resoureId);
            this.iv_icon.setVisibility(View.VISIBLE);
        } else {
            this.iv_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Showing always resets the arrow to icon_arrow, replacing any arrow set from attributes.
     */
    public void setShowArrow(boolean isShow) {
        if (isShow) {
            this.iv_arrow.setImageResource(R.drawable.icon_arrow);
            this.iv_arrow.setVisibility(View.VISIBLE);
        } else {
            this.iv_arrow.setVisibility(View.INVISIBLE);
        }
    }
}
