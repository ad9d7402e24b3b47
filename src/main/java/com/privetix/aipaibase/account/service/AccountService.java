package com.privetix.aipaibase.account.service;

/** The account as a service to the other modules (see LoginManager). */
public interface AccountService {
    /** Signs the user out: the saved account is forgotten. */
    void logout();
}
