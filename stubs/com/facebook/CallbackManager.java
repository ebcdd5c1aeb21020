/*
 * Stand-in for the Facebook SDK (sign-in and analytics, not rebuilt here): a callback manager
 * with no callbacks registered, so it handles no activity result.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
