package com.ralvavan.storekit.data.cellviewDTO.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.storekit.data.cellviewDTO.IssueCellViewDTO;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.util.StoreKitViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Makes the cells' DTOs from catalog items with the layout size and cover ratio set on it. It
 * touches no view, so it may run on a background thread.
 */
public class StoreKitCellViewDTOBuilder {

    protected Context _context;
    protected volatile float _ratio;
    protected volatile int _layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected volatile int _layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public StoreKitCellViewDTOBuilder(Context context) {
        this(context, StoreKitViewUtil.DEFAULT_RATIO);
    }

    public StoreKitCellViewDTOBuilder(Context context, float ratio) {
        _context = context.getApplicationContext();
        _ratio = ratio;
    }

    public StoreKitCellViewDTOBuilder setLayoutWidth(int layoutWidth) {
        _layoutWidth = layoutWidth;
        return this;
    }

    public StoreKitCellViewDTOBuilder setLayoutHeight(int layoutHeight) {
        _layoutHeight = layoutHeight;
        return this;
    }

    public StoreKitCellViewDTOBuilder setRatio(float ratio) {
        _ratio = ratio;
        return this;
    }

    /** The DTO of a catalog item: an issue's, or one titled by the item's text. */
    public StoreKitCellViewDTO builStoreKitCellViewDTO(Object item) {
        if (item instanceof IssueKiosk) {
            return buildIssueDTO((IssueKiosk) item);
        }
        return new StoreKitCellViewDTO(String.valueOf(item), _layoutWidth, _layoutHeight, _ratio);
    }

    public IssueCellViewDTO buildIssueDTO(IssueKiosk issueKiosk) {
        return new IssueCellViewDTO(issueKiosk, formatDate(issueKiosk.getDate()), _layoutWidth, _layoutHeight, _ratio);
    }

    /** A server date (yyyy-MM-dd) in the user's date format; another text as it is. */
    protected String formatDate(String date) {
        try {
            return android.text.format.DateFormat.getMediumDateFormat(_context)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
