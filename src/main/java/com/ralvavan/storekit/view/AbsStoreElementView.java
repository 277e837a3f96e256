package com.ralvavan.storekit.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.entity.enums.StoreElementType;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;

/**
 * Base of the views that show one store element. Each constructor builds the view's UI with
 * buildUI(); updateModel shows an element and sizes the view from the element's content.
 */
public abstract class AbsStoreElementView<T extends StoreElementInterface> extends FrameLayout {

    protected T _storeElement;

    public AbsStoreElementView(Context context) {
        super(context);
        buildUI();
    }

    public AbsStoreElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildUI();
    }

    public AbsStoreElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildUI();
    }

    public AbsStoreElementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildUI();
    }

    /**
     * Builds the view's children. The view fills its parent's width and wraps its height until an
     * element sizes it.
     */
    protected void buildUI() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void updateModel(T storeElement) {
        _storeElement = storeElement;
        updateStoreElementViewSize();
    }

    /**
     * A content height (in dp) gives the view its height; without one the view wraps its content.
     */
    public void updateStoreElementViewSize() {
        if (_storeElement != null && _storeElement.getContent().getHeight() > 0) {
            resizeStoreElement(Math.round(_storeElement.getContent().getHeight() * getResources().getDisplayMetrics().density));
        }
    }

    /** Sets the view's height in pixels, keeping its layout params' kind. */
    public void resizeStoreElement(int targetHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = targetHeight;
        setLayoutParams(params);
    }

    /** The render type code of this view (StoreElementRender). */
    public abstract int getType();

    /**
     * Called by the screen on each scroll of the list holding this view, with that list's height
     * and the scroll's distances. Nothing moves by default.
     */
    public void animateItemInRecyclerView(int recyclerViewHeight, int dx, int dy) {
    }

    /** True when the view scrolls its own content sideways. */
    public boolean isElementHorizontallyScrollable() {
        return false;
    }

    /**
     * The class of what the element's reference names, sent as EXTRA_ITEM_CLASS; null for a
     * web page or a video.
     */
    protected Class getStoreElementClassType() {
        StoreElementType type = _storeElement.getType();
        if (type == StoreElementType.CATEGORY) {
            return Category.class;
        } else if (type == StoreElementType.TITLE) {
            return Title.class;
        } else if (type == StoreElementType.ISSUE) {
            return Issue.class;
        }
        return null;
    }

    /** Opens the see-all screen of the element's reference. */
    protected void startDetailActivity() {
        Intent intent = StoreKitApplication.getInstance().getIntentFactory().getSeeAllActivityIntent(getContext());
        intent.putExtra("EXTRA_ITEM_ID", _storeElement.getReference());
        intent.putExtra("EXTRA_ITEM_CLASS", getStoreElementClassType());
        getContext().startActivity(intent);
    }
}
