package com.prirevan.gooddriver.logic.web.url;

import com.prirevan.gooddriver.promo.deeplink.link.LinkResolver;

/**
 * Decides how a link in a web page is opened (LinkResolver.checkOpenable under the name the
 * maintenance web page uses).
 */
public abstract class UrlOpenChecker extends LinkResolver {
}
