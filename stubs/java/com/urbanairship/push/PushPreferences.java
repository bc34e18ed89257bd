// Stand-in for Urban Airship's old push SDK, which no registry serves: holds a push id made up
// once (a random UUID) instead of one handed out by a service.
package com.urbanairship.push;

import java.util.UUID;

public class PushPreferences {

    private final String pushId = UUID.randomUUID().toString();

    public String getPushId() {
        return pushId;
    }
}
