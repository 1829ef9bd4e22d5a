/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry serves here.
 * Only the members the app calls. By default it answers as for a user in the EEA: consent is
 * required, a form is available, and the form returns as dismissed; a test may set other answers
 * on the ConsentInformation of its application. Callbacks run on the main thread.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {

        /**
         * Ignores the flag; the real SDK sends it with the consent request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
