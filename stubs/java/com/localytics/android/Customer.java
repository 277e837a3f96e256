/*
 * Stand-in for the Localytics SDK's customer, which no registry serves: only the builder the app
 * calls.
 */
package com.localytics.android;

public final class Customer {

    private final String _customerId;

    private Customer(String customerId) {
        _customerId = customerId;
    }

    public String getCustomerId() {
        return _customerId;
    }

    public static final class Builder {

        private String _customerId;

        public Builder setCustomerId(String customerId) {
            _customerId = customerId;
            return this;
        }

        public Customer build() {
            return new Customer(_customerId);
        }
    }
}
