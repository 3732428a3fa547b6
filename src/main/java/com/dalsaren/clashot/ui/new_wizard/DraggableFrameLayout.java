package com.dalsaren.clashot.ui.new_wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * Panel that is dragged up and down by its touch listener. It takes a vertical drag away from its
 * children while it is not fully open (Y above 0), and when fully open only for a downward drag
 * with the grid scrolled to its top; every other gesture scrolls or taps the grid as usual.
 */
public class DraggableFrameLayout extends FrameLayout {

    private final int touchSlop;
    private GridView gridView;
    private float downX;
    private float downY;

    public DraggableFrameLayout(Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The grid whose scroll position decides whether a downward drag closes the fully open panel.
     * Without one, every vertical drag moves the panel.
     */
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                float dx = ev.getRawX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    return getY() > 0 || (dy > 0 && isGridAtTop());
                }
                break;
        }
        return false;
    }

    private boolean isGridAtTop() {
        return gridView == null || !gridView.canScrollVertically(-1);
    }
}
