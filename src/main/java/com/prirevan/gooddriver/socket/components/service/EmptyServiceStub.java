/*
 * Declares a package-private class with no fields or methods.
 */
package com.prirevan.gooddriver.socket.components.service;

class EmptyServiceStub {
}
