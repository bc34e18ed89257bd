/*
 * Builds one space-separated address line for map lookups from the feature name, every address
 * line, locality, admin area and country, skipping parts that StringUtils.isNull rejects.
 */
package com.cyvotia.app807508.util;

import android.location.Address;

public final class GeoUtils {
    public static final String getAddressForMaps(Address address) {
        StringBuilder builder = new StringBuilder();

        if(!StringUtils.isNull(address.getFeatureName())){
            builder.append(address.getFeatureName())
            .append(" ");
        }

        // The bound is inclusive because getMaxAddressLineIndex is the last index; it is -1 when
        // there are no lines, so the loop then does nothing.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNull(address.getAddressLine(i))) {
                builder.append(address.getAddressLine(i))
                        .append(" ");
            }
        }
        if (!StringUtils.isNull(address.getLocality())) {
            builder.append(address.getLocality())
                    .append(" ");
        }
        if (!StringUtils.isNull(address.getAdminArea())) {
            builder.append(address.getAdminArea())
                    .append(" ");
        }
        if (!StringUtils.isNull(address.getCountryName())) {
            builder.append(address.getCountryName())
            .append(" ");
        }
        // Trimming removes the trailing space left by the last part appended.
        return builder.toString().trim();
    }

}
