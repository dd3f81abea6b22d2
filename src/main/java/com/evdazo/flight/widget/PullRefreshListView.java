/*
 * Extends ListView with a header and a footer. The header is hidden by negative top padding and
 * revealed in proportion to a downward drag; the footer shows load progress. onTouchEvent moves
 * mState through pull, release and refreshing. startRefresh and startLoadMore call the
 * PullRefreshListener, and the caller ends each phase with onRefreshComplete or
 * onLoadMoreComplete. Pulling and loading more both start disabled until setCanRefresh or
 * setCanLoadMore enables them.
 */
package com.evdazo.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.flight.R;
import com.evdazo.flight.util.calendar.DateTimeUtil;

import java.util.Date;

/**
 * 下拉刷新、滚到底部加载更多的 ListView。
 * 头部在列表顶端下拉时出现，拉过头部高度后松手调用 onRefresh；
 * 尾部"加载更多"在列表停在末尾或被点击时调用 onLoadMore。
 * 调用者在数据返回后用 onRefreshComplete / onLoadMoreComplete 结束对应状态。
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullRefreshListener {

		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header phases, changed only through changeState, from onTouchEvent, startRefresh and
	 * onRefreshComplete.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * 手指移动距离与头部露出距离之比
	 */
	private static final int RATIO = 2;

	private View mHeadView;
	private View mHeadProgressBar;
	private TextView mHeadTipsTextView;
	private TextView mHeadLastUpdatedTextView;
	/**
	 * Measured once in init; it is both the hidden offset and the drag distance needed to arm a
	 * refresh.
	 */
	private int mHeadHeight;

	private View mLoadMoreLayout;
	private View mLoadMoreProgressBar;
	private TextView mLoadMoreTextView;

	private PullRefreshListener mListener;
	private boolean mCanRefresh = false;
	private boolean mCanLoadMore = false;
	private boolean mLoadingMore = false;
	private int mState = STATE_DONE;
	/**
	 * True while a gesture that began at, or passed, the top of the list is being tracked; mStartY
	 * is the Y where tracking began.
	 */
	private boolean mRecording = false;
	private int mStartY;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeadView = inflater.inflate(R.layout.pull_refresh_head, null);
		mHeadProgressBar = mHeadView.findViewById(R.id.head_progressBar);
		mHeadTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mHeadLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// measure(0, 0) passes UNSPECIFIED specs, since 0 encodes that mode with size 0, so the
		// header reports its natural height before any layout.
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		hideHead();
		// Added as a non-selectable header with no data object, so it occupies list position 0.
		addHeaderView(mHeadView, null, false);

		View footView = inflater.inflate(R.layout.pull_refresh_load_more, null);
		mLoadMoreLayout = footView.findViewById(R.id.load_more_layout);
		mLoadMoreProgressBar = footView.findViewById(R.id.load_more_progressBar);
		mLoadMoreTextView = (TextView) footView.findViewById(R.id.load_more_textView);
		mLoadMoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// As the footer it is always the last position, which onScrollStateChanged relies on.
		addFooterView(footView, null, false);
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);

		setOnScrollListener(this);
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/**
	 * 是否允许加载更多，不允许时隐藏尾部
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// Only the inner layout is hidden; the footer view itself stays in the list.
		mLoadMoreLayout.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新结束，收起头部；date 不为 null 时更新"最近更新"时间
	 */
	public void onRefreshComplete(Date date) {
		changeState(STATE_DONE);
		hideHead();
		// A null date keeps the previously shown time.
		if (date != null) {
			setRefreshTime(date);
		}
	}

	/**
	 * 加载更多结束，尾部恢复为"加载更多"
	 */
	public void onLoadMoreComplete() {
		// Clearing the flag lets the next idle stop at the bottom, or the next footer tap, start
		// another load.
		mLoadingMore = false;
		mLoadMoreProgressBar.setVisibility(View.GONE);
		mLoadMoreTextView.setText(R.string.load_more);
	}

	/**
	 * 设置头部显示的最近更新时间
	 */
	public void setRefreshTime(Date date) {
		mHeadLastUpdatedTextView.setText(getContext().getString(R.string.refreshing_last,
				DateTimeUtil.getTimeString("yyyy-MM-dd HH:mm", date)));
		mHeadLastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 由代码发起刷新：回到列表顶端，头部显示为刷新中，并调用 onRefresh
	 * @param smoothScroll 是否平滑滚动到顶端
	 */
	public void triggerRefresh(boolean smoothScroll) {
		// Does not check mCanRefresh, so code can start a refresh even when pulling is disabled.
		if (smoothScroll) {
			smoothScrollToPosition(0);
		} else {
			setSelection(0);
		}
		startRefresh();
	}

	private void startRefresh() {
		changeState(STATE_REFRESHING);
		// Zero padding leaves the header fully shown while the refresh runs.
		mHeadView.setPadding(0, 0, 0, 0);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A load is refused while disabled, while one is already running, during a refresh, or
		// with no listener; in those cases the footer text is left unchanged.
		if (mCanLoadMore && !mLoadingMore && mState != STATE_REFRESHING && mListener != null) {
			mLoadingMore = true;
			mLoadMoreProgressBar.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText(R.string.loading);
			mListener.onLoadMore();
		}
	}

	private void hideHead() {
		// Top padding equal to minus the header height pulls its content out of view while the
		// header stays in the list.
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
	}

	private void changeState(int state) {
		mState = state;
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTipsTextView.setText(R.string.refreshing_pull);
			break;
		case STATE_RELEASE_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTipsTextView.setText(R.string.refreshing_release);
			break;
		case STATE_REFRESHING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mHeadTipsTextView.setText(R.string.refreshing);
			break;
		default:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTipsTextView.setText(R.string.refreshing_pull);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With pulling disabled or a refresh running, events pass straight to ListView.
		if (mCanRefresh && mState != STATE_REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the header, position 0, is the first visible row.
				if (getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 从列表中间滑回顶端时从这里开始计算下拉距离
				if (!mRecording && getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = y;
				}
				if (mRecording) {
					// Finger travel is halved. With a 60 px header, a 150 px drag gives distance
					// 75, padding 15 and the release state; a 100 px drag gives 50, padding -10
					// and the pull state.
					int distance = (y - mStartY) / RATIO;
					if (distance > 0) {
						// Pins the list at the top while the header grows, so the drag moves the
						// header instead of scrolling rows.
						setSelection(0);
						mHeadView.setPadding(0, distance - mHeadHeight, 0, 0);
						changeState(distance >= mHeadHeight ? STATE_RELEASE_TO_REFRESH
								: STATE_PULL_TO_REFRESH);
					} else if (mState != STATE_DONE) {
						hideHead();
						changeState(STATE_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 只有松手时拉过了头部高度才刷新，其他情况收起头部
				if (mState == STATE_RELEASE_TO_REFRESH
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else if (mState != STATE_DONE) {
					hideHead();
					changeState(STATE_DONE);
				}
				// Tracking ends with every gesture; the next gesture must start again at the top.
				mRecording = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在末尾(尾部可见)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
