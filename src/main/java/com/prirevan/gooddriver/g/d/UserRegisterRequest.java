package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RegisterTask;

/**
 * Registers a new user, by account and password or by phone and code.
 */
public class UserRegisterRequest extends RegisterTask {

    /** The registration data. */
    public static class Builder extends RegisterRequest {

        public Builder withAccount(String account) {
            setAccount(account);
            return this;
        }

        public Builder withPassword(String password) {
            setPassword(password);
            return this;
        }

        public Builder withMobile(String mobile) {
            setMobile(mobile);
            return this;
        }

        public Builder withCode(String code) {
            setCode(code);
            return this;
        }

        public Builder withSafeQuestion(String safeQuestion) {
            setSafeQuestion(safeQuestion);
            return this;
        }

        public Builder withSafeAnswer(String safeAnswer) {
            setSafeAnswer(safeAnswer);
            return this;
        }

        /** The account name, or null. */
        public String getAccountName() {
            return getAccount();
        }

        /** The phone number, or null. */
        public String getMobileNumber() {
            return getMobile();
        }
    }

    public UserRegisterRequest(Builder builder) {
        super(builder);
    }
}
