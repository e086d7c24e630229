package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RegisterTask;

/**
 * Registers a new user, by account and password or by phone and code.
 */
public class go extends RegisterTask {

    /** The registration data. */
    public static class Builder extends RegisterRequest {

        public Builder a(String account) {
            setAccount(account);
            return this;
        }

        public Builder b(String password) {
            setPassword(password);
            return this;
        }

        public Builder c(String mobile) {
            setMobile(mobile);
            return this;
        }

        public Builder d(String code) {
            setCode(code);
            return this;
        }

        public Builder e(String safeQuestion) {
            setSafeQuestion(safeQuestion);
            return this;
        }

        public Builder f(String safeAnswer) {
            setSafeAnswer(safeAnswer);
            return this;
        }

        /** The account name, or null. */
        public String c() {
            return getAccount();
        }

        /** The phone number, or null. */
        public String d() {
            return getMobile();
        }
    }

    public go(Builder builder) {
        super(builder);
    }
}
