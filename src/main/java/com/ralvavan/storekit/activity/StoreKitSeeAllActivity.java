package com.ralvavan.storekit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.entity.StoreElementGrid;
import com.ralvavan.storekit.entity.StoreModel;
import com.ralvavan.storekit.entity.enums.StoreElementRender;
import com.ralvavan.storekit.entity.enums.StoreElementType;
import com.ralvavan.storekit.view.gridview.StoreElementGridView;

/**
 * The screen with every issue of the category or title "EXTRA_ITEM_ID" ("EXTRA_ITEM_CLASS" is
 * Title.class for a title), in a StoreElementGridView.
 */
public class StoreKitSeeAllActivity extends AppCompatActivity {

    protected StoreElementGridView _gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_see_all);
        _gridView = (StoreElementGridView) findViewById(R.id.sk_see_all_grid);
        StoreElementType type = Title.class.equals(getIntent().getSerializableExtra("EXTRA_ITEM_CLASS"))
                ? StoreElementType.TITLE : StoreElementType.CATEGORY;
        // A grid of all (-1) the reference's issues, described as the server describes elements.
        _gridView.updateModel(new StoreElementGrid(ConnectionHelper.params(
                "id", "see-all", "render", StoreElementRender.Grid.name(), "type", type.name(),
                "reference", getIntent().getStringExtra("EXTRA_ITEM_ID"), "minNumberOfElements", -1),
                new StoreModel(getString(R.string.sk_see_all), null)));
    }
}
