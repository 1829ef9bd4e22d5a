/*
 * Wraps TCCApplication.connectBilling in a Runnable so the billing connection can be started from
 * a handler or a thread.
 */
package com.tcc.android.common;

public final class ApplicationInitRunnable implements Runnable {

    public final TCCApplication application;

    public ApplicationInitRunnable(TCCApplication application) {
        this.application = application;
    }


    @Override
    public void run() {

        application.connectBilling();

    }


}
