/*
 * Receives the choice made in PrivacyDialog, one method per button.
 */
package com.ad.adcoresdk.tools;

public interface PrivacyDialogCallback {
    void onAgree();

    void onRefuse();
}
