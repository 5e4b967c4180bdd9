/* Stand-in for the maker's SDK (com.voipswitch.account.Account): the user's SIP account. */
package com.voipswitch.account;

public final class Account {
    private final String userName;
    private final String domain;
    private final String profileId;
    private final String profileKey;

    public Account(String userName, String domain, String profileId, String profileKey) {
        this.userName = userName;
        this.domain = domain;
        this.profileId = profileId;
        this.profileKey = profileKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileKey() {
        return profileKey;
    }
}
