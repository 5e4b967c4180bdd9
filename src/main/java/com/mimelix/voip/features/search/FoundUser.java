/*
 * Reads one search result from a JSON object once, in the constructor, into final fields that the
 * getters return unchanged. The object needs no particular key; every missing key falls back to a
 * default.
 */
package com.mimelix.voip.features.search;

import org.json.JSONObject;

/**
 * A user the search service found. Missing keys read as "" (the id as -1); "fe" is "1" when the
 * user has an avatar.
 */
public final class FoundUser {
    private final int id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String country;
    private final String city;
    private final boolean avatar;

    public FoundUser(JSONObject json) {
        // For example, {"l": 7, "fn": "A"} gives id 7, first name "A", "" for the other texts and
        // no avatar.
        this.id = json.optInt("l", -1);
        this.firstName = json.optString("fn");
        this.lastName = json.optString("ln");
        this.email = json.optString("em");
        this.country = json.optString("co");
        this.city = json.optString("ci");
        // Only the exact string "1" counts. "0", a missing key or any other text gives false.
        this.avatar = "1".equals(json.optString("fe"));
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public boolean hasAvatar() {
        return avatar;
    }
}
