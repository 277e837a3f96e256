package com.ralvavan.storekit.entity;

import com.ralvavan.storekit.entity.enums.StoreElementRender;
import com.ralvavan.storekit.entity.enums.StoreElementType;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;

import org.json.JSONObject;

/**
 * One element of the store model: what it shows (its type and reference), the model it belongs to
 * and the size of its content.
 */
public class StoreElement implements StoreElementInterface {

    protected String _id;
    protected String _reference;
    protected StoreElementType _type;
    protected StoreModel _storeModel;
    protected StoreElementContent _content;

    /** An element as the server describes it; a missing content has a size of 0. */
    public StoreElement(JSONObject json, StoreModel storeModel) {
        _id = json.optString("id");
        _reference = json.optString("reference");
        _type = StoreElementType.valueOf(json.optString("type"));
        _storeModel = storeModel;
        JSONObject content = json.optJSONObject("content");
        _content = content != null ? new StoreElementContent(content.optInt("width"), content.optInt("height"))
                : new StoreElementContent(0, 0);
    }

    public StoreElement(StoreElementInterface storeElement) {
        _id = storeElement.getId();
        _reference = storeElement.getReference();
        _type = storeElement.getType();
        _storeModel = storeElement.getStoreModel();
        _content = storeElement.getContent();
    }

    /**
     * The element class of the json's "render" and type: a banner (a video banner for VIDEO), a
     * spotlight card, a grid or a list.
     */
    public static StoreElement fromJson(JSONObject json, StoreModel storeModel) {
        switch (StoreElementRender.valueOf(json.optString("render"))) {
            case Banner:
                return StoreElementType.VIDEO.name().equals(json.optString("type"))
                        ? new StoreElementVideoBanner(json, storeModel) : new StoreElementMediaBanner(json, storeModel);
            case Card:
                return new StoreElementCard(json, storeModel);
            case Grid:
                return new StoreElementGrid(json, storeModel);
            default:
                return new StoreElementList(json, storeModel);
        }
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public String getReference() {
        return _reference;
    }

    @Override
    public StoreElementType getType() {
        return _type;
    }

    @Override
    public StoreModel getStoreModel() {
        return _storeModel;
    }

    @Override
    public StoreElementContent getContent() {
        return _content;
    }
}
