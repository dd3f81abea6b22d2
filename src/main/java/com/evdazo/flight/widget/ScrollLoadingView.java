/*
 * A ScrollView that tells a listener whenever a scroll lands near the bottom or the top of its
 * content, so more data can be loaded at either end.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollLoadingView extends ScrollView {

    private static final String tag = ScrollLoadingView.class.getSimpleName();
    private ScrollViewLoadingListener loadingListener;

    public ScrollLoadingView(Context context) {
        super(context);
    }

    public ScrollLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        int viewHeight = getHeight();

        if (loadingListener != null) {
            // The edge zone is one eighth of the height, using integer division. With height 800
            // and range 2000 the zone is 100: t=1150 gives 1150+800+100=2050 > 2000 and loads
            // downward, while t=50 loads upward. The bottom test wins when both hold, and every
            // scroll event inside a zone fires again.
            if (t + viewHeight + viewHeight / 8 > getTotalVerticalScrollRange()) {
                loadingListener.onLoadDownMore(this);

            } else if (loadingListener != null) {
                if (t < viewHeight / 8) {

                    loadingListener.onLoadUpMore(this);

                }
            }
        }
    }

    public int getTotalVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public void setLoadingListener(ScrollViewLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public interface ScrollViewLoadingListener {

        public void onLoadDownMore(ScrollLoadingView scrollView);

        public void onLoadUpMore(ScrollLoadingView scrollView);

    }
}
