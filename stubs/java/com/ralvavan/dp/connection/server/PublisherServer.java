/*
 * Stand-in for the publisher's server, which can't be had here. It runs in process and answers
 * from its data file (stubs/resources/publisher_server.json) and from what it was asked: accounts
 * (the seeded ones plus those created) and the logins linked to a device, the password-reset mail
 * (recorded and logged), the app's account settings, the catalog (titles, issues, categories,
 * products and prices), the store model, and the library of what this device bought.
 * ConnectionHelper is the only app class that calls it.
 *
 * Each answer is {"ok": true, "data": {...}} or {"ok": false, "error": type, "message": text}.
 */
package com.ralvavan.dp.connection.server;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PublisherServer {

    public static final String TAG = "PublisherServer";

    private static PublisherServer _instance;

    private final JSONObject _data;
    private final List<JSONObject> _sentMails = new ArrayList<>();
    private final Set<String> _ownedIssueIds = new LinkedHashSet<>();
    private final Set<String> _subscribedTitleIds = new LinkedHashSet<>();
    private final Set<String> _linkedLogins = new LinkedHashSet<>();

    private PublisherServer(JSONObject data) {
        _data = data;
    }

    public static synchronized PublisherServer getInstance(Context context) {
        if (_instance == null) {
            _instance = new PublisherServer(load());
        }
        return _instance;
    }

    private static JSONObject load() {
        try (InputStream in = PublisherServer.class.getResourceAsStream("/publisher_server.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("publisher_server.json can't be read", e);
        }
    }

    /** The password-reset mails sent so far, each {to, subject}. */
    public synchronized List<JSONObject> getSentMails() {
        return new ArrayList<>(_sentMails);
    }

    public synchronized JSONObject handle(String endpoint, JSONObject params) {
        try {
            switch (endpoint) {
                case "app/settings":
                    return ok(_data.getJSONObject("settings"));
                case "account/link":
                    return link(params.getString("login"), params.getString("password"));
                case "account/unlink":
                    return unlink(params.getString("login"));
                case "account/create":
                    return create(params);
                case "account/reset_password":
                    return resetPassword(params.getString("login"));
                case "catalog/titles":
                    return ok(new JSONObject().put("titles", _data.getJSONArray("titles")));
                case "catalog/title":
                    return found(find("titles", "bundleId", params.getString("bundleId")), "no title found for " + params.getString("bundleId"));
                case "catalog/issue":
                    return found(find("issues", "id", params.getString("id")), "no issue found for " + params.getString("id"));
                case "catalog/category":
                    return category(params.getString("id"), params.optInt("limit", -1));
                case "catalog/title_issues":
                    return ok(new JSONObject().put("issues", limit(issuesOf(params.getString("bundleId")), params.optInt("limit", -1))));
                case "catalog/product":
                    return product(params.getString("sku"));
                case "purchase/validate":
                    return validate(params.getString("sku"));
                case "library/issues":
                    return library(params.optString("titleBundleId", null), params.optInt("offset", -1), params.optInt("limit", -1));
                case "store/model":
                    return ok(_data.getJSONObject("storeModel"));
                default:
                    return error("NoConnectionError", "unknown request " + endpoint);
            }
        } catch (JSONException e) {
            return error("NoConnectionError", "bad request " + endpoint + ": " + e.getMessage());
        }
    }

    private JSONObject link(String login, String password) throws JSONException {
        JSONObject account = find("accounts", "mail", login);
        if (account == null) {
            return error("AccountNotFoundError", "No account found for " + login);
        }
        if (!account.getString("password").equals(password)) {
            return error("WrongPasswordError", "Wrong password for " + login);
        }
        _linkedLogins.add(login);
        return ok(withoutPassword(account));
    }

    private JSONObject unlink(String login) throws JSONException {
        if (!_linkedLogins.remove(login)) {
            return error("NotFoundError", "No device is linked to " + login);
        }
        return ok(new JSONObject());
    }

    private JSONObject create(JSONObject params) throws JSONException {
        String login = params.getString("login");
        if (login.isEmpty() || params.getString("password").isEmpty()) {
            return error("NoConnectionError", "A mail and a password are needed");
        }
        if (find("accounts", "mail", login) != null) {
            return error("AccountAlreadyExistsError", "An account already exists for " + login);
        }
        JSONObject account = new JSONObject()
                .put("mail", login)
                .put("password", params.getString("password"))
                .put("metadata", params.optJSONObject("metadata") != null ? params.getJSONObject("metadata") : new JSONObject());
        _data.getJSONArray("accounts").put(account);
        return ok(withoutPassword(account));
    }

    private JSONObject resetPassword(String login) throws JSONException {
        if (find("accounts", "mail", login) == null) {
            return error("SendMailFailedError", "No account found for " + login);
        }
        JSONObject mail = new JSONObject().put("to", login).put("subject", "Reset your password");
        _sentMails.add(mail);
        Log.i(TAG, "mail sent: " + mail);
        return ok(new JSONObject().put("to", login));
    }

    private JSONObject category(String id, int limit) throws JSONException {
        JSONObject category = find("categories", "id", id);
        if (category == null) {
            return error("NotFoundError", "no category found for " + id);
        }
        List<JSONObject> issues = new ArrayList<>();
        JSONArray issueIds = category.getJSONArray("issueIds");
        for (int i = 0; i < issueIds.length(); i++) {
            JSONObject issue = find("issues", "id", issueIds.getString(i));
            if (issue != null) issues.add(issue);
        }
        return ok(new JSONObject(category.toString()).put("issues", limit(issues, limit)));
    }

    /** The product of an issue or of a title's subscription, with its price. */
    private JSONObject product(String sku) throws JSONException {
        JSONObject issue = find("issues", "sku", sku);
        if (issue != null) {
            return ok(new JSONObject().put("sku", sku).put("price", issue.getString("price")).put("issueId", issue.getString("id")));
        }
        JSONObject title = find("titles", "subscriptionSku", sku);
        if (title != null) {
            return ok(new JSONObject().put("sku", sku).put("price", title.getString("subscriptionPrice")).put("titleBundleId", title.getString("bundleId")));
        }
        return error("NotFoundError", "no product found for sku " + sku);
    }

    /** Records a purchase the app store made: the issue or title joins the library. */
    private JSONObject validate(String sku) throws JSONException {
        JSONObject answer = product(sku);
        JSONObject product = answer.optJSONObject("data");
        if (product != null) {
            if (product.has("issueId")) {
                _ownedIssueIds.add(product.getString("issueId"));
            } else {
                _subscribedTitleIds.add(product.getString("titleBundleId"));
            }
        }
        return answer;
    }

    private JSONObject library(String titleBundleId, int offset, int limit) throws JSONException {
        List<JSONObject> owned = new ArrayList<>();
        JSONArray issues = _data.getJSONArray("issues");
        for (int i = 0; i < issues.length(); i++) {
            JSONObject issue = issues.getJSONObject(i);
            String title = issue.getString("titleBundleId");
            boolean mine = _ownedIssueIds.contains(issue.getString("id")) || _subscribedTitleIds.contains(title);
            if (mine && (titleBundleId == null || titleBundleId.equals(title))) {
                owned.add(issue);
            }
        }
        int from = Math.min(Math.max(offset, 0), owned.size());
        return ok(new JSONObject().put("issues", limit(owned.subList(from, owned.size()), limit)));
    }

    private List<JSONObject> issuesOf(String bundleId) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        JSONArray issues = _data.getJSONArray("issues");
        for (int i = 0; i < issues.length(); i++) {
            if (bundleId.equals(issues.getJSONObject(i).getString("titleBundleId"))) {
                result.add(issues.getJSONObject(i));
            }
        }
        return result;
    }

    private static JSONArray limit(List<JSONObject> items, int limit) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            if (limit >= 0 && array.length() >= limit) break;
            array.put(item);
        }
        return array;
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = _data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key, null))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject withoutPassword(JSONObject account) throws JSONException {
        JSONObject copy = new JSONObject(account.toString());
        copy.remove("password");
        return copy;
    }

    private static JSONObject found(JSONObject item, String message) throws JSONException {
        return item != null ? ok(item) : error("NotFoundError", message);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("ok", true).put("data", data);
    }

    private static JSONObject error(String type, String message) {
        try {
            return new JSONObject().put("ok", false).put("error", type).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
