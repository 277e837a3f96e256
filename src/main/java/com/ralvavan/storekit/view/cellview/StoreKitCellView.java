/*
 * Sizes a cell's cover from the bound DTO's ratio, then lets LinearLayout lay out the cover and
 * the title. onFinishInflate must find the two children before updateModel or onMeasure run,
 * because both use them. updateModel stores the DTO and asks for a new layout pass, and onMeasure
 * recomputes the cover's size from the new ratio in that pass. Until a DTO is bound the ratio is
 * 1, which gives a square cover.
 */
package com.ralvavan.storekit.view.cellview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;

/**
 * A cell of a list or grid: a cover at the DTO's ratio above the DTO's title. In a grid (exact
 * width) the cover fills the width; in a list (exact height) it fills the height left by the title.
 */
public class StoreKitCellView extends LinearLayout {

    protected ImageView _coverImage;
    protected TextView _titleText;
    /**
     * Null until updateModel is first called; onMeasure reads it on every pass.
     */
    protected StoreKitCellViewDTO _dto;

    public interface OnSKCellViewClickListener<DTO extends StoreKitCellViewDTO> {
        void onClick(View v, DTO dto);
    }

    public StoreKitCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _coverImage = (ImageView) findViewById(R.id.sk_cell_cover);
        _titleText = (TextView) findViewById(R.id.sk_cell_title);
    }

    public void updateModel(StoreKitCellViewDTO dto) {
        _dto = dto;
        _titleText.setText(dto.getTitle());
        // Setting the title alone would not resize the cover; this layout pass is what makes
        // onMeasure apply the new DTO's ratio.
        requestLayout();
    }

    public StoreKitCellViewDTO getDTO() {
        return _dto;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no DTO yet, a ratio of 1 makes the cover's width equal its height.
        float ratio = _dto != null ? _dto.getRatio() : 1f;
        ViewGroup.LayoutParams cover = _coverImage.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Grid case, with the width fixed by the parent. Example: an exact width of 300 with 10 px
        // padding on each side gives a cover width of 280; at a ratio of 0.7 that gives a height
        // of round(280 / 0.7) = 400.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            cover.width = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
            cover.height = Math.round(cover.width / ratio);
        } else {
            // List case: the height comes from the parent when it is exact, otherwise from the
            // default item height dimension.
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                    : getResources().getDimensionPixelSize(R.dimen.storekit_grid_item_default_height);
            // Measures the title with no limits first, to learn its natural height before the
            // cover takes what is left.
            _titleText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Example: a height of 500, a title of 60 and 20 px of vertical padding leave a cover
            // 420 high; at a ratio of 0.75 it is round(420 * 0.75) = 315 wide. The result is
            // clamped to 0 when the title and padding take more than the height.
            cover.height = Math.max(0, height - _titleText.getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
            cover.width = Math.round(cover.height * ratio);
            // Replaces the width spec with an exact width, the cover's width plus padding, so the
            // cell is exactly as wide as its cover.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(cover.width + horizontalPadding, MeasureSpec.EXACTLY);
        }
        // LinearLayout then measures the children with the layout params just rewritten.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
