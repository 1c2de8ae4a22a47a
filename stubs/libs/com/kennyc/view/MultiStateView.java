// Stand-in for MultiStateView 1.x (com.kennyc.view): a FrameLayout showing one of content, error, empty, loading.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /** The views of the error, empty and loading states; every other child is content. */
    private final SparseArray<View> stateViews = new SparseArray<>();
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) return;
        viewState = attrs.getAttributeIntValue(APP_NS, "msv_viewState", VIEW_STATE_CONTENT);
        setLayoutForState(attrs.getAttributeResourceValue(APP_NS, "msv_errorView", 0), VIEW_STATE_ERROR);
        setLayoutForState(attrs.getAttributeResourceValue(APP_NS, "msv_emptyView", 0), VIEW_STATE_EMPTY);
        setLayoutForState(attrs.getAttributeResourceValue(APP_NS, "msv_loadingView", 0), VIEW_STATE_LOADING);
    }

    private void setLayoutForState(int layoutRes, int state) {
        if (layoutRes != 0) setViewForState(layoutRes, state);
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * This only sets the state and shows its views, where the library also tells a state listener
     * and can fade between states; this stub has neither.
     */
    public void setViewState(int state) {
        viewState = state;
        showState();
    }

    /** Inflates the layout as the view of the state, replacing the one it had. */
    public void setViewForState(int layoutRes, int state) {
        View old = stateViews.get(state);
        if (old != null) removeView(old);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        stateViews.put(state, view);
        addView(view);
    }

    /** The view of a state; for content the first content child. */
    public View getView(int state) {
        if (state != VIEW_STATE_CONTENT) return stateViews.get(state);
        for (int i = 0; i < getChildCount(); i++) {
            if (stateOf(getChildAt(i)) == VIEW_STATE_CONTENT) return getChildAt(i);
        }
        return null;
    }

    private int stateOf(View child) {
        int index = stateViews.indexOfValue(child);
        return index < 0 ? VIEW_STATE_CONTENT : stateViews.keyAt(index);
    }

    private void showState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(stateOf(child) == viewState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(stateOf(child) == viewState ? View.VISIBLE : View.GONE);
    }
}
