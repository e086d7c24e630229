/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirevan.gooddriver.f.membership;

class MembershipPlaceholder {
}
