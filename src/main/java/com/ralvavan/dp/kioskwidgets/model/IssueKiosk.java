package com.ralvavan.dp.kioskwidgets.model;

import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Sku;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An issue as the kiosk shows it: with its title and date.
 */
public class IssueKiosk extends Issue {

    protected String _titleBundleId;
    protected String _date;

    public IssueKiosk(String id, String name, Sku sku, String titleBundleId, String date) {
        super(id, name, sku);
        _titleBundleId = titleBundleId;
        _date = date;
    }

    /** An issue as the server describes it. */
    public static IssueKiosk fromJson(JSONObject json) {
        return new IssueKiosk(json.optString("id"), json.optString("name"),
                new Sku(json.optString("sku"), json.optString("price")),
                json.optString("titleBundleId"), json.optString("date"));
    }

    /** The issues of a server answer's "issues" array; empty when there is none. */
    public static List<IssueKiosk> listFromJson(JSONArray array) {
        List<IssueKiosk> issues = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            issues.add(fromJson(array.optJSONObject(i)));
        }
        return issues;
    }

    public String getTitleBundleId() {
        return _titleBundleId;
    }

    public String getDate() {
        return _date;
    }
}
