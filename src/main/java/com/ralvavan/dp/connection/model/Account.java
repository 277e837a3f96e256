package com.ralvavan.dp.connection.model;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The account linked to this device. An empty account (no mail) stands for "nobody linked".
 */
public class Account {

    protected final String _mail;

    public Account(String mail) {
        _mail = mail;
    }

    /**
     * The account as the server sends it ({"mail": ...}).
     */
    public static Account fromJson(JSONObject json) {
        return new Account(json != null ? json.optString("mail", null) : null);
    }

    public String getMail() {
        return _mail;
    }

    /**
     * A one-way hash of the mail (SHA-256, hex), used as the analytics user id; null with no mail.
     */
    public String getCryptedMail() {
        if (_mail == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(_mail.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
