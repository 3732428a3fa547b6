package com.dalsaren.clashot.ui.new_wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping onto new lines, and shows at most maxLines lines;
 * children past that get no room. Each tag is a view inflated from the tags layout, and tapping
 * it reports the tag's text to the OnTagClickListener.
 */
public class TagsView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public interface OnLineCountChangeListener {
        void onLineCountChange(int lineCount);
    }

    private final List<String> tags = new ArrayList<>();
    private int tagsResourceId;
    private int maxLines = Integer.MAX_VALUE;
    private int lineCount;
    private OnTagClickListener onTagClickListener;
    private OnLineCountChangeListener onLineCountChangeListener;

    public TagsView(Context context) {
        super(context);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must have a TextView as its root or somewhere inside it. Tags added before this
     * is set are shown as plain TextViews.
     */
    public void setTagsResourceId(int tagsResourceId) {
        this.tagsResourceId = tagsResourceId;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Called after a layout pass that changed the number of lines in use.
     */
    public void setOnLineCountChangeListener(OnLineCountChangeListener listener) {
        this.onLineCountChangeListener = listener;
    }

    /**
     * Appends the tag as the last child. The same text may be added more than once.
     */
    public void addTag(String tag) {
        tags.add(tag);
        addView(createTagView(tag));
    }

    public void addTags(List<String> tags) {
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            addTag(tag);
        }
    }

    /**
     * Removes the first tag equal to the given text, if any.
     */
    public void removeTag(String tag) {
        if (!tags.remove(tag)) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (tag.equals(child.getTag())) {
                removeViewAt(i);
                return;
            }
        }
    }

    /**
     * Removes every tag and any other child put into this view, such as a placeholder. Input
     * fields (EditText) that a subclass keeps among the children stay.
     */
    public void clearTags() {
        tags.clear();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!(getChildAt(i) instanceof EditText)) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Returns a copy of the tags, in the order they were added.
     */
    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    private View createTagView(final String tag) {
        View view;
        if (tagsResourceId != 0) {
            view = LayoutInflater.from(getContext()).inflate(tagsResourceId, this, false);
        } else {
            view = new TextView(getContext());
        }
        TextView textView = findTextView(view);
        if (textView != null) {
            textView.setText(tag);
        }
        // The text is kept in the view's tag so removeTag can find the view again.
        view.setTag(tag);
        view.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tag);
            }
        });
        return view;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int widestLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (lines == 0 || lineWidth + childWidth > maxWidth && lineWidth > 0) {
                if (lines == maxLines) {
                    break;
                }
                usedHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            widestLine = Math.max(widestLine, lineWidth);
        }
        usedHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize
                : Math.min(widestLine, maxWidth) + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        if (lines != lineCount) {
            lineCount = lines;
            if (onLineCountChangeListener != null) {
                // Posted, so the listener may scroll or relayout outside this measure pass.
                final int count = lines;
                post(() -> {
                    if (onLineCountChangeListener != null) {
                        onLineCountChangeListener.onLineCountChange(count);
                    }
                });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (!full && (lines == 0 || left + childWidth > maxRight && left > getPaddingLeft())) {
                if (lines == maxLines) {
                    full = true;
                } else {
                    top += lineHeight;
                    lines++;
                    left = getPaddingLeft();
                    lineHeight = 0;
                }
            }
            if (full) {
                // Children past the last allowed line are given no room.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }
}
