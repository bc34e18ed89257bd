/*
 * Supplies the URL from which a data provider downloads an item.
 */
package com.cyvotia.app807508.provider;

public interface IProvidable {
    String getUrl();
}
